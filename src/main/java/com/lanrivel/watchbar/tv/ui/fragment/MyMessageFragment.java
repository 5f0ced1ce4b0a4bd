/*
 * Runs the account screen, switching between a login panel and a logged-in panel depending on
 * whether MyStorage.user is set; the choice is made again on every onResume. The login panel
 * checks phone and password locally before calling the presenter's login. It also shows a QR code
 * that, once fetched, is polled every three seconds through a Handler until a user comes back. The
 * register, find-password, change-password and change-phone dialogs call public methods here,
 * which pass request bodies to the presenter and keep the values the matching success callback
 * needs later. Every success path sets or clears MyStorage.user and then calls onResume to redraw.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseFragment;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.TwoCodeLoginBean;
import com.lanrivel.watchbar.tv.dialog.FirstUpdatePhoneDialog;
import com.lanrivel.watchbar.tv.dialog.RegistDialog;
import com.lanrivel.watchbar.tv.dialog.SecondUpdatePhoneDialog;
import com.lanrivel.watchbar.tv.dialog.UpdatePasswordDialog;
import com.lanrivel.watchbar.tv.mvp.contract.LoginAndRegistContract;
import com.lanrivel.watchbar.tv.mvp.presenter.LoginRegistPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * One instance is both the presenter's view and the listener for clicks and text changes, so both
 * edit texts report to the same afterTextChanged.
 */
