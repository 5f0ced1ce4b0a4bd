/*
 * Shows either a loading panel or an alert panel with a status icon and message, plus optional
 * confirm and cancel buttons, over a style-themed dialog. The constructor inflates and scales the
 * layout, finds the views through initView, then makes the cancel button close the dialog through
 * setListener. init resets cancelability, hides both buttons and restores the opaque background.
 * The button setters and listener setters then configure the buttons, and showShort picks the
 * panel from a status code, sets the message and shows the dialog.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.utils.FitViewUtil;

/**
 * Dialog 加载，警告显示页面
 *
 */

public class CommonAlertDialog extends Dialog implements View.OnClickListener {

	private Button bt_confirm;// 关闭按钮

	private Button coomon_alert_cancle;

	private TextView tv_alert;

	private ImageView iv_alert;

	private TextView tv_loading;

	private View app_list_pb;

	private RelativeLayout relativeLayout;

	private View rl_alert;

	private View loading_rl;

	/**
	 * Looks up every view from the inflated layout, so it must run after setContentView; the
	 * cancel button starts GONE and is only brought back by setCancleButtonStr.
	 */
	private void initView() {
		// 控件的查询
		relativeLayout = (RelativeLayout)findViewById(R.id.coomon_alertA_rl_main);
		// 关闭按钮
		bt_confirm = (Button) findViewById(R.id.coomon_alert_bt);

		tv_alert = (TextView)findViewById(R.id.tv_alert);

		iv_alert = (ImageView)findViewById(R.id.iv_alert);

		rl_alert = findViewById(R.id.rl_alert);

		loading_rl = findViewById(R.id.loading_rl);

		tv_loading = (TextView)findViewById(R.id.tv_loading);

		app_list_pb = findViewById(R.id.inclue);//获取peogressbar控件布局

		coomon_alert_cancle = (Button)findViewById(R.id.coomon_alert_cancle);

		coomon_alert_cancle.setVisibility(View.GONE);

		// The progress view lookup may return null, so it is only made visible when found.
		if(app_list_pb != null){
			app_list_pb.setVisibility(View.VISIBLE);//显示peogressbar控件布局
		}
	}

	/**
	 * 自定义样式的构造方法
	 *
	 * @param context
	 *            上下文环境
	 */
	public CommonAlertDialog(Context context) {
		// 自定义样式
		super(context, R.style.mydialog);
		// 去掉dialog的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置dialog加载的布局
		setContentView(R.layout.common_alert_dialog);
		// 设置dialog是自适应的

		FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.coomon_alertA_rl_main));

		// setListener below depends on coomon_alert_cancle having been found here.
		initView();

		// 界面控件监听
		setListener();

	}

	private void setListener() {
		coomon_alert_cancle.setOnClickListener(this);
	}

	/**
	 * Only the cancel button is registered with this listener, so clicking it cancels the dialog
	 * unless setCancleListener replaced it.
	 */
	@Override
	public void onClick(View v) {
		cancel();
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden buttons' space in the layout.
	 */
	public void init(){
		setCancelable(true);
		setButtonStr(null);
		setCancleButtonStr(null);
		setDialogBackGround(false);
	}

	/**
	 * null hides the button and restores its default text; a non-null label also clears any
	 * earlier confirm listener, so setConfirmListener must be called after this.
	 */
	public void setButtonStr(String button_str){

		if(button_str == null){
			bt_confirm.setVisibility(View.INVISIBLE);
			bt_confirm.setText("确定");
			return;
		}else {
			bt_confirm.setVisibility(View.VISIBLE);
			bt_confirm.setText(button_str);
			bt_confirm.setOnClickListener(null);
			// Gives the confirm button focus so a key press lands on it.
			bt_confirm.requestFocus();
		}
	}

	public void setDialogBackGround(boolean isTransparent){
		if(isTransparent){
			relativeLayout.setBackgroundResource(R.color.transparent);
		}else{
			relativeLayout.setBackgroundResource(R.drawable.shape_vr_market_login_dialog_bg);
		}

	}

	/**
	 * A non-null label re-registers the dialog itself as listener, overriding an earlier
	 * setCancleListener, so call that afterwards.
	 */
	public void setCancleButtonStr(String button_str){
		if(button_str == null){
			coomon_alert_cancle.setVisibility(View.INVISIBLE);
			coomon_alert_cancle.setText("取消");
			return;
		}else {
			setListener();
			coomon_alert_cancle.setVisibility(View.VISIBLE);
			coomon_alert_cancle.setText(button_str);
		}
	}

	public void setConfirmListener(View.OnClickListener listener) {
		// A null listener is ignored and the previous one stays.
		if(listener != null){
			bt_confirm.setOnClickListener(listener);
		}

	}

	public void setCancleListener(View.OnClickListener listener) {
		if(listener != null)
			coomon_alert_cancle.setOnClickListener(listener);
	}

	public void setLoadingText(String loadingText) {
		// null falls back to the app's loading string resource.
		if(loadingText == null)
			loadingText = Application.getInstance().getString(R.string.alert_loading);
		tv_loading.setText(loadingText);
	}

	/**
	 * Status 0 cancels a showing dialog and returns without touching the message; 1 shows the
	 * loading panel; 2, 3 and 4 show the alert panel with the failure, success or yellow icon;
	 * other values keep the current panels. For example, showShort("ok", 3) sets the success icon,
	 * sets "ok" and shows.
	 */
	public void showShort(String msg, int status) {

		switch (status){
			case 0:
				if(isShowing()){
					cancel();
				}
				return;
			case 1:
				loading();
				break;

			case 2:
				alert(R.mipmap.failure_alert);
				break;

			case 3:
				alert(R.mipmap.success_alert);
				break;

			case 4:
				alert(R.mipmap.alert_yellow);
				break;

			default:break;
		}
		tv_alert.setText(msg);
		super.show();
	}

	/**
	 * Swaps the alert panel in and the loading panel out before setting the icon.
	 */
	private void alert(int resouse) {
		rl_alert.setVisibility(View.VISIBLE);
		loading_rl.setVisibility(View.GONE);
		iv_alert.setImageResource(resouse);
	}

	private void loading() {
		rl_alert.setVisibility(View.GONE);
		loading_rl.setVisibility(View.VISIBLE);
	}

	// 监听系统按键
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
