/*
 * Converts pixel sizes from a 3840x2160 design to the real screen. scaleValue computes the width,
 * height or smaller ratio, scaleView applies it to one view's text size, padding, size and
 * margins, and scaleContentView walks a whole tree. Each view must be scaled only once, because a
 * second pass multiplies by the ratio again.
 */
package com.lanrivel.m_base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕适配：布局按 3840x2160 的设计稿以像素编写，运行时按实际屏幕等比缩放
 */
public class FitViewUtil {

    public static final int UI_WIDTH = 3840;
    public static final int UI_HEIGHT = 2160;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 按屏幕缩放设计稿上的数值
     *
     * @param type 0 按宽度，1 按高度，其它取宽高中较小的比例
     */
    public static int scaleValue(Context context, float value, int type) {
        DisplayMetrics dm = getDisplayMetrics(context);
        float scaleWidth = (float) dm.widthPixels / UI_WIDTH;
        float scaleHeight = (float) dm.heightPixels / UI_HEIGHT;
        float scale;
        if (type == 0) {
            scale = scaleWidth;
        } else if (type == 1) {
            scale = scaleHeight;
        } else {
            // Text and other values use the smaller ratio so they fit both ways. On 1920x1200 the
            // width gives 0.5 and the height 0.556, so 0.5 is used.
            scale = Math.min(scaleWidth, scaleHeight);
        }
        // Example on 1280x720: the scale is 1/3, so 100 design pixels become round(33.3) = 33.
        return Math.round(value * scale);
    }

    public static int scaleTextValue(Context context, float value) {
        return scaleValue(context, value, 2);
    }

    public static void setTextSize(TextView textView, float size) {
        // The size is set in raw pixels, since it is already scaled for the screen.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextValue(textView.getContext(), size));
    }

    /**
     * 缩放整个布局（自身及所有子 View）
     */
    public static void scaleContentView(ViewGroup contentView) {
        // The group scales itself first. Child groups recurse and so scale themselves too, while
        // leaf views are scaled directly.
        scaleView(contentView);
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View child = contentView.getChildAt(i);
            if (child instanceof ViewGroup) {
                scaleContentView((ViewGroup) child);
            } else {
                scaleView(child);
            }
        }
    }

    /**
     * 缩放单个 View 的宽高、外边距、内边距和字号
     */
    public static void scaleView(View view) {
        Context context = view.getContext();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the current size is treated as a design value and
            // scaled.
            setTextSize(textView, textView.getTextSize());
        }
        // Horizontal padding uses the width ratio and vertical padding uses the height ratio.
        view.setPadding(scaleValue(context, view.getPaddingLeft(), 0), scaleValue(context, view.getPaddingTop(), 1),
                scaleValue(context, view.getPaddingRight(), 0), scaleValue(context, view.getPaddingBottom(), 1));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Views without layout params, such as a root inflated with no parent, keep their size
            // and margins; only their text and padding were scaled.
            return;
        }
        // MATCH_PARENT、WRAP_CONTENT 为负数，不缩放
        if (params.width > 0) {
            params.width = scaleValue(context, params.width, 0);
        }
        if (params.height > 0) {
            params.height = scaleValue(context, params.height, 1);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            mp.leftMargin = scaleValue(context, mp.leftMargin, 0);
            mp.topMargin = scaleValue(context, mp.topMargin, 1);
            mp.rightMargin = scaleValue(context, mp.rightMargin, 0);
            mp.bottomMargin = scaleValue(context, mp.bottomMargin, 1);
        }
        // Reassigning the params makes the view lay out again with the new values.
        view.setLayoutParams(params);
    }

    /**
     * 测量并返回 View 的宽度
     */
    public static int getViewWidth(View view) {
        measureView(view);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        measureView(view);
        return view.getMeasuredHeight();
    }

    private static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Unspecified lets the view choose its own size, while positive fixed sizes are measured
        // as exact.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (p != null && p.width > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(p.width, View.MeasureSpec.EXACTLY);
        }
        if (p != null && p.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
    }
}
