/*
 * Dialog with no title bar whose layout is inflated and scaled to the screen before it is set as
 * content.
 */
package com.lanrivel.m_base.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

/**
 * 对话框基类：无标题，加载指定布局并按屏幕缩放
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.mydialog);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root has no layout params and FitViewUtil scales only
        // its text and padding, not its size or margins.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        if (view instanceof ViewGroup) {
            FitViewUtil.scaleContentView((ViewGroup) view);
        }
        setContentView(view);
    }
}
