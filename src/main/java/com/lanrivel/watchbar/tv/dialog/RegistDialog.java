/*
 * Drives one form used for both account registration (type 0) and password recovery (any other
 * type), with phone, code, password and repeated password fields. The owner is either a
 * MyMessageFragment or a LoginActivity, and whichever constructor ran leaves the other reference
 * null. Every outgoing call checks loginActivity first and falls back to the fragment. Pressing
 * the code button validates the phone, locks the button and starts a one-second Handler countdown
 * in run while the host sends the code request. Submitting validates the fields in a fixed order
 * and passes a request body plus the plain phone and password to the host. Any edit clears all
 * alerts, and dismiss resets the fields and the countdown.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.ui.activity.LoginActivity;
import com.lanrivel.watchbar.tv.ui.fragment.MyMessageFragment;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

public class RegistDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    private EditText regist_et_phone, regist_et_code, regist_et_password, regist_et_repassword;
    private Button regist_bt_regist, regist_bt_code;
    /**
     * initView fills this with four alert lines in the order phone, password, repeated password,
     * code, so showAlert indexes 0 to 3 follow that order.
     */
    private ArrayList<TextView> tv_alert = new ArrayList<>();
    private MyMessageFragment myMessageFragment;
    private LoginActivity loginActivity;// 旧版登录页打开时的宿主
    private String phone, password;
    /**
     * False while a countdown runs, and during that time the code button ignores clicks.
     */
    private boolean canClickCodeButton = true;
    private Handler handler = new Handler();
    private final int maxTime = 60;
    /**
     * Seconds left on the countdown. It is reset to maxTime whenever the countdown ends or is
     * cancelled.
     */
    private int nowTime = 60;
    private int type;// 0是注册，1是找回密码
    private ImageView iv_eyes;
    private boolean isOpenEye;

    public RegistDialog(MyMessageFragment context, int type) {
        super(context.getActivity(), R.layout.dialog_regist);
        myMessageFragment = context;
        this.type = type;
        initView();
        setListener();
    }

    public RegistDialog(LoginActivity context, int type) {
        super(context, R.layout.dialog_regist);
        loginActivity = context;
        this.type = type;
        initView();
        setListener();
    }

    /**
     * Each tick lowers nowTime by one and reposts itself a second later. Starting from 60,
     * sendCode shows 60 and the ticks show 59 down to 1. The tick that reaches 0 restores the
     * button label, resets nowTime to 60 and re-enables clicks, about 60 seconds after the press.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            nowTime--;
            if (nowTime == 0) {
                nowTime = maxTime;
                regist_bt_code.setText("获取验证码");
                canClickCodeButton = true;
            } else {
                regist_bt_code.setText("倒计时" + nowTime + "秒");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Drops any pending tick and puts the code button back in its idle state at once.
     */
    public void removeRun() {
        if (handler != null) {
            handler.removeCallbacks(run);
            regist_bt_code.setText("获取验证码");
            nowTime = maxTime;
            canClickCodeButton = true;
        }
    }

    private void initView() {
        regist_et_phone = (EditText) findViewById(R.id.regist_et_phone);
        regist_et_code = (EditText) findViewById(R.id.regist_et_code);
        regist_bt_regist = (Button) findViewById(R.id.regist_bt_regist);
        regist_bt_code = (Button) findViewById(R.id.regist_bt_code);
        regist_et_password = (EditText) findViewById(R.id.regist_et_password);
        regist_et_repassword = (EditText) findViewById(R.id.regist_et_repassword);
        tv_alert.add((TextView) findViewById(R.id.regist_tv_alert_phone));
        tv_alert.add((TextView) findViewById(R.id.regist_tv_alert_password));
        tv_alert.add((TextView) findViewById(R.id.regist_tv_alert_repassword));
        tv_alert.add((TextView) findViewById(R.id.regist_tv_alert_code));
        iv_eyes = (ImageView) findViewById(R.id.iv_eyes);
        // Only type 0 gets the registration label. Every other value gets the recovery label, and
        // submit uses the same split.
        if (type == 0) {
            regist_bt_regist.setText("注册");
        } else {
            regist_bt_regist.setText("找回密码");
        }
        clearAlert();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eyes:
                // Each toggle swaps the icon and the input type of both password fields together,
                // so the two fields always show their text the same way.
                isOpenEye = !isOpenEye;
                if (isOpenEye) {
                    iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                    // The visible variation is set with TYPE_CLASS_TEXT, as the hidden
                    // branch does.
                    regist_et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    regist_et_repassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                    regist_et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    regist_et_repassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.regist_bt_code:
                // While the button is locked, the click is ignored without clearing the alerts.
                if (canClickCodeButton) {
                    clearAlert();
                    if (TextUtils.isEmpty(regist_et_phone.getText().toString())) {
                        showAlert(0, "请输入手机号");
                        return;
                    }
                    if (!Utils.isPhone(regist_et_phone.getText().toString())) {
                        showAlert(0, "手机号不合法");
                        return;
                    }
                    sendCode();
                }
                break;
            case R.id.regist_bt_regist:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        clearAlert();
        // Phone and code are trimmed, but the passwords are kept exactly as typed, so spaces count
        // toward the password rule and the match check.
        phone = regist_et_phone.getText().toString().trim();
        String code = regist_et_code.getText().toString().trim();
        password = regist_et_password.getText().toString();
        String repassword = regist_et_repassword.getText().toString();
        // Checks stop at the first failure, so at most one alert shows. The order is: phone empty,
        // phone format, password empty, password rule, repeat empty, repeat mismatch, code empty.
        if (TextUtils.isEmpty(phone)) showAlert(0, "请输入手机号");
        else if (!Utils.isPhone(phone)) showAlert(0, "手机号不合法");
        else if (TextUtils.isEmpty(password)) showAlert(1, "请输入密码");
        else if (!Utils.isPassword(password)) showAlert(1, getContext().getResources().getString(R.string.reg_password));
        else if (TextUtils.isEmpty(repassword)) showAlert(2, "请再次输入密码");
        else if (!password.equals(repassword)) showAlert(2, "两次密码输入不一致");
        else if (TextUtils.isEmpty(code)) showAlert(3, "请输入验证码");
        else {
            // The password is hashed with MD5Util for the request, while the plain password is
            // also passed to the owning fragment or login page.
            if (type == 0) {
                if (loginActivity != null) loginActivity.regist(RequestBodyUtils.getRegistRequestBody(phone, MD5Util.convertMD5(password), regist_et_code.getText().toString()), phone, password);
                else myMessageFragment.regist(RequestBodyUtils.getRegistRequestBody(phone, MD5Util.convertMD5(password), regist_et_code.getText().toString()), phone, password);
            } else {
                if (loginActivity != null) loginActivity.findPassword(RequestBodyUtils.getFindPasswordRequestBody(phone, MD5Util.convertMD5(password), regist_et_code.getText().toString()), phone, password);
                else myMessageFragment.findPassword(RequestBodyUtils.getFindPasswordRequestBody(phone, MD5Util.convertMD5(password), regist_et_code.getText().toString()), phone, password);
            }
        }
    }

    /**
     * The button is locked and the first tick posted before the host is asked for a code, so the
     * button is already counting down while the request is made.
     */
    private void sendCode() {
        regist_bt_code.setText("倒计时" + nowTime + "秒");
        canClickCodeButton = false;
        handler.postDelayed(run, 1000);
        if (loginActivity != null) loginActivity.getCode(RequestBodyUtils.getCodeRequestBody(regist_et_phone.getText().toString()));
        else myMessageFragment.getCode(RequestBodyUtils.getCodeRequestBody(regist_et_phone.getText().toString()));
    }

    /**
     * Writes the message into the alert at index what and empties the other three. An index
     * outside 0 to 3 just clears all of them.
     */
    private void showAlert(int what, String alert) {
        for (int i = 0; i < tv_alert.size(); i++) {
            if (i == what) tv_alert.get(i).setText(alert);
            else tv_alert.get(i).setText("");
        }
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

    private void clearAlert() {
        for (TextView textView : tv_alert) textView.setText("");
    }

    /**
     * Returns the form to its starting state: countdown stopped and reset, all four fields emptied
     * and alerts cleared. Emptying the fields also fires afterTextChanged, which clears the alerts
     * once more.
     */
    public void initData() {
        canClickCodeButton = true;
        regist_bt_code.setText("获取验证码");
        nowTime = maxTime;
        handler.removeCallbacks(run);
        regist_et_phone.setText("");
        regist_et_code.setText("");
        regist_et_password.setText("");
        regist_et_repassword.setText("");
        clearAlert();
    }

    @Override
    public void dismiss() {
        initData();
        // initData has already stopped and reset the countdown, so this repeats the same reset
        // before the base dismiss.
        removeRun();
        super.dismiss();
    }

    private void setListener() {
        regist_bt_regist.setOnClickListener(this);
        regist_bt_code.setOnClickListener(this);
        regist_et_phone.addTextChangedListener(this);
        regist_et_code.addTextChangedListener(this);
        regist_et_password.addTextChangedListener(this);
        regist_et_repassword.addTextChangedListener(this);
        iv_eyes.setOnClickListener(this);
        // The eye has a focused and an unfocused image for each state. This keeps the image
        // matched to both focus and isOpenEye, because a click always sets the focused image.
        iv_eyes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isOpenEye) {
                        iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                    } else {
                        iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                    }
                } else {
                    if (isOpenEye) {
                        iv_eyes.setImageResource(R.drawable.open_eyes_unfocused);
                    } else {
                        iv_eyes.setImageResource(R.drawable.close_eyes_unfocused);
                    }
                }
            }
        });
    }
}
