/*
 * Shows the user centre screen on a TV and switches it between a logged-in layout (account panel,
 * logout, buy VIP) and a logged-out one (login, register), based on the shared MyStorage.user.
 * Focusable tiles share one focus handler that moves a scaling highlight and one click handler
 * that opens screens or dialogs. Changing the phone number runs in order: the first dialog sends a
 * code, a checked code opens the second dialog, and success ends the session. Password and phone
 * updates go through the presenter, and its results come back through the VRUserView callbacks.
 * After either change succeeds, the user is logged out and a prefilled LoginActivity opens.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.dialog.FirstUpdatePhoneDialog;
import com.lanrivel.watchbar.tv.dialog.SecondUpdatePhoneDialog;
import com.lanrivel.watchbar.tv.dialog.UpdatePasswordDialog;
import com.lanrivel.watchbar.tv.mvp.contract.VRUserContract;
import com.lanrivel.watchbar.tv.mvp.presenter.VRUserPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.lanrivel.m_base.utils.Utils;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import okhttp3.RequestBody;

/**
 * 用户
 */
public class VRUserActivity extends BaseActivity<VRUserContract.VRUserPresenter> implements
		VRUserContract.VRUserView, View.OnFocusChangeListener, View.OnClickListener {
	/**
	 * Draws the moving focus frame; effectNoDrawBridge is attached to it in initView and toggled
	 * in onFocusChange.
	 */
	private MainUpView mainUpView;
	private EffectNoDrawBridge effectNoDrawBridge;
	/**
	 * Tiles whose visibility onResume flips by login state, plus the feature tiles 2 to 7.
	 */
	private ReflectItemView vr_user_item1_head, vr_user_item1_login,
			vr_user_item1_regist, vr_user_item1_rl_tv_out,vr_user_item1_buy_vip,
			vr_user_item2, vr_user_item3, vr_user_item4, vr_user_item5,vr_user_item6,vr_user_item7;
	// 登录信息左侧栏
	private RelativeLayout vr_user_item1_rl;
	/**
	 * Change-password and change-phone entries inside the logged-in panel.
	 */
	private ReflectItemView vr_user_item1_rl_tv_01,vr_user_item1_rl_tv_02;
	// 修改密码的对话框展示
	private UpdatePasswordDialog updatepassword_dialog;
	private FirstUpdatePhoneDialog firstUpdata_dialog;
	private SecondUpdatePhoneDialog secondUpdatePasswprd_Dialog;
	
	private TextView tv_time;
	
	
	//加入手机号变成号码 记录一下更换后的手机号码
	private String new_phone;
	/**
	 * Set by updatePassword and read later by the delayed runnable in onUpdatePasswordSuccess to
	 * prefill LoginActivity.
	 */
	private String new_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run after setContentView, and initTime and initListener after initView,
		// because they use the views it finds, including tv_time.
		setContentView(R.layout.activity_vruser);
		FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.user_main_rl));
		initView();
		
		super.initTime(this,tv_time);
		initListener();
	}

	/**
	 * Each dialog is created once here and reused on every click, so its state lasts for the life
	 * of the activity.
	 */
	private void initView() {
		
		tv_time=(TextView)findViewById(R.id.inclue_title_tv_time);
		((TextView)findViewById(R.id.inclue_title_tv_name)).setText(R.string.personcenter);
		
		mainUpView = (MainUpView) findViewById(R.id.hk_tv_main_main_up_view);
		effectNoDrawBridge = new EffectNoDrawBridge();
		mainUpView.setEffectBridge(effectNoDrawBridge);
		vr_user_item1_head = (ReflectItemView) findViewById(R.id.vr_user_item1_head);
		vr_user_item1_login = (ReflectItemView) findViewById(R.id.vr_user_item1_login);
		vr_user_item1_regist = (ReflectItemView) findViewById(R.id.vr_user_item1_regist);
		vr_user_item1_rl_tv_out = (ReflectItemView) findViewById(R.id.vr_user_item1_rl_tv_out);
		vr_user_item1_buy_vip = (ReflectItemView) findViewById(R.id.vr_user_item1_buy_vip);
		
		vr_user_item2 = (ReflectItemView) findViewById(R.id.vr_user_item2);
		vr_user_item3 = (ReflectItemView) findViewById(R.id.vr_user_item3);
		vr_user_item4 = (ReflectItemView) findViewById(R.id.vr_user_item4);
		vr_user_item5 = (ReflectItemView) findViewById(R.id.vr_user_item5);
		vr_user_item6 = (ReflectItemView) findViewById(R.id.vr_user_item6);
		vr_user_item7 = (ReflectItemView) findViewById(R.id.vr_user_item7);
		
		vr_user_item1_rl = (RelativeLayout) findViewById(R.id.vr_user_item1_rl);
		vr_user_item1_rl_tv_01 = (ReflectItemView) findViewById(R.id.vr_user_item1_rl_tv_01);
		vr_user_item1_rl_tv_02 = (ReflectItemView) findViewById(R.id.vr_user_item1_rl_tv_02);
		
		updatepassword_dialog = new UpdatePasswordDialog(this);
		firstUpdata_dialog = new FirstUpdatePhoneDialog(this);
		secondUpdatePasswprd_Dialog = new SecondUpdatePhoneDialog(this);
		
	}

	/**
	 * Every tile, including the ones onResume hides, gets this activity as both focus and click
	 * listener, so the two shared handlers below serve them all.
	 */
	public void initListener() {
		vr_user_item1_head.setOnFocusChangeListener(this);
		vr_user_item1_login.setOnFocusChangeListener(this);
		vr_user_item1_regist.setOnFocusChangeListener(this);
		vr_user_item2.setOnFocusChangeListener(this);
		vr_user_item3.setOnFocusChangeListener(this);
		vr_user_item4.setOnFocusChangeListener(this);
		vr_user_item5.setOnFocusChangeListener(this);
		vr_user_item6.setOnFocusChangeListener(this);
		vr_user_item7.setOnFocusChangeListener(this);
		
		vr_user_item1_rl_tv_01.setOnFocusChangeListener(this);
		vr_user_item1_rl_tv_02.setOnFocusChangeListener(this);
		vr_user_item1_rl_tv_out.setOnFocusChangeListener(this);
		vr_user_item1_buy_vip.setOnFocusChangeListener(this);
		
		vr_user_item1_head.setOnClickListener(this);
		vr_user_item1_login.setOnClickListener(this);
		vr_user_item1_regist.setOnClickListener(this);
		vr_user_item2.setOnClickListener(this);
		vr_user_item3.setOnClickListener(this);
		vr_user_item4.setOnClickListener(this);
		vr_user_item5.setOnClickListener(this);
		vr_user_item6.setOnClickListener(this);
		vr_user_item7.setOnClickListener(this);
		vr_user_item1_rl_tv_out.setOnClickListener(this);
		vr_user_item1_buy_vip.setOnClickListener(this);
		vr_user_item1_rl_tv_01.setOnClickListener(this);
		vr_user_item1_rl_tv_02.setOnClickListener(this);
	}

	/**
	 * 在这里判断登录状态 此时的页面展示不同
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 如果用户信息为null，说明没有登录进行展示
		if (MyStorage.user != null) {
			vr_user_item1_rl.setVisibility(View.VISIBLE);
			((TextView) vr_user_item1_rl.getChildAt(0)).setText("账号："
					+ MyStorage.user.getUsername());
			((TextView) vr_user_item1_rl.getChildAt(1)).setText("手机号："
					+ MyStorage.user.getPhone());
			// A null expiry hides the third row instead of showing an empty date.
			if (MyStorage.user.getRunOut() != null) {
				vr_user_item1_rl.getChildAt(2).setVisibility(View.VISIBLE);
				((TextView) vr_user_item1_rl.getChildAt(2)).setText("会员到期日："
						+ MyStorage.user.getRunOut());
			} else {
				vr_user_item1_rl.getChildAt(2).setVisibility(View.GONE);
			}

			vr_user_item1_login.setVisibility(View.GONE);
			vr_user_item1_regist.setVisibility(View.GONE);
			vr_user_item1_rl_tv_out.setVisibility(View.VISIBLE);
			vr_user_item1_buy_vip.setVisibility(View.VISIBLE);
			
		} else {

			vr_user_item1_rl.setVisibility(View.GONE);
			vr_user_item1_rl_tv_out.setVisibility(View.GONE);
			vr_user_item1_login.setVisibility(View.VISIBLE);
			vr_user_item1_regist.setVisibility(View.VISIBLE);
			vr_user_item1_buy_vip.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置公共的FocusListener
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus, the bridge widget is hidden, the view is scaled by 1.2 and raised, and
		// updateViewLayout makes the parent lay it out again. Losing focus undoes this in reverse
		// order.
		if (hasFocus) {
			effectNoDrawBridge.setVisibleWidget(false);
			mainUpView.setFocusView(v, 1.2f);
			v.bringToFront();
			((ViewGroup) v.getParent()).updateViewLayout(v,
					v.getLayoutParams());
		} else {
			mainUpView.setUnFocusView(v);
			effectNoDrawBridge.setVisibleWidget(true);
		}
	}

	/**
	 * 设置公共的OnClickListener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vr_user_item1_regist:
			// 跳转到注册页面
			Intent intent = new Intent(VRUserActivity.this, LoginActivity.class);
			intent.putExtra("isFromRegist", true);
			startActivity(intent);
			
			break;
		case R.id.vr_user_item1_login:
			// 跳转到登录页面
			startActivityForResult(new Intent(VRUserActivity.this, LoginActivity.class), 20001);
			break;
		case R.id.vr_user_item2:
			// 1.跳转到观看记录
			if (MyStorage.user == null) {
				errorAlert("请先登录", true);
			} else {
				startActivity(new Intent(VRUserActivity.this,
						PlayRecordActivity.class));
			}
			break;
		case R.id.vr_user_item3:
			//收藏
			if (MyStorage.user == null) {
				errorAlert("请先登录", true);
			} else {
				startActivity(new Intent(VRUserActivity.this,
						MyCollectionActivity.class));
			}
			break;
		case R.id.vr_user_item4:
			//我的订单
			if (MyStorage.user == null) {
				errorAlert("请先登录", true);
			} else {
				startActivity(new Intent(VRUserActivity.this,
						MyIndentActivity.class));
			}
			break;
		case R.id.vr_user_item5:
			//消费记录
			if (MyStorage.user == null) {
				errorAlert("请先登录", true);
			} else {
				startActivity(new Intent(VRUserActivity.this,
						ExpenseRecordActivity.class));
			}
			break;
		case R.id.vr_user_item6:
			//我的钱包
			if (MyStorage.user == null) {
				errorAlert("请先登录", true);
			} else {
				startActivity(new Intent(VRUserActivity.this,
						MyWalletActivity.class));
			}
			break;
		case R.id.vr_user_item7:
			//版本更新
			startActivity(new Intent(VRUserActivity.this,
					UpdateActivity.class));
			break;

		case R.id.vr_user_item1_rl_tv_out:
			// The confirm listener must be set before alertAlert shows the dialog.
			setAlertDialogMsg("退出", "取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logout state is a null user plus login_minute of -1; the same pair is set
					// after a phone or password change.
					MyStorage.user = null;
					MyStorage.login_minute = -1;
					successAlert("退出登录成功！", true);
					// Stores isOut as "1" in shared settings so the logout is kept after the app
					// closes.
					Utils.saveSharedSetting(VRUserActivity.this, null, "isOut", "1");
					// Calling onResume directly switches the layout to logged-out without leaving
					// the screen.
					onResume();
				}
			});
			alertAlert("确定退出登录吗？", false);
			break;
		case R.id.vr_user_item1_rl_tv_01:
			// 打开修改密码的Dialog
			updatepassword_dialog.show();
			break;
		case R.id.vr_user_item1_rl_tv_02:
			//执行修改手机号的第一步 发送验证码
			firstUpdata_dialog.show();
			// The code request is sent as soon as the first phone dialog opens.
			firstUpdata_dialog.sendCode();
			break;
		case R.id.vr_user_item1_buy_vip:
			//购买VIP
			startActivity(new Intent(VRUserActivity.this,
					BuyVIPActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimeChanged(String nowTime) {
		//时间改变的时候刷新标题栏的时间
		super.setTime(tv_time, nowTime);
	}
	
	@Override
	protected void onDestroy() {
		// Removes this activity's time listener before teardown so no time updates reach tv_time
		// after destroy.
		super.removeTimeListener(this);
		super.onDestroy();
	}

	@Override
	protected VRUserContract.VRUserPresenter onCreatePresenter() {
		return new VRUserPresenter(this);
	}

	//请求验证码
	public void getCode(RequestBody body){
		mPresenter.getCode(body);
	}
	
	//校验验证码
	public void testCode(RequestBody body){
		mPresenter.checkCode(body);
	}
	
	//做第二次点击调用修改手机号
	public void updatePhone(RequestBody body,String new_phone){
		mPresenter.updatePhone(body);
		this.new_phone = new_phone;
	}
	
	//关于密码的修改
	public void updatePassword(RequestBody updatePasswordRequestBody,String new_password){
		// Stored before the request so the success callback can prefill the login screen with the
		// new password.
		this.new_password = new_password;
		mPresenter.updatePassword(updatePasswordRequestBody);
	}
	
	@Override
	public void showLoading(String str) {
		loadingAlert(str, false);
	}

	@Override
	public void hideLoading() {
		cancle();
	}

	@Override
	public void showError(String msg) {
		
		// On any error, removeRun is called on both phone dialogs, whatever step failed, and then
		// the message is shown.
		if(firstUpdata_dialog!=null){
			firstUpdata_dialog.removeRun();
		}
		if(secondUpdatePasswprd_Dialog!=null){
			secondUpdatePasswprd_Dialog.removeRun();
		}
		
		errorAlert(msg, true);
	}


	@Override
	public void onGetCode() {
		successAlert("发送验证码成功，请注意查收", true);
	}

	@Override
	public void onCheckCodeSuccess() {
		successAlert("验证码验证成功", true);
		// The second phone dialog opens only after the code check succeeds.
		secondUpdatePasswprd_Dialog.show();
	}

	@Override
	public void onUpdataPhoneSuccess() {
		successAlert("更改手机号成功，请重新登录", true);
		firstUpdata_dialog.dismiss();
		secondUpdatePasswprd_Dialog.dismiss();
		
		
		// Read now because MyStorage.user is set to null below, before the delayed runnable runs.
		final String password = MyStorage.user.getPasswd();
		
		// LoginActivity starts 500 ms later, with the new phone as username and the current
		// password.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(VRUserActivity.this,LoginActivity.class);
				intent.putExtra("username", new_phone);
				intent.putExtra("password", password);
				startActivity(intent);
			}
		}, 500);
		
		
		// The saved username is replaced only if one was already stored; with none saved, nothing
		// is written.
		String save_phone = Utils.getSharedValue(this, null, "username");
		if(save_phone!=null){
			Utils.saveSharedSetting(this, null, "username", new_phone);
		}
		
		MyStorage.user = null;
		MyStorage.login_minute = -1;
		onResume();
		
	}

	@Override
	public void onUpdatePasswordSuccess() {
		successAlert("修改密码成功,请重新登录", true);
		updatepassword_dialog.dismiss();
		// The phone is captured before the user is cleared, because the runnable runs 500 ms
		// later.
		final String phone = MyStorage.user.getPhone();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(VRUserActivity.this,LoginActivity.class);
				intent.putExtra("username", phone);
				intent.putExtra("password", new_password);
				startActivity(intent);
			}
		}, 500);
		
		
		// Writes convertMD5 of the new password only if a password was already saved, so a login
		// that saved no password still has none saved.
		String save_pssword = Utils.getSharedValue(this, null, "password");
		if(save_pssword!=null){
			Utils.saveSharedSetting(this, null, "password", MD5Util.convertMD5(new_password));
		}
		
		MyStorage.user = null;
		MyStorage.login_minute = -1;
		onResume();
		
	}
	
}
