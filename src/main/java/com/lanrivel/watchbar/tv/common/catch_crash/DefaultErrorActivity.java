/*
 * Full-screen crash screen for the CustomActivityOnCrash library. onCreate builds and scales the
 * layout with FitViewUtil, then reads the restart activity class, event listener and show-details
 * flag from the launching Intent to decide which of the three buttons appear. Close and restart
 * are delegated to the library with the stored listener, while more-info opens a dialog of the
 * error details with a copy action.
 */
package com.lanrivel.watchbar.tv.common.catch_crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.m_base.utils.FitViewUtil;

public final class DefaultErrorActivity extends Activity implements View.OnClickListener {

    private Button restartButton;
    private Button closeButton;
    private Button moreInfoButton;
    private Class<? extends Activity> restartActivityClass;
    private CustomActivityOnCrash.EventListener eventListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since Android throws when a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.customactivityoncrash_default_error_activity);
        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.default_activity_rl));
        // initView must run before setListener, because setListener dereferences the buttons it
        // looks up.
        initView();
        setListener();


    }

    private void setListener() {
        closeButton.setOnClickListener(this);
        moreInfoButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
    }


    private void initView() {
        restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        closeButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_close_button);
        moreInfoButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        eventListener = CustomActivityOnCrash.getEventListenerFromIntent(getIntent());
        if (!CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
            moreInfoButton.setVisibility(View.GONE);
        }

        // With no restart class the button is hidden, so the restart branch of onClick only runs
        // with a non-null class.
        if (restartActivityClass == null) {
            restartButton.setVisibility(View.GONE);
        }
    }


    /**
     * The annotation covers the pre-Honeycomb android.text.ClipboardManager branch, which stores
     * plain text without a label.
     */
    @SuppressWarnings("deprecation")
    private void copyErrorToClipboard() {
        final String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        // From API 11 the details go in as a labelled ClipData set as the primary clip.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            final android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            final ClipData clip = ClipData.newPlainText(getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
        } else {
            final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            clipboard.setText(errorInformation);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customactivityoncrash_error_activity_close_button:
                // Delegates shutdown to the library, passing the listener read from the Intent.
                CustomActivityOnCrash.closeApplication(this, eventListener);
                break;
            case R.id.customactivityoncrash_error_activity_more_info_button:
                showErrorDialog();
                break;
            case R.id.customactivityoncrash_error_activity_restart_button:
                // A new Intent for the stored class is handed over so the library relaunches that
                // activity.
                final Intent intent = new Intent(this, restartActivityClass);
                CustomActivityOnCrash.restartApplicationWithIntent(this, intent, eventListener);
                break;
        }
    }

    public void showErrorDialog() {
        // The positive button has no listener, so it only dismisses the dialog; the neutral button
        // copies the same details to the clipboard.
        AlertDialog show = new AlertDialog.Builder(this)
                .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()))
                .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                .setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        copyErrorToClipboard();
                    }
                }).show();
        // The message view exists only once show has built the dialog, so this lookup must follow
        // show; its text size is then set through FitViewUtil.
        View viewById = show.findViewById(android.R.id.message);

        FitViewUtil.setTextSize((TextView) viewById, 44f);
    }
}
