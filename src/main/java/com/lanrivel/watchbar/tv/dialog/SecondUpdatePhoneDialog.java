/*
 * Changes the user's phone number by taking a new number and a verification code and passing them
 * to the host. The host is either a MyMessageFragment or a VRUserActivity; the constructor used
 * leaves the other null, and userActivity is checked first. The code button checks that the number
 * is present, valid and different from MyStorage.user's current phone. It then locks itself and
 * runs a one-second countdown while the host requests a code. Submit repeats those phone checks
 * before requiring a code, and two alert lines are used: tv for the phone and tv_code for the
 * code.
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
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.VRUserActivity;
import com.lanrivel.watchbar.tv.ui.fragment.MyMessageFragment;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

public class SecondUpdatePhoneDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    private TextView tv;
    private MyMessageFragment activity;
    private VRUserActivity userActivity;// 旧版用户页打开时的宿主
    private EditText et;
    private Button regist_bt_submit;
    private Handler handler = new Handler();
    private final int maxTime = 60;
    private int nowTime = 60;
    private Button bt_code;
    private EditText et_code;
    private TextView tv_code;
    /**
     * False during a countdown, and while false, clicks on the code button are ignored.
     */
    private boolean canClickCodeButton = true;


    public SecondUpdatePhoneDialog(MyMessageFragment context) {
        super(context.getActivity(), R.layout.dialog_second_update_password);
        activity = context;
        initView();
        setListener();
    }

    public SecondUpdatePhoneDialog(VRUserActivity context) {
        super(context, R.layout.dialog_second_update_password);
        userActivity = context;
        initView();
        setListener();
    }

    private void initView() {
        et = (EditText) findViewById(R.id.second_update_password_dialog_et);
        regist_bt_submit = (Button) findViewById(R.id.update_password_bt_submit);
        tv = (TextView) findViewById(R.id.second_update_password_dialog_tv_alert_code);
        bt_code = (Button) findViewById(R.id.bt_code);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        clearAlert();
    }

    private void setListener() {
        regist_bt_submit.setOnClickListener(this);
        bt_code.setOnClickListener(this);
        // Only the phone field has a watcher, so typing in the code field leaves the alerts in
        // place.
        et.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_code:
                if (canClickCodeButton) {
                    clearAlert();
                    if (TextUtils.isEmpty(et.getText().toString())) {
                        showAlert(0, "请输入手机号");
                        return;
                    }
                    if (!Utils.isPhone(et.getText().toString())) {
                        showAlert(0, "手机号不合法");
                        return;
                    }
                    //和原来的手机号进行判断，是否已经存在
                    if (et.getText().toString().equals(MyStorage.user.getPhone())) {
                        showPhone("手机号和原来的一致，请修改");
                        return;
                    }
                    sendCode();
                }
                break;
            case R.id.update_password_bt_submit:
                submit();
                break;
        }
    }

    /**
     * Ticks once a second. From nowTime 60 the label runs 59 down to 1, and the tick that reaches
     * 0 resets nowTime to 60, restores the button label and unlocks the button.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            nowTime--;
            if (nowTime == 0) {
                nowTime = maxTime;
                bt_code.setText("获取验证码");
                canClickCodeButton = true;
            } else {
                bt_code.setText("倒计时" + nowTime + "秒");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Drops a pending tick and restores the idle state. dismiss calls it, so no tick is left
     * queued after the dialog closes.
     */
    public void removeRun() {
        if (handler != null) {
            handler.removeCallbacks(run);
            bt_code.setText("获取验证码");
            nowTime = maxTime;
            canClickCodeButton = true;
        }
    }

    /**
     * Index 0 writes to the phone line and index 1 to the code line, clearing the other. Any other
     * value changes nothing.
     */
    private void showAlert(int what, String alert) {
        switch (what) {
            case 0:
                tv.setText(alert);
                tv_code.setText("");
                break;
            case 1:
                tv.setText("");
                tv_code.setText(alert);
                break;
        }
    }

    private void sendCode() {
        bt_code.setText("倒计时" + nowTime + "秒");
        canClickCodeButton = false;
        handler.postDelayed(run, 1000);
        if (userActivity != null) userActivity.getCode(RequestBodyUtils.getCodeRequestBody(et.getText().toString()));
        else activity.getCode(RequestBodyUtils.getCodeRequestBody(et.getText().toString()));
    }

    private void submit() {
        clearAlert();
        // This local holds the trimmed phone number and is used only for the empty check. The
        // later checks and the request use the untrimmed field text.
        String code = et.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showPhone("请输入手机号！");
        } else if (!Utils.isPhone(et.getText().toString())) {
            showPhone("手机号不合法！");
        } else if (et.getText().toString().equals(MyStorage.user.getPhone())) {
            showPhone("手机号和原来的一致，请修改");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            showAlert(1, "请输入验证过码");
        } else {
            // The new number goes into the request body and is also passed to the host as a
            // separate argument.
            if (userActivity != null) userActivity.updatePhone(RequestBodyUtils.getUpdataPhoneRequestBody(et.getText().toString(), et_code.getText().toString()), et.getText().toString());
            else activity.updatePhone(RequestBodyUtils.getUpdataPhoneRequestBody(et.getText().toString(), et_code.getText().toString()), et.getText().toString());
        }
    }

    /**
     * Unlike showAlert, this writes only the phone line, leaves the code line as it was, and also
     * makes the phone line visible.
     */
    private void showPhone(String alert) {
        tv.setText(alert);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        clearAlert();
    }

    @Override
    public void dismiss() {
        initData();
        removeRun();
        super.dismiss();
    }

    /**
     * Emptying et fires afterTextChanged, which clears the alerts. The explicit clearAlert also
     * covers the code field, which has no watcher.
     */
    private void initData() {
        et.setText("");
        et_code.setText("");
        clearAlert();
    }

    private void clearAlert() {
        tv.setText("");
        tv_code.setText("");
    }
}
