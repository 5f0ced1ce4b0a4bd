/*
 * Runs a TV login screen with a phone/password form, a remember-password box drawn on a TextView,
 * a show/hide password eye, register and find-password dialogs, and QR-code login by polling.
 * onCreate builds the views, refills credentials from preferences or intent extras, wires
 * listeners, opens the register dialog if the intent asks for it, and requests a QR token. The
 * presenter reports back through the view callbacks. Password login and a successful QR poll both
 * end in onSuccessLogin, which stores the user, saves credentials to the "evo" preferences, sets a
 * result code and finishes after 600 ms. The handler/runnable pair keeps polling every 3 s until
 * onDestroy removes it.
 */
package com.lanrivel.watchbar.tv.ui.activity;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.bean.TwoCodeLoginBean;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.dialog.RegistDialog;
import com.lanrivel.watchbar.tv.mvp.contract.LoginAndRegistContract;
import com.lanrivel.watchbar.tv.mvp.presenter.LoginRegistPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.m_base.utils.Utils;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * The activity is its own contract view, click listener and text watcher, so one instance receives
 * presenter callbacks, button clicks and edits to both input fields.
 */
public class LoginActivity extends BaseActivity<LoginAndRegistContract.LoginRegistPresenter>
        implements LoginAndRegistContract.LoginRegistView,View.OnClickListener,TextWatcher {

    //    作用：isChecked  true-记住密码  false-不记密码  用于判断用户是否选择记住密码
    private boolean isChecked = false;
    /**
     * Starts false and flips only in onClick for iv_eyes; the eye focus listener reads it to pick
     * the open or closed drawable.
     */
    private boolean isOpenEye;

    //    checkbox_bg-用于存放check不同状态下的背景-即图片
    private int[] checkbox_bg = new int[]{R.drawable.cb_checked, R.drawable.cb_unchecked,
            R.drawable.cb_checked_unfocus, R.drawable.cb_unchecked_unfocus};

    /**
     * Built in initView with argument 0, shown by the register button or by judge, and dismissed
     * in onSuccessRegist; showError also calls its removeRun.
     */
    private RegistDialog regist_dialog;
    /**
     * Built with argument 1, shown by the find-password link and dismissed in
     * onSuccessFindPassword.
     */
    private RegistDialog find_password_dialog;
    private ArrayList<EditText> ets;
    private Button login_bt_login, login_bt_regist;
    private TextView login_tv_find_password,login_iv_remember_password, login_tv_alert_phone, login_tv_alert_password,login_tv_remember;
    private EditText login_et_phone, login_et_password;
    private TextView inclue_title_tv_name;

    private ImageView  iv_eyes,login_two_code_iv;
    private TextView textView;
    /**
     * Taken once in initData and reused in onSuccessLogin; commit there writes synchronously
     * before the delayed finish.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    private boolean isFromRegist = false;
    /**
     * Read in judge; after login it selects result 200 unless ifFromBuyVip is also set, which
     * takes precedence with 500.
     */
    private boolean isFromDetail;

    /**
     * Set by regist or findPassword before the request is sent, then copied into the fields by the
     * matching success callback; both flows share them, so the later call overwrites the earlier
     * values.
     */
    private String regist_phone, regist_password;
    //    来自支付页面-立即支付
    private boolean ifFromBuyVip;
    private View login_view;
    /**
     * Null until onSuccessGetLoginTwoCode; the polling runnable is posted only after this is
     * assigned.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewGroup view = (ViewGroup) findViewById(R.id.login_main_rl);
        FitViewUtil.scaleContentView(view);
        // initView has to run first, because initData, setListener and judge all dereference the
        // views and dialogs it assigns.
        initView();
        initData();
        setListener();
        judge();
        getH5LoginTwoCode();
        super.initTime(this,(TextView) findViewById(R.id.inclue_title_tv_time));
    }

    /**
     * 获取登录二维码
     */
    private void getH5LoginTwoCode() {
        // The reply arrives through onSuccessGetLoginTwoCode, which starts polling, or
        // onErrorGetLoginTwoCode, which only hides the hint text.
        mPresenter.getLoginTwoCode();

    }

    private void initData() {

        sp = getSharedPreferences("evo", MODE_PRIVATE);
        editor = sp.edit();

/*
        作用：初始化记住密码的视图-checkbox
        如果用户选择记住密码isChecked为true-自动填充信息
     */
       isChecked = sp.getBoolean("isRemember",false);
        // isRemember is written only in onSuccessLogin, so before any successful login this takes
        // the else branch.
        if (isChecked){
            String username = sp.getString("username",null);
            String password = sp.getString("password",null);
//            判断用户名和密码是否为空
            if (username != null && password != null){
                // The same convertMD5 call is applied when the password is saved in
                // onSuccessLogin, so the field receives convertMD5 of the stored value.
                password = MD5Util.convertMD5(password);
                login_et_phone.setText(username);
                login_et_password.setText(password);
                // checkbox_bg indices: 0 checked and focused, 1 unchecked and focused, 2 checked
                // and unfocused, 3 unchecked and unfocused; nothing has focus yet, so an unfocused
                // form is used.
                login_iv_remember_password.setBackgroundResource(checkbox_bg[2]);
            }else{
                // Returning here also skips the intent extras below, so in this case the fields
                // stay empty and ifFromBuyVip keeps its default false.
                return;
            }
        }else {
            login_iv_remember_password.setBackgroundResource(checkbox_bg[3]);
        }

        /**
         * 作用：用于处理来自忘记密码或注册界面发来的数据并自动填充
         * */
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String password = intent.getStringExtra("password");
        // Extras from the register or find-password screens overwrite any remembered credentials
        // set above, and the password goes through convertMD5 just as the stored one does.
        if (username != null && password != null){
            login_et_phone.setText(username);
            login_et_password.setText(MD5Util.convertMD5(password));
        }
        ifFromBuyVip = intent.getBooleanExtra("ifFromBuyVip", false);
    }

    private void judge(){
//        从集成注册入口进来
        isFromRegist = getIntent().getBooleanExtra("isFromRegist", false);
    // regist_dialog is already built because initView ran earlier in onCreate.
    if (isFromRegist){
        regist_dialog.show();
    }
//        从影片详情进来
        isFromDetail = getIntent().getBooleanExtra("isFromDetail", false);
    }

    private void setListener() {
        login_bt_login.setOnClickListener(this);
        login_bt_regist.setOnClickListener(this);
        login_tv_find_password.setOnClickListener(this);

        // Only the background changes with focus; the checked state itself flips in onKeyDown,
        // which then draws the focused variants 0 or 1 because the box holds focus.
        login_iv_remember_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    login_tv_remember.setEnabled(true);
//                    当整个View获取焦点时,
                    if (isChecked){//true-记住密码
//                        已获取焦点且勾选中的状态
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[0]);
                    }else{
//                        未勾选中-已获取焦点
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[1]);
                    }
                }else{
//                    失去焦点的情况
                    login_tv_remember.setEnabled(false);
                    if (isChecked){
//                        已勾选，失去焦点
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[2]);
                    }else{
//                        未勾选，失去焦点
                        login_iv_remember_password.setBackgroundResource(checkbox_bg[3]);

                    }
                }
            }
        });

