/*
 * Shows one banner image in an ImageView: a Bitmap is set directly, while any other value is cast
 * to String and loaded by Glide as either a file path or a URL, depending on the isLocal flag
 * fixed at construction.
 */
package com.lanrivel.watchbar.tv.common.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Banner 用 Glide 显示图片：Bitmap 直接显示，字符串为网络地址（isLocal 为 true 时为本地文件路径）
 */
public class GlideImageLoader {

    private boolean isLocal;

    public GlideImageLoader() {
    }

    /**
     * @param isLocal 图片为本地文件路径（如已下载的开屏广告）
     */
    public GlideImageLoader(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * @param placePic 占位图，-1 为不用
     */
    public void displayImage(Context context, Object path, ImageView imageView, int placePic) {
        // A Bitmap is checked first, so it is shown directly even when isLocal is true.
        if (path instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) path);
        } else if (isLocal) {
            Glide.with(context).load(new File((String) path)).placeholder(placePic).into(imageView);
        } else {
            Glide.with(context).load((String) path).placeholder(placePic).into(imageView);
        }
    }
}
