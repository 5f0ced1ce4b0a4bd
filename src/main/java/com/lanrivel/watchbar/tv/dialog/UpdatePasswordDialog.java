/*
 * Collects an old password, a new password and a repeat of the new one, checks them in a fixed
 * order and passes the converted values to whichever host opened the dialog. Each constructor
 * stores one host and leaves the other field null, then finds the views and wires the listeners.
 * Later, submit picks the host by testing the activity field first. One eye toggle switches all
 * three fields between hidden and visible text. Typing in any field clears the error labels, and
 * dismiss clears both labels and fields, so a reopened dialog starts blank.
 */
package com.lanrivel.watchbar.tv.dialog;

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
import com.lanrivel.watchbar.tv.ui.activity.VRUserActivity;
import com.lanrivel.watchbar.tv.ui.fragment.MyMessageFragment;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

/**
 * 修改密码的dialog
 */
public class UpdatePasswordDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    /**
     * Error labels at indexes 0, 1 and 2 belong to the old, new and repeat fields; showAlert
     * depends on initView adding them in that order.
     */
    private ArrayList<TextView> tv_alert = new ArrayList<>();
    private EditText et01, et02, et03;
    private Button bt_confirm;
    private ImageView iv_eyes;
    /**
     * Starts false, so the fields begin hidden. onClick flips it, and the focus listener reads it
     * to choose among four eye images.
     */
    private boolean isOpenEye;
    private MyMessageFragment activity;
    private VRUserActivity userActivity;// 旧版用户页打开时的宿主

    /**
     * initView has to run before setListener, because setListener calls methods on the views that
     * initView looks up.
     */
    public UpdatePasswordDialog(MyMessageFragment context) {
        super(context.getActivity(), R.layout.dialog_updatepassword);
        activity = context;
        initView();
        setListener();
    }

    public UpdatePasswordDialog(VRUserActivity context) {
        super(context, R.layout.dialog_updatepassword);
        userActivity = context;
        initView();
        setListener();
    }


    private void initView() {
        et01 = (EditText) findViewById(R.id.update_password_et_oldpassword);
        et02 = (EditText) findViewById(R.id.update_password_et_newpassword);
        bt_confirm = (Button) findViewById(R.id.update_password_bt_confirm);
        et03 = (EditText) findViewById(R.id.update_password_et_repassword);
        tv_alert.add((TextView) findViewById(R.id.update_password_tv_alert_01));
        tv_alert.add((TextView) findViewById(R.id.update_password_tv_alert_02));
        tv_alert.add((TextView) findViewById(R.id.update_password_tv_alert_03));
        iv_eyes = (ImageView)findViewById(R.id.iv_eyes);
        clearAlert();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eyes:
                isOpenEye = !isOpenEye;
                if(isOpenEye){
                    iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                    // A variation flag only qualifies an input class, so TYPE_CLASS_TEXT is
                    // combined in each time. The three fields always switch together.
                    et01.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    et02.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    et03.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                }else{
                    iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                    et01.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    et02.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    et03.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.update_password_bt_confirm:
                submit();
                break;

            default:
                break;
        }
    }

    private void submit() {

        // validate
        clearAlert();
        // Errors from an earlier attempt are cleared first, so only the first failing check below
        // leaves a message showing.
        String oldpassword = et01.getText().toString().trim();
        String newpassword = et02.getText().toString().trim();
        String repassword = et03.getText().toString();

        // Checks stop at the first failure, in this order: empty fields, then Utils.isPassword on
        // the old and new values, then whether the repeat matches, then whether the new value
        // differs from the old. For example, old, new and repeat all "abc123" (if that passes
        // isPassword) get past the earlier checks and reach the same-password message under the
        // new field.
        if (TextUtils.isEmpty(oldpassword)) {
            showAlert(0, "请输入旧密码");
        } else if (TextUtils.isEmpty(newpassword)) {
            showAlert(1, "请输入新密码");
        } else if (TextUtils.isEmpty(repassword)) {
            showAlert(2, "请再次输入密码");
        } else if (!Utils.isPassword(oldpassword)) {
            showAlert(0, getContext().getResources().getString(R.string.reg_password));
        } else if (!Utils.isPassword(newpassword)) {
            showAlert(1, getContext().getResources().getString(R.string.reg_password));
        } else if (!newpassword.equals(repassword)) {
            showAlert(2, "两次密码输入不一致");
        } else if (newpassword.equals(oldpassword)) {
            showAlert(1, "旧密码与新密码一致，请重新输入新密码");
        } else if (userActivity != null) {
            userActivity.updatePassword(RequestBodyUtils.getUpdatePasswordRequestBody(MD5Util.convertMD5(et01.getText().toString()),
                    MD5Util.convertMD5(et02.getText().toString())), MD5Util.convertMD5(et02.getText().toString()));
        } else {
            activity.updatePassword(
                    RequestBodyUtils.getUpdatePasswordRequestBody(MD5Util.convertMD5(et01.getText().toString()),
                            MD5Util.convertMD5( et02.getText().toString())),MD5Util.convertMD5( et02.getText().toString()));
        }
    }

    /**
     * Puts the message into label what and blanks the other two. A what outside 0 to 2 blanks all
     * three.
     */
    private void showAlert(int what, String alert) {
        for (int i = 0; i < tv_alert.size(); i++) {
            if (i == what) {
                tv_alert.get(i).setText(alert);
            } else {
                tv_alert.get(i).setText("");
            }
        }
    }

    private void clearAlert() {
        for (TextView view : tv_alert) {
            view.setText("");
        }
    }

    /**
     * Empties the three fields and their labels. It is public, so code outside the dialog can call
     * it as well as dismiss.
     */
    public void initData(){
        et01.setText("");
        et02.setText("");
        et03.setText("");
        clearAlert();
    }

    @Override
    public void dismiss() {
        // Resetting before super.dismiss means a kept dialog that is shown again has no leftover
        // text or errors.
        initData();
        super.dismiss();
    }

    private void setListener() {
        bt_confirm.setOnClickListener(this);
        et01.addTextChangedListener(this);
        et02.addTextChangedListener(this);
        et03.addTextChangedListener(this);
        iv_eyes.setOnClickListener(this);
        // Swaps between the focused and unfocused image for the current eye state. onClick always
        // sets a focused image.
        iv_eyes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            if(isOpenEye){
                                iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                            }else {
                                iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                            }
                        }else{
                            if(isOpenEye){
                                iv_eyes.setImageResource(R.drawable.open_eyes_unfocused);
                            }else {
                                iv_eyes.setImageResource(R.drawable.close_eyes_unfocused);
                            }
                        }

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in any of the three fields hides every error label, including the labels for
        // the other fields.
        clearAlert();
    }

}
