/*
 * Shows two bitmaps in a scaled dialog and tells an optional listener whenever the dialog is
 * dismissed. The back key dismisses it, so both back presses and direct dismiss calls reach the
 * listener first.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.view.MLImageView;

/**
 * Dialog 加载，自定义显示页面
 * 
 */

public class TwoDBarcodeDialog3 extends Dialog {

	private OnKeyBackListener onKeyBackListener;

	public TwoDBarcodeDialog3(Context context, Bitmap bitmap01, Bitmap bitmap02) {
		// 自定义样式
		super(context, R.style.mydialog);
		// 去掉dialog的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置dialog加载的布局
		setContentView(R.layout.two_d_barcode_dialog3);
		// 设置dialog是自适应的
        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.two_d_barcode_rl));

		MLImageView iv_code01 = (MLImageView) findViewById(R.id.success_buy_iv01);
		MLImageView iv_code02 = (MLImageView) findViewById(R.id.success_buy_iv02);

		// A null bitmap leaves that image view with whatever the layout gives it.
		if(bitmap01 != null){
			iv_code01.setImageBitmap(bitmap01);
		}
		if(bitmap02 != null){
			iv_code02.setImageBitmap(bitmap02);
		}

	}

	public OnKeyBackListener getOnKeyBackListener() {
		return onKeyBackListener;
	}

	public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
		this.onKeyBackListener = onKeyBackListener;
	}

	public interface OnKeyBackListener{
		void onKeyBack();
	}

	/**
	 * The listener runs on every dismiss, before the window closes, not only on the back key.
	 */
	@Override
	public void dismiss() {
		if(onKeyBackListener != null){
			onKeyBackListener.onKeyBack();
		}
		super.dismiss();
	}

	// 监听系统按键
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK :
				if(isShowing())
					dismiss();
				break;
			default:
				break;
		}
		// Returns false for every key, the back key included, so the event is never reported as
		// consumed here.
		return false;
	}
}
