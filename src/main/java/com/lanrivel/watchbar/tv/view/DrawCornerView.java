/*
 * Image view that draws corner badges and a border over its image: a main corner, a 360 badge and
 * a second "new" badge, each with its own bitmap, rectangle and paint. Loading, scaling and
 * drawing are native methods, so the Java side holds the state they share. Every constructor sets
 * the same defaults and then calls initData with the XML attributes, or with null when the view is
 * built from code. The static access methods let DrawCornerView$1 read the corner size and image
 * path and store the loaded corner bitmap.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ali.fixHelper;
import com.lanrivel.watchbar.tv.R;

public class DrawCornerView extends AppCompatImageView {
    static {
        // Runs once when the class loads, before any constructor or native method of this view is
        // used.
        fixHelper.fixfunc(new int[]{9124, 9125, 9126, 9127, 9128, 9129, 9130, 9131, 9132, 9133, 9134, 9135, 9136, 9137,
                9138, 9139, 9140, 9141, 9142, 9143});
    }
    private String corner_img_path;
    private int corner_resource_id;
    private int corner_location;
    private Bitmap corner_new_bitmap;  //绘制区域内的角标bitmap
    private Rect drawNewRect;   //绘制角标区域的矩阵对象
    private Paint drawNewCornerPaint;  //绘制角标的画笔对象

    private Bitmap corner_360_bitmap;  //绘制区域内的角标bitmap
    private Rect draw360Rect;   //绘制角标区域的矩阵对象
    private Paint draw360Paint;  //绘制角标的画笔对象

    private Bitmap corner_new_bitmap02;
    /**
     * corner_width and corner_height are read by DrawCornerView$1 through access$000 and
     * access$100.
     */
    private int corner_width;
    private int corner_height;
    private int border_width;
    private int border_color;
    private RectF drawBorderRect;
    private Paint drawBorderPaint;

    /**
     * Both resource ids come from field initializers, which run before the constructor body.
     */
    private int corner_360_resource_id = R.mipmap.vr_360_corner;  //360角标

    private int corner_new_resource_id02 = R.mipmap.new_corner;  //新角标预留


    /**
     * Int flags, not booleans; every constructor starts both at 0.
     */
    private int isDraw360Corner;
    private int isDrawNewCorner02;

    // Field accessors used by DrawCornerView$1
    static int access$000(DrawCornerView view) {
        return view.corner_width;
    }

    static int access$100(DrawCornerView view) {
        return view.corner_height;
    }

    static String access$200(DrawCornerView view) {
        return view.corner_img_path;
    }

    /**
     * Stores the bitmap and returns it, so the caller can use the assignment as a value.
     */
    static Bitmap access$302(DrawCornerView view, Bitmap bitmap) {
        view.corner_new_bitmap = bitmap;
        return bitmap;
    }

    public DrawCornerView(Context context) {
        super(context);
        // Defaults are set before initData so the paints already exist when it runs; the -1
        // resource id and location 0 are the starting values.
        this.corner_resource_id = -1;
        this.corner_location = 0;
        this.drawNewCornerPaint = new Paint();
        this.isDraw360Corner = 0;
        this.isDrawNewCorner02 = 0;
        this.border_radius = 0;
        this.drawBorderPaint = new Paint();
        this.draw360Paint = new Paint();
        // No AttributeSet here, so initData gets null and has no XML attributes to read.
        this.initData(null);
    }

    public DrawCornerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.corner_resource_id = -1;
        this.corner_location = 0;
        this.drawNewCornerPaint = new Paint();
        this.isDraw360Corner = 0;
        this.isDrawNewCorner02 = 0;
        this.border_radius = 0;
        this.drawBorderPaint = new Paint();
        this.draw360Paint = new Paint();
        // Same defaults as the one-argument constructor, with the inflated attributes passed on.
        this.initData(attrs);
    }

    public DrawCornerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.corner_resource_id = -1;
        this.corner_location = 0;
        this.drawNewCornerPaint = new Paint();
        this.isDraw360Corner = 0;
        this.isDrawNewCorner02 = 0;
        this.border_radius = 0;
        this.drawBorderPaint = new Paint();
        this.draw360Paint = new Paint();
        // Same defaults; defStyleAttr reaches only the superclass, not initData.
        this.initData(attrs);
    }

    private int border_radius;
    private native void initData(AttributeSet attrs);

    private native void initNew();

    private native void init360();

    private native void init();

    private native void initBorder();

    /**
     * Returns a Bitmap built from origin for the given width and height.
     */
    private native Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight);

    public native DrawCornerView setCorner_img_path(String corner_img_path);

    public native DrawCornerView setCorner_resource_id(int corner_resource_id);

    public native DrawCornerView setCorner_location(int corner_location);

    public native DrawCornerView setIsDraw360Corner(int isDraw360Corner);

    public native DrawCornerView setIsDrawNewCorner02(int isDrawNewCorner02);

    private native void drawCorner(Canvas canvas);

    private native void draw360Corner(Canvas canvas);

    private native void drawNewCorner02(Canvas canvas);

    private native void drawBorder(Canvas canvas);

    @Override
    protected native void onDraw(Canvas canvas);

    public native DrawCornerView setBorder_width(int borderWidth);

    public native DrawCornerView setCorner_width(int corner_width);

    public native DrawCornerView setCorner_height(int corner_height);

    public native DrawCornerView setBitmap();
}
