/*
 * Gives every item of a RecyclerView a gap after it and paints a divider into that gap.
 * getItemOffsets reserves dividerSize pixels below each item when orientation is 0, and to its
 * right for any other value. onDraw then fills exactly that strip, so the two methods must agree
 * on orientation and size.
 */
package com.lanrivel.watchbar.tv.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrivel.m_base.utils.FitViewUtil;

/**
 * 列表分割线：orientation 0 为纵向列表（分割线在每项下方），1 为横向列表（分割线在每项右侧）；
 * dividerSize 按设计稿尺寸缩放，dividerColor 为 0 时只留间距
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        // The size is scaled once here, so the offsets and the drawn rectangles both use the same
        // pixel value.
        this.dividerSize = FitViewUtil.scaleValue(context, dividerSize, 1);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every child gets the gap, the last one included.
        if (orientation == 0) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only a color int of exactly 0 (fully transparent black) skips drawing; the offsets still
        // apply, so a blank gap remains.
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerSize, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom(), paint);
            }
        }
    }
}
