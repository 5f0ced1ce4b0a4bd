/*
 * Shows a message with a single button and is made non-cancelable, so back presses and outside
 * taps do not close it. The text and the button's behaviour are both supplied from outside.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;

public class TestPlayerAlertDialog extends BaseDialog {
    private View.OnClickListener onClickListener;
    private Button player_alert_bt;
    private TextView player_alert_tv;

    public TestPlayerAlertDialog(Context context) {
        super(context, R.layout.dialog_test_player_alert);
        setCancelable(false);
        initView();
    }

    private void initView() {
        player_alert_bt = (Button) findViewById(R.id.player_alert_bt);
        player_alert_tv = (TextView) findViewById(R.id.player_alert_tv);
    }

    /**
     * The button does nothing until a listener is set here, and closing the dialog is up to that
     * listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        player_alert_bt.setOnClickListener(this.onClickListener);
    }

    /**
     * Replaces the message text and can be called again to change it.
     */
    public void setAlertText(String text) {
        player_alert_tv.setText(text);
    }
}
