/*
 * Shows one tall drawable picture a horizontal strip at a time and lets the D-pad scroll that
 * strip. initData reads only the picture's size and opens a region decoder. show decodes the first
 * strip once. Each up or down key then shifts the strip by STEP, clamps it to the picture and
 * decodes just that region into the image view.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

public class DealDialog extends BaseDialog {
    private boolean isLoaded = false;
    private ImageView iv_deal;
    private Bitmap bitmap;
    private BitmapRegionDecoder bitmapRegionDecoder;
    /**
     * The window onto the picture spans the full width, and top and bottom stay DEFAULT_HEIGHT
     * (one sixth of the picture height) apart.
     */
    private int left,right,top,bottom,DEFAULT_HEIGHT;
    private int picWidth,picHeight;
    private int STEP;




    public DealDialog(Context context) {
        super(context, R.layout.dialog_deal);
        iv_deal = (ImageView) findViewById(R.id.iv_deal);
        initData();
    }

    @SuppressLint("ResourceType")
    private void initData() {
        STEP = FitViewUtil.scaleValue(getContext(), 1000.0F, 1);
        //获取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads the width and height without allocating pixels, so the whole picture is never
        // decoded at once.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.deal_all, options);
        int[] wh = new int[]{options.outWidth, options.outHeight};
        picWidth = wh[0];
        picHeight = wh[1];
        left = 0;
        top = 0;
        right = picWidth;
        DEFAULT_HEIGHT = picHeight/6;
        bottom = DEFAULT_HEIGHT;
        try {
            // If opening the decoder throws, it stays null and loadDealPic does nothing.
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(getContext().getResources().openRawResource(R.mipmap.deal_all), false);
        } catch (Exception e) {
        }

    }

    @Override
    public void show() {
        if (!isLoaded) {
            loadDealPic(0);
        }
        super.show();
    }

    private void loadDealPic(int nextY) {
        if (bitmapRegionDecoder != null) {
            if (canLoad(nextY)) {
                // Moves that would pass an edge snap the window to that edge. For example, with a
                // picture 6000 high (window 1000) and a STEP of 1000, the window goes 0–1000, then
                // 1000–2000, and so on. From 4000–5000, a down press reaches bottom 6000 and snaps
                // to 5000–6000.
                if ((top + nextY) <= 0) {
                    top = 0;
                    bottom = DEFAULT_HEIGHT;
                } else if ((bottom + nextY) >= picHeight) {
                    bottom = picHeight;
                    top =picHeight - DEFAULT_HEIGHT;
                }else{
                    top = top + nextY;
                    bottom = bottom + nextY;
                }
                Rect rect = new Rect(left, top, right, bottom);
                bitmap = bitmapRegionDecoder.decodeRegion(rect, new BitmapFactory.Options());
                iv_deal.setImageBitmap(bitmap);
                isLoaded = true;
            }

        }
    }
    private boolean canLoad(int nextY) {
        // Returns false only when the window already sits at the edge it is moving toward (top 0
        // moving up, or bottom at picHeight moving down), so the same strip is not decoded again.
        return (top + nextY >= 0 || (top > 0)) && ((bottom + nextY <= picHeight) || (bottom < picHeight));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                loadDealPic(-STEP);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                loadDealPic(STEP);
                break;
            default:
                break;
        }
        // Every key, including up and down, still goes on to the base class handling.
        return super.onKeyDown(keyCode, event);
    }
}
