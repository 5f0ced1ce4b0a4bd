/*
 * An image view clipped to a four-sided outline, made by moving each corner of the view by its own
 * pair of offsets. It adds a coloured caption band along the bottom edge, an optional corner image
 * near the top and an optional border on the outline. onDraw clips first, so the image, band,
 * caption and corner image are all cut to the outline. It then draws the image, the band and its
 * text, the corner image and the border, in that order. onDrawCutImgae rebuilds cut_path on every
 * draw and drawBorder strokes that same path, so the border must stay after the clip. The corner
 * image comes either from a resource, decoded at once, or from a path loaded through Glide in the
 * background.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

public class CutImageView extends AppCompatImageView {
    //左边视频水平偏移
    private int offset_left_x;
    //左边视频垂直偏移
    private int offset_left_y;
    //右边视频水平偏移
    private int offset_right_x;
    //右边视频垂直偏移
    private int offset_right_y;
    //左边图片水平偏移
    private int offset_b_left_x;
    //左边图片垂直偏移
    private int offset_b_left_y;
    //右边图片水平偏移
    private int offset_b_right_x;
    //右边图片垂直偏移
    private int offset_b_right_y;
    //修饰图片对象
    private Bitmap bitmap;
    //修饰图片路径
    private String corner_img_path;
    /**
     * -1 means no resource, in which case setBitmap falls back to corner_img_path.
     */
    private int corner_resource_id = -1;
    private Path mTextPath = new Path();
    private String mTextContent;
    //字体边距
    private float mPadding;
    //容器背景颜色
    private int mBackgroundColor;
    //字体颜色
    private int mTextColor;
    //字体大小
    private float mTextSize;
    //文字容器背景画笔
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //文字画笔
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * setmTextContent cuts longer captions to max_num - 2 characters plus an ellipsis.
     */
    private int max_num = 16;//文字最多显示max_num个字符
    //裁剪画笔
    private Paint cut_paint = new Paint();
    private int state = -1;
    private final int START = 1;
    //绘制图形
    private Matrix matrix;
    private Path cut_path;
    private String real_text;
    private int textViewHeight;

    //边框宽度
    private int border_width;
    //边框颜色
    private int border_color;
    //边框圆角
    private int border_radius;
    //修饰角标宽高
    private int corner_width;
    private int corner_height;
    //修饰图片位置 1表示右上,0表示左上
    private int corner_location=1;
    //旋转偏移
    private int corner_offset;

    /**
     * Only 1 changes the caption angle, turning it the other way; the default 2 and other values
     * keep the angle from getDegree.
     */
    private int rotate_direction;//旋转方向

    public CutImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    /**
     * Offsets and sizes read from XML are scaled with FitViewUtil. X offsets and widths use mode
     * 0, y offsets and heights use mode 1, and text size, padding and border radius use mode 2.
     */
    private void init(Context context, AttributeSet attrs) {
        // 解析自定义属性
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CutImageView);
            offset_left_x = ta.getInt(R.styleable.CutImageView_offset_left_x, 0);
            offset_left_y = ta.getInt(R.styleable.CutImageView_offset_left_y, 0);
            offset_right_x = ta.getInt(R.styleable.CutImageView_offset_right_x, 0);
            offset_right_y = ta.getInt(R.styleable.CutImageView_offset_right_y, 0);

            offset_b_left_x = ta.getInt(R.styleable.CutImageView_offset_b_left_x, 0);
            offset_b_left_y = ta.getInt(R.styleable.CutImageView_offset_b_left_y, 0);
            offset_b_right_x = ta.getInt(R.styleable.CutImageView_offset_b_right_x, 0);
            offset_b_right_y = ta.getInt(R.styleable.CutImageView_offset_b_right_y, 0);

            mTextContent = ta.getString(R.styleable.CutImageView_text_content);
            // Keeps the full string in real_text and a truncated copy in mTextContent.
            setmTextContent(mTextContent);
            mTextColor = ta.getColor(R.styleable.CutImageView_text_color, Color.parseColor("#ffffff"));
            mTextSize = ta.getDimension(R.styleable.CutImageView_text_size, 24);
            mBackgroundColor = ta.getColor(R.styleable.CutImageView_background_color, Color.parseColor("#FF4081"));
            mPadding = ta.getDimension(19, 5);
            textViewHeight=ta.getInt(R.styleable.CutImageView_textview_height,20);

            rotate_direction=ta.getInt(R.styleable.CutImageView_rotate_direction,2);

            offset_left_x = FitViewUtil.scaleValue(getContext(),offset_left_x, 0);
            offset_right_x = FitViewUtil.scaleValue(getContext(),offset_right_x, 0);
            offset_b_left_x = FitViewUtil.scaleValue(getContext(),offset_b_left_x, 0);
            offset_b_right_x = FitViewUtil.scaleValue(getContext(),offset_b_right_x, 0);

            offset_left_y = FitViewUtil.scaleValue(getContext(),offset_left_y, 1);
            offset_right_y = FitViewUtil.scaleValue(getContext(),offset_right_y, 1);
            offset_b_left_y = FitViewUtil.scaleValue(getContext(),offset_b_left_y, 1);
            offset_b_right_y = FitViewUtil.scaleValue(getContext(),offset_b_right_y, 1);

            mTextSize=FitViewUtil.scaleValue(getContext(),mTextSize, 2);
            mPadding=FitViewUtil.scaleValue(getContext(),mPadding, 2);
            textViewHeight=FitViewUtil.scaleValue(getContext(),textViewHeight, 1);

            // When both a resource id and a path are set, setBitmap uses the resource id.
            corner_resource_id=ta.getResourceId(R.styleable.CutImageView_corner_img,-1);
            corner_img_path=ta.getString(R.styleable.CutImageView_corner_img_path);
            corner_width=ta.getInt(R.styleable.CutImageView_corner_width,0);
            corner_width= FitViewUtil.scaleValue(getContext(),corner_width, 0);
            corner_height=ta.getInt(R.styleable.CutImageView_corner_height,0);
            corner_height=FitViewUtil.scaleValue(getContext(),corner_height, 1);
            corner_location=ta.getInt(R.styleable.CutImageView_corner_location, 1);
            corner_offset=ta.getInt(R.styleable.CutImageView_corner_offset, 0);
            corner_offset=FitViewUtil.scaleValue(getContext(),corner_offset, 0);

            border_width=ta.getInt(R.styleable.CutImageView_border_width,0);
            border_width=FitViewUtil.scaleValue(getContext(),border_width, 0);

            border_radius=ta.getInt(R.styleable.CutImageView_border_radius,0);
            border_radius=FitViewUtil.scaleValue(getContext(),border_radius, 2);

            border_color=ta.getColor(R.styleable.CutImageView_border_color,getResources().getColor(R.color.common_bt_focust));
            // Width and height are already read above, so a path load started here gets the scaled
            // target size.
            if(corner_resource_id!=-1||corner_img_path!=null){

                setBitmap();

            }
            ta.recycle();

        }
        cut_paint.setAntiAlias(true);
        // Centre alignment is needed because drawText passes the horizontal midpoint as x.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip must come before super.onDraw so the image itself is cut to the outline.
        onDrawCutImgae(canvas);
        super.onDraw(canvas);
        onDrawTextView(canvas);
        drawCorner(canvas);
        drawBorder(canvas);

    }

    /**
     * 绘制边框
     * @param canvas
     */
    private void drawBorder(Canvas canvas) {
        if(border_width!=0){
            canvas.save();
            Paint mPaint=new Paint();
            mPaint.setStrokeWidth(border_width);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(border_color);
            mPaint.setAntiAlias(true);
            // The clip from onDrawCutImgae is still in force, so only the half of the stroke
            // inside the outline shows.
            canvas.drawPath(cut_path,mPaint);
            canvas.restore();
        }
    }

    /**
     * 绘制角标
     *
     * @param canvas
     */
    private void drawCorner(Canvas canvas) {
        // Resizes the bitmap to the corner size on every draw; after the first pass it already
        // matches, so both factors are 1.
        scaleCornerBitmap();
        if (bitmap != null) {
            Paint drawCornerPaint = new Paint();
            drawCornerPaint.setAntiAlias(true);
            canvas.save();
            int left=0;
            int right=0;
            int top=0;
            int bottom=0;
            // Location 0 puts the image at the left and 1 at the right, each shifted by
            // corner_offset. Any other value, or a negative offset_left_y, leaves the rect at zero
            // size, so nothing shows.
            switch(corner_location){
                case 0:
                    if(offset_left_y==0){
                        left=0+corner_offset;
                        right=corner_width+corner_offset;
                        top=0;
                        bottom=top+corner_height;
                    }else if(offset_left_y>0){
                        left=0+corner_offset;
                        right=corner_width+corner_offset;
                        // Moves the image down along the sloped top edge: offset_left_y 30, width
                        // 300 and corner_width 60 with no corner_offset give 30 - 0.1 * 60 = 24.
                        top=(int) (offset_left_y-((float)offset_left_y/getWidth())*(corner_width - Math.abs(corner_offset)));
                        bottom=top+corner_height;
                    }
                    break;

                case 1:
                    if(offset_left_y>0){
                        left=getWidth()-corner_width+corner_offset;
                        right=getWidth()+corner_offset;
                        top=0;
                        bottom=top+corner_height;
                    }else if(offset_left_y==0){
                        left=getWidth()-corner_width+corner_offset;
                        right=getWidth()+corner_offset;
                        // Follows the same slope rule using the right offset: offset_right_y 30,
                        // width 300 and corner_width 60 give top 24. When offset_left_y is
                        // positive, the image sits at the top instead.
                        top=(int) (offset_right_y-(float)offset_right_y/getWidth()*(corner_width - Math.abs(corner_offset)));
                        bottom=top+corner_height;
                    }
                    break;

            }

            Rect rect02 = new Rect(left,top,right,bottom);
            canvas.drawBitmap(bitmap, null,rect02, drawCornerPaint);

            canvas.restore();
        }
    }


    /**
     * 设置bitmap
     */
    public void setBitmap() {
        // A resource is decoded right away on the calling thread. A path needs a positive size,
        // because that size is passed to Glide as the target.
        if (corner_resource_id != -1) {
            bitmap = BitmapFactory.decodeResource(getResources(), corner_resource_id);
        } else {
            if(corner_img_path==null||corner_width<=0||corner_height<=0)return;
            AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap temp_bitmap=null;
                    try {
                        // get() blocks the worker until Glide finishes; any exception leaves the
                        // result null and the old bitmap in place.
                        temp_bitmap = Glide.with(getContext()).load(corner_img_path).asBitmap().into(corner_width, corner_height).get();
                    } catch (Exception e) {
                    }
                    return temp_bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap temp_bitmap) {
                    if (temp_bitmap != null) {
                        // Assigned on the UI thread; the next draw scales it through
                        // scaleCornerBitmap.
                        bitmap=temp_bitmap;
                        CutImageView.this.invalidate();
                    }
                    super.onPostExecute(temp_bitmap);
                }
            };
            task.execute();

        }

    }
    private void scaleCornerBitmap(){

        if(bitmap!=null){
            // Without a positive corner size the bitmap is dropped, so a resource corner also
            // needs corner_width and corner_height.
            if(corner_height>0&&corner_width>0){
                int temp_width=bitmap.getWidth();
                int temp_height=bitmap.getHeight();
                float scaleWidth = ((float) corner_width / temp_width);
                float scaleHeight = ((float) corner_height / temp_height);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                bitmap= Bitmap.createBitmap(bitmap, 0, 0, temp_width, temp_height, matrix, true);
            }else{
                bitmap=null;
            }
        }
    }


    /**
     * 绘制图形
     * @param canvas
     */
    private void onDrawCutImgae(Canvas canvas){
        //修剪路径
        float w=getWidth();
        float h=getHeight();
        // Rebuilt on each draw from the current size and kept in cut_path for drawBorder. For a
        // 300 by 200 view with only offset_left_y 30, the outline runs (0,30), (300,0), (300,200),
        // (0,200). REPLACE discards any clip already on the canvas and uses this outline alone.
        cut_path = new Path();
        //左上角
        cut_path.moveTo(offset_left_x,offset_left_y);
        //右上角
        cut_path.lineTo(w+offset_right_x,offset_right_y);
        //右下角
        cut_path.lineTo(w+offset_b_right_x,h+offset_b_right_y);
        //左下角
        cut_path.lineTo(offset_b_left_x,h+offset_b_left_y);
        //回到起点
        cut_path.lineTo(offset_left_x,offset_left_y);
        cut_path.close();
        //切割
        canvas.clipPath(cut_path, Region.Op.REPLACE);
    }


    private void onDrawTextView(Canvas canvas) {
        onDrawTextViewBg(canvas);
        onDrawText(canvas);
    }

    private void onDrawText(Canvas canvas) {
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        // Line height from ascent to descent, which drawText adds to the band top to place the
        // baseline.
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();

        drawText(getWidth(), getDegree(), canvas, textHeight, false);

    }

    /**
     * 得到旋转角度
     * @return
     */
    private float getDegree(){
        // The slope comes from the bottom-left y offset, or from the bottom-right one when the
        // left is 0: an offset of 20 over a width of 200 gives atan(0.1), about 5.7 degrees.
        float offset_tan= (float) (Math.abs(offset_b_left_y)>0?Math.abs(offset_b_left_y):Math.abs(offset_b_right_y));
        float tan=offset_tan/getWidth();
        float degrees=(float)(Math.atan(tan) * 180.0 / Math.PI);
        if(rotate_direction==1){
            degrees=-degrees;
        }
        return  degrees;
    }

    /**
     * 得到三角形旋转角度
     * @return
     */
    private float getCornerDegree(int rotate_direction){
        float offset_tan= (float) (Math.abs(offset_right_y)!=0?Math.abs(offset_right_y):Math.abs(offset_left_y));
        float tan=offset_tan/getWidth();
        float degrees=(float)(Math.atan(tan) * 180.0 / Math.PI);
        if(rotate_direction==1){
            degrees=-degrees;
        }
        return  degrees;
    }
    /**
     * textView容器背景绘制
     *
     * @param canvas
     */
    private void onDrawTextViewBg(Canvas canvas) {

        float w=getWidth();
        float h=getHeight();
        // The band is textViewHeight tall and follows the bottom edge of the outline: with height
        // 300, textViewHeight 40 and zero offsets it covers y 260 to 300.
        mTextPath.reset();
        //左上角
        mTextPath.moveTo(offset_b_left_x,offset_b_left_y+h-textViewHeight);
        //右上角
        mTextPath.lineTo(w+offset_b_right_x,h-textViewHeight+offset_b_right_y);
        //右下角
        mTextPath.lineTo(w+offset_b_right_x,h+offset_b_right_y);
        //左下角
        mTextPath.lineTo(offset_b_left_x,h+offset_b_left_y);
        //回到起点
        mTextPath.lineTo(offset_b_left_x,offset_b_left_y+h-textViewHeight);
        mTextPath.close();
        mBackgroundPaint.setColor(mBackgroundColor);
        // 绘制容器背景的path
        canvas.drawPath(mTextPath, mBackgroundPaint);

    }

    /**
     * 绘制text区域
     *
     * @param width
     * @param canvas
     * @param textHeight
     * @param isTop      text是否在顶部
     */
    private void drawText(int width, float degrees, Canvas canvas, float textHeight, boolean isTop) {
        canvas.save();
        // Rotation pivots on the bottom-left corner of the outline, so the caption tilts with the
        // bottom edge.
        canvas.rotate(degrees, offset_b_left_x, getHeight()+offset_b_left_y);
       // The cast binds before the division, so a padding of 5 adds 2. Height 300, textViewHeight
       // 40, zero offset and text height 28 give a baseline at 260 + 2 + 28 = 290.
       int textBaseY=  (int) (getHeight()-textViewHeight+offset_b_left_y+(int) mPadding / 2 + textHeight);
        if (mTextContent != null) {
            // x is the midpoint between the view's left and right padding; with centre alignment
            // the text is centred on it.
            canvas.drawText(mTextContent, getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2, textBaseY, mTextPaint);
        }
        canvas.restore();
    }

    public String getmTextContent() {
        // Returns the untruncated caption, not the text that is drawn.
        return real_text;
    }

    public void setmTextContent(String mTextContent) {
        if (mTextContent != null) {
            this.real_text = mTextContent;
            int string_num = mTextContent.length();
            // A 20-character caption becomes its first 14 characters plus ..., 17 characters in
            // all; null input leaves both fields unchanged.
            if (string_num > max_num) {
                mTextContent = mTextContent.substring(0, max_num-2)+"...";
            }
            this.mTextContent = mTextContent;
            this.invalidate();
        }
    }

    public CutImageView setCorner_resource_id(int corner_resource_id) {
        this.corner_resource_id = corner_resource_id;
        setBitmap();
        return this;
    }

    public CutImageView setCorner_width(int corner_width) {
        // Only stores the scaled size; a path load must be started after this call for the new
        // size to be requested.
        this.corner_width = FitViewUtil.scaleValue(getContext(),corner_width, 0);
        return this;
    }

    public CutImageView setCorner_height(int corner_height) {
        this.corner_height = FitViewUtil.scaleValue(getContext(),corner_height, 1);
        return this;
    }

    public CutImageView setCorner_location(int corner_location) {
        this.corner_location = corner_location;
        return this;
    }

    public CutImageView setCorner_img_path(String corner_img_path) {
        // Reloads only when the path differs; an unchanged path keeps the current bitmap.
        if(corner_img_path==null||!corner_img_path.equals(this.corner_img_path)){
            this.corner_img_path = corner_img_path;
            setBitmap();
        }
        return this;
    }

    public CutImageView setBorder_width(int border_width) {
        // The border is drawn whenever this value is non-zero after scaling.
        this.border_width = FitViewUtil.scaleValue(getContext(),border_width,0);
        return this;
    }
}
