// Stand-in for the RecyclerViewBridge of the com.open.tvwidget TV widget library: the focus effect
// for list items, which zooms the focused item and draws a border around it on the MainUpView.
package com.open.tvwidget.bridge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class RecyclerViewBridge extends EffectNoDrawBridge {

    private static final float BORDER_WIDTH = 4f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int[] mUpLocation = new int[2];
    private final int[] mFocusLocation = new int[2];

    public RecyclerViewBridge() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(BORDER_WIDTH);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Draws the border around the focused view as it is now, zoom included.
     */
    @Override
    public void onDrawMainUpView(Canvas canvas) {
        if (mFocusView == null || !mFocusView.isAttachedToWindow()) {
            return;
        }
        mMainUpView.getLocationInWindow(mUpLocation);
        mFocusView.getLocationInWindow(mFocusLocation);
        float width = mFocusView.getWidth() * mFocusView.getScaleX();
        float height = mFocusView.getHeight() * mFocusView.getScaleY();
        // getLocationInWindow already includes the zoom, which grows around the view's pivot.
        float left = mFocusLocation[0] - mUpLocation[0];
        float top = mFocusLocation[1] - mUpLocation[1];
        mRect.set(left, top, left + width, top + height);
        canvas.drawRect(mRect, mPaint);
    }
}