//        登录手机号输入框获得焦点时文字光标移至最后
        login_et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
//                判断是否获取了焦点
                if (hasFocus){
                    try{
                        // Moves the cursor to the end of any refilled text; exceptions are
                        // swallowed so a focus change can never crash the screen.
                        login_et_phone.setSelection(login_et_phone.getText().toString().length());
                    }catch(Exception e){

                    }
                }
            }
        });
//        登录密码输入框获得焦点时文字光标移至最后
        login_et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    try{
                        login_et_password.setSelection(login_et_password.getText().toString().length());
                    }catch (Exception e){

                    }
                }
            }
        });
//        给手机号和密码输入框设置输入文本变化的监听事件
        login_et_phone.addTextChangedListener(this);
        // Both fields share this activity's afterTextChanged, so typing in either clears both
        // alerts.
        login_et_password.addTextChangedListener(this);
        iv_eyes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if (isOpenEye)
                    {
                        iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                    }
                    else
                    {
                        iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                    }

                }
                else
                {
                    if (isOpenEye)
                    {
                        iv_eyes.setImageResource(R.drawable.open_eyes_unfocused);
                    }
                    else
                    {
                        iv_eyes.setImageResource(R.drawable.close_eyes_unfocused);
                    }
                }
            }
        });

        iv_eyes.setOnClickListener(this);

    }

    /**
     * Created with the activity on the main thread, so the runnable's presenter call and the
     * reposting run there, and onDestroy can cancel them with removeCallbacks.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable(){
        @Override
        public void run(){
            //3秒循环查询token
            mPresenter.queryLoginTwoCode(token);

            // Reposts itself: after a token arrives at t=0 the queries run at 8 s, 11 s, 14 s and
            // so on until onDestroy; a successful login does not stop it, only the later finish
            // does.
            handler.postDelayed(this, 3000);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true consumes the key; false passes it on to the default handling.
        boolean isKey = false;
        // Back finishes without setting a result here, so the caller sees whatever result was last
        // set.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            isKey = true;
        }else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
//            当用户点击的时候是否选择记住密码区域是否获得焦点
            if (login_iv_remember_password.isFocused()){
                // Enter or D-pad center on the focused remember box toggles it; on any other view
                // the method returns false, so the focused button still receives its normal click.
                isChecked = !isChecked;
                isKey = true;
                if (isChecked){
                    login_iv_remember_password.setBackgroundResource(checkbox_bg[0]);
                }else{
                    login_iv_remember_password.setBackgroundResource(checkbox_bg[1]);
                }
            }
        }
        return isKey;
    }

    /**
     * 作用：初始化界面所有控件-包括注册和找回密码的对话框，密码眼的切换
     */
    private void initView() {
        login_tv_find_password = (TextView) findViewById(R.id.login_tv_find_password);

        inclue_title_tv_name = (TextView) findViewById(R.id.inclue_title_tv_name);
        inclue_title_tv_name.setText("会员中心");

        login_two_code_iv = (ImageView) findViewById(R.id.login_two_code_iv);
        textView = (TextView) findViewById(R.id.textView);
        login_view = findViewById(R.id.login_view);

        login_et_phone = (EditText) findViewById(R.id.login_et_phone);
        login_tv_alert_phone = (TextView) findViewById(R.id.login_tv_alert_phone);
        login_tv_alert_phone.setText("");

        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_tv_alert_password = (TextView) findViewById(R.id.login_tv_alert_password);
        login_tv_alert_password.setText("");

        login_bt_login = (Button) findViewById(R.id.login_bt_login);
        login_bt_regist = (Button) findViewById(R.id.login_bt_regist);
        login_iv_remember_password = (TextView) findViewById(R.id.login_iv_remember_password);
        login_tv_remember = (TextView) findViewById(R.id.login_tv_remember);

        iv_eyes = (ImageView) findViewById(R.id.iv_eyes);

        ets = new ArrayList<>();
        ets.add(login_et_phone);

        regist_dialog = new RegistDialog(this, 0);
        find_password_dialog = new RegistDialog(this, 1);

    }

    /*
    作用：对自定义按钮点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // Every listener registered in setListener with this activity ends up here, keyed by view
        // id.
        switch (v.getId()){
            case R.id.login_bt_login:
                submit();
                break;
//            弹出注册的dialog
            case R.id.login_bt_regist:
                regist_dialog.show();
                break;
//            弹出找回密码的dialog
            case R.id.login_tv_find_password:
                find_password_dialog.show();
                break;

//            切换眼睛开闭
            case R.id.iv_eyes:
                // A click happens while the eye has focus, so the focused open/closed drawables
                // are used; changing the input type shows or masks the password text.
                isOpenEye = !isOpenEye;
                if (isOpenEye){
                    iv_eyes.setImageResource(R.drawable.open_eyes_focused);
                    login_et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    iv_eyes.setImageResource(R.drawable.close_eyes_focused);
                    login_et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                break;
        }
    }

    private void submit() {
//        获取用户输入填入的信息
        String phone = login_et_phone.getText().toString().trim();
        String password = login_et_password.getText().toString().trim();

//        1、判空
        if (TextUtils.isEmpty(phone)){
            login_tv_alert_phone.setText("请输入手机号");
            login_tv_alert_phone.setVisibility(View.VISIBLE);
            login_tv_alert_password.setVisibility(View.INVISIBLE);
            return;
        }
        if (TextUtils.isEmpty(password)){
            login_tv_alert_password.setText("请输入密码");
            login_tv_alert_password.setVisibility(View.VISIBLE);
            login_tv_alert_phone.setVisibility(View.INVISIBLE);
            return;
        }
//        2、检查是否是手机号
        if (!Utils.isPhone(phone)){
            login_tv_alert_phone.setText("手机号不合法");
            login_tv_alert_phone.setVisibility(View.VISIBLE);
            login_tv_alert_password.setVisibility(View.INVISIBLE);
            return;
        }

//        3、判断密码是否符合条件
        if (!Utils.isPassword(password)){
            login_tv_alert_password.setText(getResources().getString(R.string.reg_password));
            login_tv_alert_password.setVisibility(View.VISIBLE);
            login_tv_alert_phone.setVisibility(View.INVISIBLE);

            return;
        }
        // The request is built from the untrimmed field text, not the trimmed copies checked
        // above, and the password is passed through convertMD5 first.
        mPresenter.login(RequestBodyUtils.getLoginRequestBody(login_et_phone.getText().toString(),MD5Util.convertMD5(login_et_password.getText().toString())));

    }

    @Override
    public void onTimeChanged(String nowTime) {
        TextView textView = (TextView)findViewById(R.id.inclue_title_tv_time);
        super.setTime(textView,nowTime);
    }

    @Override
    protected void onDestroy() {
//停止获取token
        handler.removeCallbacks(runnable);
        super.removeTimeListener(this);
        super.onDestroy();
    }

    @Override
    protected LoginAndRegistContract.LoginRegistPresenter onCreatePresenter() {
        return new LoginRegistPresenter(this);
    }

    @Override
    public void showLoading(String s) {
        setLoadingText(s);
        loadingAlert(s, false);
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    @Override
    public void showError(String s) {
        // removeRun is called on every error, including login and QR errors, whether or not the
        // register dialog is showing.
        regist_dialog.removeRun();
        errorAlert(s,true);
    }

    @Override
    public void onGetCode() {
        successAlert("验证码已发送", true);
    }

    @Override
    public void onSuccessRegist() {
        regist_dialog.dismiss();
        successAlert("注册成功",true);
        // Focus moves to the login button so a single confirm press submits the refilled
        // credentials.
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
        successAlert("找回密码成功",true);
    }

    @Override
    public void onSuccessLogin(final User user) {
        // Reached from both password login and the QR poll, so everything below runs for either
        // path.
        MyStorage.login_minute = 0;
        successAlert("登录成功", true);
        // 10001 is the immediate result; the delayed runnable may replace it with 500 or 200 just
        // before finishing.
        setResult(10001);
        MyStorage.user = user;
        // The outcome comes back through onSuccessAddCredits or onErrorAddCredits.
        mPresenter.addCreits(RequestBodyUtils.getAddCreditsRequestBody("1","1"));

//        把退出与否存到SP中,登录之后尽管isOut为1，也需要把他置为0
        Utils.saveSharedSetting(this,null,"isOut","0");
        /**
         * 作用：用户名和密码不为空时把用户名密码保存进SP中
         *       同时记录此次记住密码是否选中
         */
        if (!TextUtils.isEmpty(login_et_phone.getText()) && !TextUtils.isEmpty(login_et_password.getText())) {
            // The checkbox state is saved with the credentials, so initData refills the form on
            // the next launch only when it was checked.
            if (isChecked) {
                editor.putBoolean("isRemember", true);
            } else {
                editor.putBoolean("isRemember", false);
            }
            editor.putString("username", login_et_phone.getText().toString());
            // Credentials are saved even when the box is unchecked; only the isRemember flag
            // decides whether initData uses them.
            editor.putString("password", MD5Util.convertMD5(login_et_password.getText().toString()));
            editor.commit();
        }
        // The 600 ms delay leaves the success alert visible before finish; onDestroy then removes
        // the polling runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When both flags are set ifFromBuyVip wins with 500; when neither is set the
                // earlier 10001 stays.
                if (ifFromBuyVip) {
                    setResult(500);
                } else if (isFromDetail){
                    setResult(200);
                }
                finish();
            }
        }, 600);
    }

    /**
     * 获取二维码token成功回调，设置绑定定时任务
     * @param twoCodeLogin
     */
    @Override
    public void onSuccessGetLoginTwoCode(TwoCodeLoginBean.TwoCodeLogin twoCodeLogin) {
        String url = twoCodeLogin.getUrl();
        token = twoCodeLogin.getToken();
        // The QR bitmap encodes the returned url, with the logo resource and 500 passed to
        // create2DCode.
        Bitmap bitmap = Utils.create2DCode(url,R.mipmap.company_logo,500);
        login_two_code_iv.setImageBitmap(bitmap);
        textView.setVisibility(View.VISIBLE);
        // The first query waits 8 s; the runnable then reschedules itself every 3 s.
        handler.postDelayed(runnable, 8000);
    }

    @Override
    public void onErrorGetLoginTwoCode() {
        // Without a token no polling is scheduled, so only password login remains.
        textView.setVisibility(View.INVISIBLE);

    }

    /**
     * 登录二维码token登录成功回调
     * @param reSultState
     */
    @Override
    public void onSuccessQueryH5LoginState(ReSultState reSultState) {
        // Responses with no data or no user are ignored, so polling continues until a user arrives
        // or the activity is destroyed.
        if (reSultState!=null&&reSultState.getData()!=null&&reSultState.getData().getUser()!=null){
            onSuccessLogin(reSultState.getData().getUser());
        }
    }

    @Override
    public void onSuccessAddCredits(){
        // Sets a flag in shared storage; this screen does not read it itself.
        MyStorage.isMyWalletRefresh = true;
    }
    @Override
    public void onErrorAddCredits(){

    }

    // 本页不改手机号和密码（那是个人中心的事），下面三个回调不会到来
    @Override
    public void onCheckCodeSuccess() {
    }

    @Override
    public void onUpdataPhoneSuccess() {
    }

    @Override
    public void onUpdatePasswordSuccess() {
    }
//获取验证码并发送
    public void getCode(RequestBody body){
        // The outcome is reported through onGetCode on success or showError on failure.
        mPresenter.getCode(body);
    }
//注册
    public void regist(RequestBody body,String phone,String password){
        // The phone and password are kept here so onSuccessRegist can fill the login form.
        mPresenter.regist(body);
        regist_phone = phone;
        regist_password = password;
    }
    /**
     * Same pattern as regist, but onSuccessFindPassword consumes the stored values.
     */
    public void findPassword(RequestBody body,String phone,String password)
    {
        mPresenter.findPassword(body);
        regist_phone = phone;
        regist_password = password;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
//        afterTextChanged发生在onTextChanged之后
//        输入或删除手机号或密码时直接清空手机号和密码的错误提示
        login_tv_alert_phone.setText("");
        // Only the text is cleared; the alert views keep their visibility until submit hides them.
        login_tv_alert_password.setText("");
    }

}