public class MyMessageFragment extends BaseFragment<LoginAndRegistContract.LoginRegistPresenter> implements
        LoginAndRegistContract.LoginRegistView,View.OnClickListener, TextWatcher {

    private View view;
    private PersonCenterActivity activity;


    private View my_message_login;
    private TextView login_tv_find_password;
    private ImageView login_two_code_iv;
    private TextView textView;
    private View login_view;
    private EditText login_et_phone;
    private TextView login_tv_alert_phone;
    private EditText login_et_password;
    private TextView login_tv_alert_password;
    private Button login_bt_login;
    private Button login_bt_regist;
    private TextView login_iv_remember_password;
    private TextView login_tv_remember;
    private ImageView iv_eyes;
    private ArrayList<EditText> ets;
    private RegistDialog regist_dialog;
    private RegistDialog find_password_dialog;

    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private boolean isChecked = false;//是否记住密码
    /**
     * Index order is focused checked, focused unchecked, unfocused checked, unfocused unchecked;
     * every background choice picks one by isChecked and focus.
     */
    private int[] checkbox_bg={R.drawable.cb_checked,R.drawable.cb_unchecked,R.drawable.cb_checked_unfocus,R.drawable.cb_unchecked_unfocus};
    /**
     * Set when a QR code arrives and sent with every poll of its login state.
     */
    private String token;
    /**
     * Filled by regist and findPassword together with the request; read by onSuccessRegist and
     * onSuccessFindPassword to prefill the login fields.
     */
    private String regist_phone;
    private String regist_password;
    private boolean isFromRegist=false;

    private UpdatePasswordDialog updatepassword_dialog;
    /**
     * Kept by updatePassword until onUpdatePasswordSuccess fills the field and the saved setting
     * with it.
     */
    private String new_password;
    private FirstUpdatePhoneDialog firstUpdata_dialog;
    private SecondUpdatePhoneDialog secondUpdatePasswprd_Dialog;
    /**
     * Kept by updatePhone until onUpdataPhoneSuccess puts it into the phone field and the saved
     * username.
     */
    private String new_phone;

    private RelativeLayout my_message_login_success;
    private TextView my_message_username;
    private TextView my_message_phone;
    private Button my_message_out;
    private Button my_message_update_password;
    private Button my_message_update_phone;
    private TextView my_message_date;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_message, container, false);
        // mPresenter must exist before onResume, because the logged-out branch calls
        // getLoginTwoCode on it at once.
        onCreatePresenter();
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.my_message_main));
        // The host must be a PersonCenterActivity, or this cast throws; its alert, result and
        // finish methods are used throughout.
        activity= (PersonCenterActivity) getActivity();
        // initView must run before setListener, because the listeners are attached to the fields
        // it fills.
        initView();
        setListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(MyStorage.user!=null){
            // Any pending poll is removed in both branches, because login and logout call onResume
            // directly; without this a second polling chain could run alongside the first.
            handler.removeCallbacks(runnable);
            my_message_login_success.setVisibility(View.VISIBLE);
            setLoginData();
            my_message_login.setVisibility(View.GONE);
        }else{
            handler.removeCallbacks(runnable);
            my_message_login.setVisibility(View.VISIBLE);
            my_message_login_success.setVisibility(View.GONE);
            // Saved settings are read again each time the login panel appears, and then a new QR
            // code is requested.
            initData();
            getH5LoginTwoCode();
        }
    }


    private void setLoginData() {
        my_message_username.setText("账号："+MyStorage.user.getUsername());
        my_message_phone.setText("手机号："+MyStorage.user.getPhone());
        // A null expiry date hides the label as INVISIBLE, so the layout keeps its space.
        if(MyStorage.user.getRunOut()!=null){
            my_message_date.setVisibility(View.VISIBLE);
            my_message_date.setText("会员到期日："+MyStorage.user.getRunOut());
        }else{
            my_message_date.setVisibility(View.INVISIBLE);
        }

    }

    //获取H5登录二维码
    private void getH5LoginTwoCode() {
        mPresenter.getLoginTwoCode();
    }


    private void initData() {
        sp = activity.getSharedPreferences("evo",Context.MODE_PRIVATE);
        editor = sp.edit();
        // The default is true when the key was never written, so on first run the remember box
        // shows as checked.
        isChecked=sp.getBoolean("isRemember",true);

        if(isChecked==true){
            login_iv_remember_password.setBackgroundResource(checkbox_bg[2]);
            String username = sp.getString("username", null);
            String password = sp.getString("password", null);
            // When remembering is on but no pair is saved, the method returns here, before the
            // intent extras are read.
            if(username==null||password==null){
                return;
            }else{
                // The saved password goes through MD5Util.convertMD5 before it is shown;
                // onSuccessLogin saves user.getPasswd() as it came.
                password =MD5Util.convertMD5(password);
                login_et_phone.setText(username);
                login_et_password.setText(password);
            }
        }else{
            login_iv_remember_password.setBackgroundResource(checkbox_bg[3]);
        }

        // Intent extras override the saved pair when both are present, and the password goes
        // through the same conversion.
        Intent intent = activity.getIntent();
        String username1 = intent.getStringExtra("username");
        String password1 = intent.getStringExtra("password");
        if(username1!=null&&password1!=null){
            login_et_phone.setText(username1);
            login_et_password.setText(MD5Util.convertMD5(password1));
        }
    }


    private void setListener() {
        login_bt_login.setOnClickListener(this);
        login_bt_regist.setOnClickListener(this);
        login_tv_find_password.setOnClickListener(this);
        // The focus listener only swaps the checkbox drawable and enables the label; the checked
        // state itself is toggled in onKeyDown.
        login_iv_remember_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    login_tv_remember.setEnabled(true);
                    if(isChecked==true){
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[0]);
                    }else{
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[1]);
                    }

                } else {
                    login_tv_remember.setEnabled(false);

                    if(isChecked==true){
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[2]);
                    }else{
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[3]);
                    }
                }
            }
        });
        login_et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        // Moves the caret to the end of the text when the field gains focus; any
                        // exception from setSelection is ignored.
                        login_et_phone.setSelection(login_et_phone.getText().toString().length());
                    } catch (Exception e) {
                    }
                }
            }
        });
        login_et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        login_et_password.setSelection(login_et_password.getText().toString().length());
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Any edit in either field clears both alert texts through afterTextChanged.
        login_et_phone.addTextChangedListener(this);
        login_et_password.addTextChangedListener(this);
        // The eye icon has four drawables, chosen from isOpenEye and whether the icon has focus.
        iv_eyes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(isOpenEye){
                        iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                    }else{
                        iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                    }
                }else {
                    if(isOpenEye){
                        iv_eyes.setImageResource(R.drawable.open_eyes_unfocused);
                    }else{
                        iv_eyes.setImageResource(R.drawable.close_eyes_unfocused);
                    }
                }
            }
        });
        iv_eyes.setOnClickListener(this);
    }


    /**
     * 记住密码框有焦点时，确认键切换勾选状态并消费该按键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not an override, so the host has to pass key events in; it returns true only for enter
        // or center while the remember box is focused.
        boolean isEater=false;
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            // The box has focus here, so the focused drawables at index 0 and 1 are used.
            if(login_iv_remember_password.isFocused()){
                isEater=true;
                isChecked=!isChecked;
                if(isChecked==true){
                    login_iv_remember_password.setBackgroundResource(checkbox_bg[0]);
                }else{
                    login_iv_remember_password.setBackgroundResource(checkbox_bg[1]);
                }
            }


        }
        return isEater;
    }


    private void initView() {
        my_message_login=view.findViewById(R.id.my_message_login);
        login_tv_find_password=(TextView) view.findViewById(R.id.login_tv_find_password);
        login_two_code_iv=(ImageView)view. findViewById(R.id.login_two_code_iv);
        textView=(TextView) view.findViewById(R.id.textView);
        login_view=view.findViewById(R.id.login_view);
        login_et_phone=(EditText) view.findViewById(R.id.login_et_phone);
        login_tv_alert_phone=(TextView)view. findViewById(R.id.login_tv_alert_phone);
        login_tv_alert_phone.setText("");
        login_et_password=(EditText) view.findViewById(R.id.login_et_password);
        login_tv_alert_password=(TextView) view.findViewById(R.id.login_tv_alert_password);
        login_tv_alert_password.setText("");
        login_bt_login=(Button) view.findViewById(R.id.login_bt_login);
        login_bt_regist=(Button) view.findViewById(R.id.login_bt_regist);
        login_iv_remember_password=(TextView) view.findViewById(R.id.login_iv_remember_password);
        login_tv_remember = (TextView) view.findViewById(R.id.login_tv_remember);
        iv_eyes=(ImageView) view.findViewById(R.id.iv_eyes);

        ets=new ArrayList<>();
        ets.add(login_et_phone);

        // Both dialogs are the same RegistDialog class and differ only in the int passed: 0 for
        // the one shown by the register button, 1 for the one shown by find-password.
        regist_dialog=new RegistDialog(MyMessageFragment.this,0);
        find_password_dialog=new RegistDialog(MyMessageFragment.this,1);


        my_message_login_success=(RelativeLayout)view.findViewById(R.id.my_message_login_success);
        my_message_out=(Button)view.findViewById(R.id.my_message_out);
        my_message_update_password=(Button)view.findViewById(R.id.my_message_update_password);
        my_message_update_phone=(Button)view.findViewById(R.id.my_message_update_phone);
        my_message_username=(TextView)view.findViewById(R.id.my_message_username);
        my_message_phone=(TextView)view.findViewById(R.id.my_message_phone);
        my_message_date=(TextView)view.findViewById(R.id.my_message_date);
        my_message_out.setOnClickListener(this);
        my_message_update_password.setOnClickListener(this);
        my_message_update_phone.setOnClickListener(this);
        updatepassword_dialog=new UpdatePasswordDialog(MyMessageFragment.this);
        firstUpdata_dialog=new FirstUpdatePhoneDialog(MyMessageFragment.this);
        secondUpdatePasswprd_Dialog=new SecondUpdatePhoneDialog(MyMessageFragment.this);
    }
    /**
     * Starts false, so the password field starts hidden, matching the closed-eye drawables.
     */
    private boolean isOpenEye;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eyes:
                // Each click flips visibility by switching the input type between the
                // visible-password and password variations; the focused icon is set because the
                // click arrives on this view.
                isOpenEye = !isOpenEye;
                if (isOpenEye) {
                    iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                    login_et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                    login_et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.login_bt_login:
                submit();
                break;

            case R.id.login_bt_regist:
                regist_dialog.show();

                break;
            case R.id.login_tv_find_password:
                find_password_dialog.show();

                break;
            case R.id.my_message_out:
                isOut();
                break;
            case R.id.my_message_update_password:
                updatepassword_dialog.show();
                break;
            case R.id.my_message_update_phone:

                // The first phone-change step shows its dialog and sends the verification code
                // right away.
                firstUpdata_dialog.show();
                firstUpdata_dialog.sendCode();

                break;
        }

    }
    /**
     * Asks for confirmation first; only the confirm action clears the user, sets login_minute to
     * -1, calls activity.cancle, saves isOut as "1" and calls onResume to show the login panel and
     * a new QR code.
     */
    private void isOut() {
        activity.setAlertDialogMsg("退出","取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStorage.user=null;
                MyStorage.login_minute=-1;
                activity.cancle();
                Utils.saveSharedSetting(activity,null,"isOut","1");
                onResume();
            }
        });
        activity.alertAlert("确定退出登录吗？",false);
    }

    private void submit() {
        // validate
        String phone = login_et_phone.getText().toString().trim();
        String password = login_et_password.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            login_tv_alert_phone.setText("请输入手机号");
            login_tv_alert_phone.setVisibility(View.VISIBLE);
            login_tv_alert_password.setVisibility(View.INVISIBLE);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            login_tv_alert_password.setText("请输入密码");
            login_tv_alert_password.setVisibility(View.VISIBLE);
            login_tv_alert_phone.setVisibility(View.INVISIBLE);
            return;
        }

        if(!Utils.isPhone(phone)){
            login_tv_alert_phone.setText("手机号不合法");
            login_tv_alert_phone.setVisibility(View.VISIBLE);
            login_tv_alert_password.setVisibility(View.INVISIBLE);
            return;
        }

        if(!Utils.isPassword(password)){
            login_tv_alert_password.setText(getResources().getString(R.string.reg_password));
            login_tv_alert_password.setVisibility(View.VISIBLE);
            login_tv_alert_phone.setVisibility(View.INVISIBLE);
            return;
        }


        // Sends the raw field text rather than the trimmed copies checked above, with the password
        // passed through MD5Util.convertMD5.
        mPresenter.login(RequestBodyUtils.getLoginRequestBody(login_et_phone.getText().toString(),MD5Util.convertMD5(login_et_password.getText().toString())));
    }


    @Override
    public void onDestroy() {
        // Stops the polling chain so that no queryLoginTwoCode call is posted after the fragment
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected LoginAndRegistContract.LoginRegistPresenter onCreatePresenter() {
        mPresenter = new LoginRegistPresenter(this);
        return mPresenter;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
       // Handles any presenter error: it stops the register dialog's pending runnable through
       // removeRun and then shows the message.
       regist_dialog.removeRun();
        activity.errorAlert(msg,true);
    }

    @Override
    public void onGetCode() {
        activity.successAlert("验证码已发送",true);
    }

    @Override
    public void onSuccessRegist() {
        // Closes the dialog, then fills the login fields with the phone and password that regist
        // stored.
        regist_dialog.dismiss();
        activity.successAlert("注册成功",true);
        login_bt_login.requestFocus();
        login_et_phone.setText(regist_phone);
        login_et_password.setText(regist_password);
    }

    @Override
    public void onSuccessFindPassword() {
        find_password_dialog.dismiss();
        login_et_phone.setText(regist_phone);
        login_et_password.setText(regist_password);
        login_bt_login.requestFocus();

        // The saved password is replaced only when one was already saved, and it is written as
        // convertMD5 of the field, the form initData reads back.
        if(Utils.getSharedValue(activity, null, "password")!=null){
            Utils.saveSharedSetting(activity,null,"password",MD5Util.convertMD5(login_et_password.getText().toString()));
        }

        activity.successAlert("找回密码成功",true);
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's Looper; the QR poll
     * and its cancellation both go through it.
     */
    Handler handler=new Handler();

    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 3000 ms until removeCallbacks; the first run is scheduled 8000
            // ms after a QR code arrives.
            mPresenter.queryLoginTwoCode(token);
            handler.postDelayed(this,3000);
        }
    };

    @Override
    public void onSuccessLogin(User user) {
        // Both password login and a successful QR poll end here, so polling is stopped first.
        handler.removeCallbacks(runnable);
        MyStorage.login_minute=0;
        // This result code is set at once; a second one, 200, replaces it later only when
        // activity.forResult is set.
        activity.setResult(10001);
        MyStorage.user=user;
        activity.updateAfterLogin();
        mPresenter.addCreits(RequestBodyUtils.getAddCreditsRequestBody("1","1"));
        Utils.saveSharedSetting(activity,null,"isOut","0");
        // Saves the current checkbox state so that initData can restore it next time.
        if(isChecked==true){
            editor.putBoolean("isRemember",true);
        }else {
            editor.putBoolean("isRemember",false);
        }

        // Phone and password are saved whether or not remember is checked; the isRemember flag
        // alone decides in initData whether they are reused.
        editor.putString("username",user.getPhone());
        editor.putString("password",user.getPasswd());
        editor.commit();
        // With MyStorage.user set, onResume now shows the logged-in panel and fills its labels.
        onResume();
        if(activity.forResult){
            // After a 200 ms delay the activity returns result 200 and finishes, but only when it
            // was opened for a result.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setResult(200);
                    activity.finish();
                }
            },200);
        }
    }

    @Override
    public void onSuccessAddCredits() {
       // Marks the wallet as needing a reload after credits were added following login.
       MyStorage.isMyWalletRefresh=true;
    }

    @Override
    public void onErrorAddCredits() {

    }

    @Override
    public void onSuccessGetLoginTwoCode(TwoCodeLoginBean.TwoCodeLogin twoCodeLogin) {
        String url = twoCodeLogin.getUrl();
        token = twoCodeLogin.getToken();
        // Draws the returned URL as a 500-pixel QR bitmap with the logo resource, then shows the
        // hint text.
        Bitmap bitmap = Utils.create2DCode(url, R.mipmap.company_logo, 500);
        login_two_code_iv.setImageBitmap(bitmap);
        textView.setVisibility(View.VISIBLE);
        // Polling starts 8 seconds later; if onResume or onDestroy run first, removeCallbacks
        // drops it.
        handler.postDelayed(runnable,8*1000);
    }

    @Override
    public void onErrorGetLoginTwoCode() {
        // On failure only the hint text is hidden; the image view keeps whatever bitmap it had.
        textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccessQueryH5LoginState(ReSultState reSultState) {
        // Logs in only when the response carries a user; otherwise nothing happens and the next
        // poll tries again.
        if(reSultState!=null&&reSultState.getData()!=null&&reSultState.getData().getUser()!=null){
            onSuccessLogin(reSultState.getData().getUser());
        }
    }

    @Override
    public void onCheckCodeSuccess() {
        activity.successAlert("验证码验证成功",true);
        // The second phone-change dialog opens only after the code from the first step is
        // verified.
        secondUpdatePasswprd_Dialog.show();
    }

    @Override
    public void onUpdataPhoneSuccess() {
        activity.successAlert("更改手机号成功，请重新登录",true);
        firstUpdata_dialog.dismiss();
        secondUpdatePasswprd_Dialog.dismiss();
        // The password is read from MyStorage.user before the user is cleared further down;
        // reversing this order would throw on a null user.
        String password = MyStorage.user.getPasswd();
        login_et_phone.setText(new_phone);
        login_et_password.setText(MD5Util.convertMD5(password));
        String save_phone = Utils.getSharedValue(activity, null, "username");
        // The saved username is replaced only when one was saved before.
        if(save_phone!=null){
            Utils.saveSharedSetting(activity,null,"username",new_phone);
        }
        MyStorage.user=null;
        MyStorage.login_minute=-1;
        onResume();
    }

    public void getCode(RequestBody body) {
        mPresenter.getCode(body);
    }

    /**
     * The phone and password are kept for onSuccessRegist, which prefills the login form from
     * them.
     */
    public void regist(RequestBody body,String phone,String password) {
        mPresenter.regist(body);
        this.regist_phone=phone;
        this.regist_password=password;
    }

    /**
     * Shares regist_phone and regist_password with registering, so onSuccessFindPassword fills the
     * form from them.
     */
    public void findPassword(RequestBody body,String phone,String password) {
        mPresenter.findPassword(body);
        this.regist_phone=phone;
        this.regist_password=password;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        login_tv_alert_phone.setText("");
        login_tv_alert_password.setText("");
    }

    /**
     * Sends the verification code for checking; success opens the second phone-change dialog
     * through onCheckCodeSuccess.
     */
    public void testCode(RequestBody body) {
        mPresenter.checkCode(body);
    }

    /**
     * The new phone is kept for onUpdataPhoneSuccess, which fills the form with it.
     */
    public void updatePhone(RequestBody body,String new_phone) {
        mPresenter.updatePhone(body);
        this.new_phone=new_phone;
    }

    public void updatePassword(RequestBody requestBody,String new_password) {
        this.new_password=new_password;
        mPresenter.updatePassword(requestBody);

    }

    @Override
    public void onUpdatePasswordSuccess() {
        activity.successAlert("修改密码成功,请重新登录",true);
        updatepassword_dialog.dismiss();
        // The phone is read before MyStorage.user is cleared below, so the form can be prefilled
        // for logging in again.
        String phone = MyStorage.user.getPhone();
        login_et_phone.setText(phone);
        login_et_password.setText(MD5Util.convertMD5(new_password));
        String save_pssword = Utils.getSharedValue(activity, null, "password");
        if(save_pssword!=null){
            // Only when a password was already saved is it overwritten, with new_password as it
            // came from updatePassword.
            Utils.saveSharedSetting(activity,null,"password",new_password);
        }
        MyStorage.user=null;
        MyStorage.login_minute=-1;
        onResume();
    }
}
