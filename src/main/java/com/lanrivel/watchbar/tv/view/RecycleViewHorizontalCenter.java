/*
 * Adds smoothToCenter, which scrolls a horizontal list until the item at a given position sits in
 * its middle.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

/**
 * 横向列表：选中项平滑滚动到水平居中
 */
public class RecycleViewHorizontalCenter extends RecyclerViewTV {

    public RecycleViewHorizontalCenter(Context context) {
        super(context);
    }

    public RecycleViewHorizontalCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewHorizontalCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 将position对应的子View滚动到列表中间；该项尚未布局时先滚动到它
     */
    public void smoothToCenter(int position) {
        if (getLayoutManager() == null) {
            return;
        }
        View child = getLayoutManager().findViewByPosition(position);
        // An item that is not laid out yet has no view to measure, so the list only scrolls toward
        // it; a later call, once the item is visible, does the centring.
        if (child == null) {
            smoothScrollToPosition(position);
            return;
        }
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int center = getWidth() / 2;
        // The scroll distance is the item's centre minus the list's centre. Left 800 and width 200
        // give a centre of 900; a list 1280 wide has its centre at 640, so the list scrolls 260
        // pixels.
        smoothScrollBy(childCenter - center, 0);
    }
}
