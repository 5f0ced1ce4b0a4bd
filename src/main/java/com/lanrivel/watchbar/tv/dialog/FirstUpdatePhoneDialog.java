/*
 * Collects a verification code in a dialog hosted either by MyMessageFragment or by
 * VRUserActivity, depending on the constructor used. Requests to send and to check a code go to
 * whichever host is set. The send button starts a 60-second countdown, driven by a Handler that
 * reposts a Runnable every second, and further sends are blocked until it ends. Dismissing the
 * dialog stops the countdown and clears the input and message.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.VRUserActivity;
import com.lanrivel.watchbar.tv.ui.fragment.MyMessageFragment;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

public class FirstUpdatePhoneDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private EditText et;
    private Button update_password_bt_next;
    private Button update_password_bt_code;
    /**
     * Each constructor sets only one of activity and userActivity; the other stays null.
     */
    private MyMessageFragment activity;
    private VRUserActivity userActivity;// 旧版用户页打开时的宿主
    private TextView tv;

    public FirstUpdatePhoneDialog(MyMessageFragment context) {
        super(context.getActivity(), R.layout.dialog_first_update_password);
        activity = context;
        initView();
        setListener();
    }

    public FirstUpdatePhoneDialog(VRUserActivity context) {
        super(context, R.layout.dialog_first_update_password);
        userActivity = context;
        initView();
        setListener();
    }

    private void initView() {
        et = (EditText) findViewById(R.id.first_update_password_dialog_et);
        update_password_bt_next = (Button) findViewById(R.id.update_password_bt_next);
        tv = (TextView) findViewById(R.id.first_update_password_dialog_tv_alert_code);
        update_password_bt_code = (Button) findViewById(R.id.first_update_password_dialog_bt_code);
        clearAlert();
    }

    private void setListener() {
        update_password_bt_next.setOnClickListener(this);
        update_password_bt_code.setOnClickListener(this);
        et.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_password_bt_next:
                submit();
                break;
            case R.id.first_update_password_dialog_bt_code:
                // canClickCodeButton is false while the countdown runs, so repeated presses do not
                // request more codes.
                if (canClickCodeButton) {
                    sendCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty input and input shorter than 4 characters show a message; otherwise the code is handed
     * to the owning fragment or user page for checking.
     */
    private void submit() {
        clearAlert();
        String test = et.getText().toString().trim();
        if (TextUtils.isEmpty(test)) {
            showCode("请输入验证码！");
        } else {
            if (et.getText().toString().length() < 4) {
                showCode("验证码应为4为数字");
            } else {
                // userActivity is checked first; when it is null, the fragment constructor was
                // used and activity is the host.
                if (userActivity != null) userActivity.testCode(RequestBodyUtils.getTestCodeRequestBody(et.getText().toString()));
                else activity.testCode(RequestBodyUtils.getTestCodeRequestBody(et.getText().toString()));
            }
        }
    }

    private void showCode(String s) {
        tv.setText(s);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Field initializers run before the constructor body, so handler, run and nowTime all exist by
     * the time sendCode is called.
     */
    private Handler handler = new Handler();
    private boolean canClickCodeButton = true;

    /**
     * Shows the full 60 seconds at once and schedules the first tick one second later, then asks
     * the host to send a code to the phone number in MyStorage.user.
     */
    public void sendCode() {
        update_password_bt_code.setText("倒计时" + 60 + "秒");
        canClickCodeButton = false;
        handler.postDelayed(run, 1000);
        if (userActivity != null) userActivity.getCode(RequestBodyUtils.getCodeRequestBody(MyStorage.user.getPhone()));
        else activity.getCode(RequestBodyUtils.getCodeRequestBody(MyStorage.user.getPhone()));
    }

    /**
     * Returns the dialog to its first state: sending enabled, the countdown reset and unscheduled,
     * and the input and message empty.
     */
    public void initData() {
        canClickCodeButton = true;
        update_password_bt_code.setText("获取验证码");
        nowTime = maxTime;
        handler.removeCallbacks(run);
        et.setText("");
        clearAlert();
    }

    private void clearAlert() {
        // Only the text is emptied; the message view keeps the visibility that showCode gave it.
        tv.setText("");
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            // Each tick counts down by one, so starting from 60 the button shows 59, 58 and so on.
            // On the 60th tick, about 60 seconds after sending, nowTime reaches 0, resets to 60
            // and re-enables sending without reposting.
            nowTime -= 1;
            if (nowTime == 0) {
                nowTime = maxTime;
                update_password_bt_code.setText("获取验证码");
                canClickCodeButton = true;
            } else {
                update_password_bt_code.setText("倒计时" + nowTime + "秒");
                handler.postDelayed(this, 1000);
            }
        }
    };
    private final int maxTime = 60;
    private int nowTime = maxTime;

    public void removeRun() {
        if (handler != null) {
            handler.removeCallbacks(run);
            update_password_bt_code.setText("获取验证码");
            nowTime = maxTime;
            canClickCodeButton = true;
        }
    }

    @Override
    public void dismiss() {
        initData();
        removeRun();
        super.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the previous error text.
        clearAlert();
    }
}
