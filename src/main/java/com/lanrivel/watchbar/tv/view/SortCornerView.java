/*
 * Draws an optional image badge in the top-right corner of an ImageView, on top of the normal
 * image. The badge path, width, height and draw flag come from XML attributes, and the sizes are
 * scaled through FitViewUtil. setBitmap loads the image with Glide on an AsyncTask background
 * thread, then stores it and redraws on the main thread. onDraw paints the badge only when
 * isDrawCorner is 1, and the public setters return the view for chaining.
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
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

public class SortCornerView extends AppCompatImageView {

    private Paint drawCornerPaint;// 需要绘制的画笔
    private Rect drawCornerRect;// 需要绘制的矩形
    private Bitmap cornerBitmap;
    private String cornerImgPath;
    private int cornerWidth;
    private int cornerHeight;
    /**
     * Only the value 1 turns the badge on; any other value hides it.
     */
    private int isDrawCorner=0;

    public SortCornerView(Context context) {
        super(context);
        initData(null);
    }

    public SortCornerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(attrs);
    }

    public SortCornerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(attrs);
    }

    /**
     * Without attributes the width and height stay 0, so setBitmap will never load and the badge
     * cannot appear. Loading starts here only when a path attribute is present.
     */
    private void initData(AttributeSet attrs){
        drawCornerPaint=new Paint();
        if(attrs!=null){
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SortCornerView);
            //绘角图片地址
            cornerImgPath=array.getString(R.styleable.SortCornerView_cornerImgPath);
            //绘角图片宽度
            cornerWidth=array.getInt(R.styleable.SortCornerView_cornerWidth,0);
            cornerWidth= FitViewUtil.scaleValue(getContext(),cornerWidth,0);
            //绘角图片高度
            cornerHeight=array.getInt(R.styleable.SortCornerView_cornerHeight,0);
            cornerHeight=FitViewUtil.scaleValue(getContext(),cornerHeight,1);
            //角标是否显示
            isDrawCorner=array.getInt(R.styleable.SortCornerView_isDrawCornerImg,0);
            if(cornerImgPath!=null){
                setBitmap();
            }
        }
        // This runs after the sizes are read, so initCorner scales to the configured width and
        // height.
        init();
    }

    private void init(){
        initCorner();
    }


    /**
     * scaleBitmap returns null for a null bitmap, so this keeps a badge only if one is already
     * set. A bitmap from setBitmap arrives already sized by Glide.
     */
    private void initCorner(){
        drawCornerPaint = new Paint();
        drawCornerPaint.setAntiAlias(true);
        cornerBitmap=scaleBitmap(cornerBitmap,cornerWidth,cornerHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isDrawCorner==1){
            drawCorner(canvas);
        }
    }


    /**
     * The destination rect is the top-right cornerWidth x cornerHeight area, e.g. a view 300 wide
     * with cornerWidth 60 gives Rect(240, 0, 300, cornerHeight). The null source rect stretches
     * the whole bitmap into it.
     */
    private void drawCorner(Canvas canvas ){
        if(cornerBitmap!=null){
            canvas.save();
            int left=getWidth()-cornerWidth;
            drawCornerRect=new Rect(left,0,getWidth(),cornerHeight);
            canvas.drawBitmap(cornerBitmap, null, drawCornerRect, drawCornerPaint);
            canvas.restore();
        }
    }


    /**
     * Nothing loads unless there is a path and both sizes are positive. The blocking Glide get
     * runs off the main thread. A failed load returns null and leaves the current badge in place;
     * a successful one is stored on the main thread and followed by invalidate.
     */
    public SortCornerView setBitmap(){
        if(cornerImgPath!=null&&cornerWidth>0&&cornerHeight>0){
            AsyncTask<Void,Void,Bitmap> task=new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    Bitmap bitmap=null;
                    try {
                        bitmap= Glide.with(getContext())
                                .load(cornerImgPath)
                                .asBitmap().into(cornerWidth,cornerHeight)
                                .get();
                    }catch (Exception e){
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap temp_bitmap) {
                    if(temp_bitmap!=null){
                        cornerBitmap=temp_bitmap;
                        invalidate();
                    }
                    super.onPostExecute(temp_bitmap);
                }
            };
            task.execute();
        }
        return this;
    }

    /**
     * Scale factors are target size over source size, e.g. 120x80 into 60x40 gives 0.5 by 0.5. The
     * method returns null when the bitmap is null or either target size is not positive.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int corner_width, int corner_height) {
        Bitmap bit=null;
        if (bitmap!=null&&(corner_height>0 &&corner_width>0)){
        int temp_width=bitmap.getWidth();
        int temp_height=bitmap.getHeight();
        float scaleWidth = (float) corner_width / temp_width;
        float scaleHeight = (float) corner_height / temp_height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bit= Bitmap.createBitmap(bitmap, 0, 0, temp_width, temp_height,
                matrix, true);}
        return bit;
    }

    public SortCornerView setCornerImagePath(String corner_img_path){
        // Reloads only when the new path differs from the stored one. A null path passes this
        // check, but setBitmap then skips loading, so the previous badge stays.
        if(corner_img_path==null||!corner_img_path.equals(cornerImgPath)){
            cornerImgPath=corner_img_path;
            setBitmap();
        }
        return this;
    }

    /**
     * No invalidate is called here, so a change appears on the view's next draw.
     */
    public SortCornerView setIsDraw360Corner(int isDrawCorner) {
        this.isDrawCorner = isDrawCorner;
        return this;
    }
}
