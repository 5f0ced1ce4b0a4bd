/*
 * Turns any Drawable into a Bitmap, either by reusing the bitmap the drawable already holds or by
 * drawing it onto a new one.
 */
package com.lanrivel.watchbar.tv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * Drawable 转 Bitmap
     *
     * @param canReuse true 时若 drawable 本身持有 Bitmap 就直接返回它（不复制，如每帧绘制时）；
     *                 false 时总是画到一张新的 Bitmap 上（调用方要长期持有，如交给 GL 做纹理，Glide 回收自己的图也不受影响）
     */
    public static Bitmap drawableToBitmap(Drawable drawable, boolean canReuse) {
        if (canReuse) {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable instanceof GlideBitmapDrawable) {
                return ((GlideBitmapDrawable) drawable).getBitmap();
            }
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so both sides are clamped to at least one pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        // Opaque drawables need no alpha, so RGB_565 uses half the memory per pixel of ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds as a side effect.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
