/*
 * A TextViewWithTTF that can paint an image centred on its top edge, over the text. The image path
 * and size come from XML attributes or from setCornerImagePath. setBitmap loads the image through
 * Glide on an AsyncTask worker, then on the UI thread scales it to cornerWidth by cornerHeight,
 * stores it in cornerBitmap and invalidates. onDraw paints the image only while isDrawCorner is 1.
 * The size must be set before a load starts, because setBitmap does nothing while either dimension
 * is zero or less.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.open.tvwidget.view.TextViewWithTTF;

/**
 * 功能描述：带角标的TextView
 */

public class CornerTextView extends TextViewWithTTF {

    private Paint drawCornerPaint = new Paint();
    /**
     * Stays null until a load finishes, and drawCorner skips drawing while it is null.
     */
    private Bitmap cornerBitmap;
    private Rect drawCornerRect;
    //角标图片路径
    private String cornerImgPath;
    //角标宽高
    private int cornerWidth;
    private int cornerHeight;
    //是否绘制角标
    private int isDrawCorner=0;
    public CornerTextView(Context context){
        super(context);
        initData(null);
    }

    public CornerTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        initData(attrs);

    }

    public CornerTextView(Context context, String aTTFName) {
        super(context, aTTFName);
    }

    /**
     * The width is scaled with FitViewUtil mode 0 and the height with mode 1 before setBitmap
     * runs, so the load already uses the scaled size. With no attrs nothing is read or loaded.
     */
    private void initData(AttributeSet attrs){
        if(attrs!=null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CornerTextView);
            cornerImgPath=ta.getString(R.styleable.CornerTextView_corner_img);
            cornerWidth=ta.getInt(R.styleable.CornerTextView_corner_width,0);
            cornerWidth= FitViewUtil.scaleValue(getContext(),cornerWidth, 0);
            cornerHeight=ta.getInt(R.styleable.CornerTextView_corner_height,0);
            cornerHeight=FitViewUtil.scaleValue(getContext(),cornerHeight, 1);
            // Only the value 1 makes onDraw paint the corner; the default 0 or any other value
            // leaves plain text.
            isDrawCorner=ta.getInt(R.styleable.CornerTextView_is_draw_corner,0);
            if(cornerImgPath!=null){
                setBitmap();
            }
        }

        init();
    }

    /**
     * 初始化值
     */
    private void init() {

        initCorner();
    }


    /**
     * 初始化角标功能
     */

    private void initCorner() {
        drawCornerPaint = new Paint();
        // 设置抗锯齿
        drawCornerPaint.setAntiAlias(true);
    }


    /**
     * 重写父类绘制方法，绘制角标
     *
     * @param canvas
     */

    @Override
    protected void onDraw(Canvas canvas) {
        // 调用父类绘制
        super.onDraw(canvas);
        if(isDrawCorner==1){
            drawCorner(canvas);
        }

    }

    /**
     * 绘制角标
     *
     * @param canvas
     */
    private void drawCorner(Canvas canvas) {
        if (cornerBitmap != null) {

            canvas.save();
            // Centres the image on the top edge: a view 200 wide with cornerWidth 60 gives left 70
            // and a rect from x 70 to 130 and from y 0 to cornerHeight.
            int left =(getWidth()-cornerWidth)/2;
            drawCornerRect=new Rect(left ,0,cornerWidth+left,cornerHeight);
            // The null source rect draws the whole bitmap, stretched to fill the rect.
            canvas.drawBitmap(cornerBitmap, null,drawCornerRect, drawCornerPaint);
            canvas.restore();
        }
    }

    public CornerTextView setBitmap() {
        if(cornerImgPath==null||cornerWidth<=0||cornerHeight<=0)return this;
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap temp_bitmap=null;
                try {
                    // get() blocks this worker thread until Glide finishes; any exception leaves
                    // the result null, so onPostExecute keeps the current bitmap.
                    temp_bitmap = Glide.with(getContext()).load(cornerImgPath).asBitmap().into(cornerWidth, cornerHeight).get();
                } catch (Exception e) {
                }
                return temp_bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap temp_bitmap) {
                if (temp_bitmap != null) {
                    // onPostExecute runs on the UI thread, so cornerBitmap is only swapped there,
                    // and invalidate makes onDraw paint the new image.
                    cornerBitmap =scaleBitmap(temp_bitmap,cornerWidth,cornerHeight);
                    CornerTextView.this.invalidate();
                }
                super.onPostExecute(temp_bitmap);
            }
        };
        task.execute();

        return this;
    }

    /**
     * 缩放图片
     * @param bitmap
     * @param corner_width
     * @param corner_height
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int corner_width, int corner_height) {
        Bitmap scale_bitmap=null;
        if(bitmap!=null&&corner_height>0&&corner_width>0){
            int temp_width=bitmap.getWidth();
            int temp_height=bitmap.getHeight();
            // Each axis gets its own factor, so the result is exactly the target size even when
            // the aspect ratio differs: a 120 by 80 image aimed at 60 by 20 gives 0.5 and 0.25.
            // Null input or a size of zero or less returns null.
            float scaleWidth = ((float) corner_width / temp_width);
            float scaleHeight = ((float) corner_height / temp_height);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            scale_bitmap= Bitmap.createBitmap(bitmap, 0, 0, temp_width, temp_height, matrix, true);

        }
        return scale_bitmap;
    }
    public CornerTextView setCornerImagePath(String corner_img_path) {
        // Skips the reload when the same path is set again.
        if(corner_img_path==null||!corner_img_path.equals(cornerImgPath)){
            this.cornerImgPath = corner_img_path;
            setBitmap();
        }
        return this;
    }
    public CornerTextView setIsDrawCorner(int isDrawCorner) {
        // Takes effect on the next draw, since this does not call invalidate.
        this.isDrawCorner = isDrawCorner;
        return this;
    }



}
