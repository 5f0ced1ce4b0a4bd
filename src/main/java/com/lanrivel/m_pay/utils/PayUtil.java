/*
 * Starts a payment screen for a result, choosing DBPayActivity or SelfPayActivity from the
 * configured channel code.
 */
package com.lanrivel.m_pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.m_pay.ui.DBPayActivity;
import com.lanrivel.m_pay.ui.SelfPayActivity;

public class PayUtil {

	public static void pay(Activity activity, Intent intent, int requestCode) {

		if (activity != null && intent != null) {

			// Only this exact channel code gets DBPayActivity; any other value gets
			// SelfPayActivity.
			if ("alishichang".equals(BaseMyConfigConstant.CHANNELCODE)) {
				intent.setClass(activity, DBPayActivity.class);
			}
			else {
				intent.setClass(activity, SelfPayActivity.class);
			}

			activity.startActivityForResult(intent, requestCode);
		}
	}

}
