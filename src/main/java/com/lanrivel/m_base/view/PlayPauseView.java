/*
 * Draws a play or pause glyph scaled to the view's current size in one shared paint colour. play()
 * and pause() only flip the flag and invalidate, so the next onDraw paints the other shape.
 */
package com.lanrivel.m_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放/暂停按钮：播放中画暂停的两条竖线，暂停时画播放的三角形
 */
public class PlayPauseView extends View {

    /**
     * Used for both shapes; anti-aliasing smooths the triangle's slanted edges. Both constructors
     * set it to white, and setBtnColor replaces the colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean isPlaying;

    public PlayPauseView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void play() {
        isPlaying = true;
        invalidate();
    }

    public void pause() {
        isPlaying = false;
        invalidate();
    }

    public void setBtnColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The path object is reused across draws, so it must be cleared here or the previous
        // triangle's segments would pile up.
        path.reset();
        if (isPlaying) {
            // Each bar is one fifth of the width and inset one fifth from its side: for w=100 the
            // bars span x 20–40 and 60–80, leaving a 20-wide gap.
            float barWidth = w / 5;
            canvas.drawRect(w / 5, h / 5, w / 5 + barWidth, h * 4 / 5, paint);
            canvas.drawRect(w * 4 / 5 - barWidth, h / 5, w * 4 / 5, h * 4 / 5, paint);
        } else {
            path.moveTo(w / 4, h / 5);
            path.lineTo(w * 4 / 5, h / 2);
            path.lineTo(w / 4, h * 4 / 5);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
