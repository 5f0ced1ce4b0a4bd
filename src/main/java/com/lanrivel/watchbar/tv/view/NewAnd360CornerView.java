/*
 * Draws a content image with rounded corners and paints optional overlays on top of it: a border,
 * a custom corner badge, a 360 badge, a new badge, a score tag and an episode-update tag. The
 * constructors read XML attributes, then prepare the paints and the fixed badge bitmaps once. The
 * chained setters only change fields, and onDraw reads those fields on every pass to decide which
 * overlays to paint and where. The custom corner bitmap is the only state filled asynchronously,
 * by a background load that requests a redraw when it finishes. All positions are computed from
 * the view's current width and height at draw time.
 */
package com.lanrivel.watchbar.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.utils.BitmapUtils;

/**
 * 最新视频角标和vr角标 共享view
 */
public class NewAnd360CornerView extends AppCompatImageView {

    public NewAnd360CornerView(Context context) {
        super(context);
        // Java runs the field initializers, including the text-size constants and cornerResourceId
        // = -1, after super returns and before initData, so the defaults that initData falls back
        // on are already set.
        initData(null);
    }

    public NewAnd360CornerView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        initData(attr);
    }

    public NewAnd360CornerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(attrs);
    }

    /**
     * Without attributes only init runs, so borderColor and every size stay 0 until the setters
     * change them. With attributes, values are read by index into the styleable array. Sizes pass
     * through FitViewUtil.scaleValue with 0 for widths and 1 for heights, as everywhere in this
     * class. Flags, location and radius keep their field defaults when an attribute is absent.
     */
    private void initData(AttributeSet attr) {
        if (attr != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attr, R.styleable.NewAnd360CornerView);
            cornerResourceId = ta.getResourceId(7, cornerResourceId);
            cornerImgPath = ta.getString(4);
            cornerWidth = ta.getInt(6, 0);
            cornerWidth = FitViewUtil.scaleValue(getContext(), cornerWidth, 0);
            cornerHeight = ta.getInt(3, 0);
            cornerHeight = FitViewUtil.scaleValue(getContext(), cornerHeight, 1);
            cornerLocation = ta.getInt(5, cornerLocation);
            borderWidth = ta.getInt(2, 0);
            borderWidth = FitViewUtil.scaleValue(getContext(), borderWidth, 0);
            borderRadius = ta.getInt(1, borderRadius);
            borderColor = ta.getColor(0, getResources().getColor(R.color.base_common_white_f4));
            isDraw360Corner = ta.getInt(8, isDraw360Corner);
            isDrawScores = ta.getInt(10, isDrawScores);
            isDrawNewCorner02 = ta.getInt(9, isDrawNewCorner02);
            // The corner bitmap is fetched only when a resource id or a path was given, and
            // setBitmap still skips a path if either scaled size is 0.
            if (cornerResourceId != -1 || cornerImgPath != null) {
                setBitmap();
            }
        }
        init();
    }

    /**
     * Each step only prepares paints or fixed bitmaps and runs once per construction, so a later
     * colour change must go through setBorderColor.
     */
    private void init() {
        initBorder();
        init360();
        initNew();
        initScores();
        initUpdateJi();
    }

    /**
     * drawUpdateJi subtracts this height when the update tag is placed above the title strip.
     */
    private void initUpdateJi() {
        tv_title_height = FitViewUtil.scaleValue(getContext(), getResources().getDimension(R.dimen.vod_bottom_name_height), 1);
    }

    private void initScores() {
        drawScoresPaint.setAntiAlias(true);
        drawScoresPaint.setColor(getResources().getColor(R.color.base_common_white_f4));
        drawScoresPaint.setTextSize(JI_SCORES_TEXTSIZE);
        drawScoreBgPaint.setColor(getResources().getColor(R.color.black_alpha_50_percent));
        drawScoreBgPaint.setAntiAlias(true);
    }

    private void initBorder() {
        drawBorderPaint.setStyle(Paint.Style.STROKE);
        drawBorderPaint.setColor(borderColor);
        drawBorderPaint.setAntiAlias(true);
    }

    /**
     * Decodes the fixed 360 badge and pre-scales it to the same 64 by 34 scaled size that
     * draw360Corner uses for its destination rectangle.
     */
    private void init360() {
        draw360Paint.setAntiAlias(true);
        corner360Bitmap = BitmapFactory.decodeResource(getResources(), corner360ResourceId);
        int width = FitViewUtil.scaleValue(getContext(), 64.0F, 0);
        int height = FitViewUtil.scaleValue(getContext(), 34.0F, 1);
        corner360Bitmap = scaleBitmap(corner360Bitmap, width, height);
    }

    /**
     * Pre-scales the new badge to the same 120 by 50 scaled size that drawNewCorner02 draws it
     * into.
     */
    private void initNew() {
        drawNewCornerPaint.setAntiAlias(true);
        cornerNewBitmap02 = BitmapFactory.decodeResource(getResources(), cornerNewResourceId02);
        int width = FitViewUtil.scaleValue(getContext(), 120.0F, 0);
        int height = FitViewUtil.scaleValue(getContext(), 50.0F, 1);
        cornerNewBitmap02 = scaleBitmap(cornerNewBitmap02, width, height);
    }

    private int corner360ResourceId = R.mipmap.vr_360_corner;

    private int cornerNewResourceId02 = R.mipmap.new_corner;

    /**
     * A value of -1 means no resource, and setBitmap then tries cornerImgPath instead.
     */
    private int cornerResourceId = -1;

    /**
     * The custom corner badge, which comes from a resource or an async path load; drawCorner
     * rescales it and stores it back on each draw.
     */
    private Bitmap cornerNewBitmap;
    private Bitmap cornerNewBitmap02;
    private Bitmap corner360Bitmap;
    private int cornerWidth, cornerHeight;
    /**
     * drawCorner gives a rectangle only to 0 top-left, 1 top-right, 2 bottom-left and 3
     * bottom-right.
     */
    private int cornerLocation = 0;

    private String cornerImgPath;

    private int borderWidth;
    private int borderColor;
    /**
     * For each badge flag, onDraw draws the badge only when the flag equals 1; any other value
     * hides it.
     */
    private int isDraw360Corner = 0;

    private int isDrawNewCorner02 = 0;

    private int isDrawScores = 0;//影音状态的角标

    public static final int DRAW_UPDATE_POS_BOTTOM_TYPE = 0;
    public static final int DRAW_UPDATE_POS_ABOVE_TITLE_TYPE = 1;

    /**
     * DRAW_UPDATE_POS_ABOVE_TITLE_TYPE lifts the update tag by tv_title_height, and any other
     * value keeps it measured from the bottom.
     */
    private int drawUpdateJiPosType = 0;

    private int isDrawUpdateJiType = 0;//影音状态的角标

    /**
     * The suffix drawn after the episode number, replaced through setUpdate_ji_or_qi.
     */
    private String update_ji_or_qi = "集";

    private String drawScoresText = null;
    /**
     * These are the current and total episode counts. drawUpdateJi switches to its finished layout
     * when the total is above 0 and the current count reaches it.
     */
    private int drawUpdateJiText_number = 0;
    private int drawUpdateJiText_all = 0;

    public static final int NOT_DRAW_TYPE = 0;
    public static final int DRAW_TYPE = 1;

    private RectF drawBorderRect;
    private Rect drawNewRect;
    private Rect draw360Rect;
    /**
     * Shared by drawScores and drawUpdateJi, and rebuilt on each draw.
     */
    private RectF drawScoresBgRectF;

    /**
     * The corner radius in pixels, used both for the image clip and for the border; the attribute
     * value is not scaled.
     */
    private int borderRadius = 6;

    private Paint drawNewCornerPaint = new Paint();
    private Paint drawBorderPaint = new Paint();
    private Paint draw360Paint = new Paint();
    private Paint drawScoresPaint = new Paint();
    private Paint drawScoreBgPaint = new Paint();
    /**
     * Set after super has stored the context. This value serves both as the text size and as the
     * width of one character slot in the tag layouts.
     */
    private final int JI_SCORES_TEXTSIZE = FitViewUtil.scaleTextValue(getContext(), 24.0F);
    private final int JI_SCORES_NUMBER_TEXTSIZE = FitViewUtil.scaleTextValue(getContext(), 16.0F);

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the drawable appears only through drawRadius. Later calls
        // paint over earlier ones, so the badges sit above the border and the image.
        drawRadius(canvas);
        drawBorder(canvas);
        drawCorner(canvas);

        if (isDraw360Corner == 1) {
            draw360Corner(canvas);
        }
        if (isDrawNewCorner02 == 1) {
            drawNewCorner02(canvas);
        }
        if (isDrawScores == DRAW_TYPE) {
            drawScores(canvas);
        }
        if (isDrawUpdateJiType == DRAW_TYPE) {
            drawUpdateJi(canvas);
        }
    }

    private int tv_title_height;

    /**
     * Draws the episode-update tag near the bottom right as a dark rounded background with
     * coloured number text. The tag is either "更新至" + number + suffix, or, once finished, number +
     * suffix + "全".
     */
    private void drawUpdateJi(Canvas canvas) {
        //最外层背景
        if (drawUpdateJiText_number > 0) {
            int base_height = getHeight();
            if (drawUpdateJiPosType == DRAW_UPDATE_POS_ABOVE_TITLE_TYPE) {
                base_height = getHeight() - tv_title_height;
            } else if (drawUpdateJiPosType == DRAW_UPDATE_POS_BOTTOM_TYPE) {
                base_height = getHeight();
            }
            // The background is 1.9 text sizes high; with a 24-pixel text size, (int) 45.6 gives
            // 45.
            int height_bg = (int) (((double) JI_SCORES_TEXTSIZE) * 1.9);
            int width_bg;
            String strJi = String.valueOf(drawUpdateJiText_number);
            // The finished case uses two slots for the suffix and "全", one number width per digit,
            // and padding. With text 24, number width 16, count 12 and padding 26, that is 48 + 32
            // + 26 = 106. The unfinished case adds two more slots for the longer prefix, giving
            // 154.
            if (drawUpdateJiText_all > 0 && drawUpdateJiText_number>=drawUpdateJiText_all) {
                width_bg = JI_SCORES_TEXTSIZE * 2 + JI_SCORES_NUMBER_TEXTSIZE * strJi.length() + FitViewUtil.scaleValue(getContext(), 26.0F, 0);
            } else {
                width_bg = JI_SCORES_TEXTSIZE * 4 + JI_SCORES_NUMBER_TEXTSIZE * strJi.length() + FitViewUtil.scaleValue(getContext(), 26.0F, 0);
            }

            // The left edge sits 14.4 scaled units in from the right, and the shorter finished tag
            // moves it to 12 units. With a 12-pixel unit on a 300-pixel view, 300 − 172.8 gives
            // 127, or 156 when finished.
            int left = (int) (getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 14.4);
            if (drawUpdateJiText_number >= drawUpdateJiText_all && drawUpdateJiText_all > 0) {
                left = (int) (getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 12);
            }
            // With a 12-pixel unit, top is base − 60 and the background ends at base − 15. The
            // baseline y is base − 30, so the text falls inside the background.
            int top = (int) (base_height - FitViewUtil.scaleValue(getContext(), 12.0F, 1) * 5);
            int right = left + width_bg;
            int bottom = top + height_bg;

            drawScoresBgRectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(drawScoresBgRectF, 5, 5, drawScoreBgPaint);

            int x = (int) (getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 13.6);
            if (drawUpdateJiText_number >= drawUpdateJiText_all && drawUpdateJiText_all > 0) {
                x = (int) (getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 11);
            }
            int y = (int) (base_height - FitViewUtil.scaleValue(getContext(), 12.0F, 1) * 2.5);
            if (drawUpdateJiText_all > 0 && drawUpdateJiText_number >= drawUpdateJiText_all) {
                // Each branch ends by resetting the paint to white, so drawScores and the next
                // frame start with the white set in initScores.
                drawScoresPaint.setColor(getResources().getColor(R.color.navigation_textColor_selected));
                canvas.drawText(drawUpdateJiText_number + "", x, y, drawScoresPaint);

                drawScoresPaint.setColor(getResources().getColor(R.color.base_common_white_f4));
                canvas.drawText(update_ji_or_qi + "全", x + strJi.length() * JI_SCORES_NUMBER_TEXTSIZE, y, drawScoresPaint);
            } else {
                // This first piece uses the paint's current colour, which is white after
                // initScores or any earlier pass.
                canvas.drawText("更新至", x, y, drawScoresPaint);

                drawScoresPaint.setColor(getResources().getColor(R.color.navigation_textColor_selected));
                // The number starts after three text-size slots for the prefix plus a 4-unit gap,
                // and the suffix follows after one number width per digit.
                canvas.drawText(drawUpdateJiText_number + "", x + JI_SCORES_TEXTSIZE * 3 + FitViewUtil.scaleValue(getContext(), 4.0F, 0), y, drawScoresPaint);

                drawScoresPaint.setColor(getResources().getColor(R.color.base_common_white_f4));
                canvas.drawText(update_ji_or_qi, x + JI_SCORES_TEXTSIZE * 3 + FitViewUtil.scaleValue(getContext(), 4.0F, 0) + strJi.length() * JI_SCORES_NUMBER_TEXTSIZE, y, drawScoresPaint);
            }

        }
    }

    /**
     * Draws the score text on a dark rounded tag in the top-right corner. Nothing is drawn when
     * the text is null, and onDraw also requires isDrawScores to be 1.
     */
    private void drawScores(Canvas canvas) {
        if (drawScoresText != null) {
            int score_bg_height = (int) (((double) JI_SCORES_TEXTSIZE) * 1.9);

            //圆角矩形
            canvas.save();

            // With a 12-pixel unit on a 300-pixel view, the tag spans x 198 to 282 and y from 18
            // to 18 plus 1.9 text sizes.
            int left = (int) (getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 8.5);
            int top = (int) (FitViewUtil.scaleValue(getContext(), 12.0F, 1) * 1.5);
            int right = (int) (getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 1.5);
            int bottom = top + score_bg_height;

            drawScoresBgRectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(drawScoresBgRectF, 5, 5, drawScoreBgPaint);

            int x, y;
            // Texts of up to four characters start 7.4 units from the right edge and longer ones 8
            // units, giving 211 or 204 on the same view.
            if (drawScoresText.length() <= 4) {
                x = (int) (getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 7.4);
                y = FitViewUtil.scaleValue(getContext(), 12.0F, 1) * 4;
            } else {
                x = getWidth() - FitViewUtil.scaleValue(getContext(), 12.0F, 0) * 8;
                y = FitViewUtil.scaleValue(getContext(), 12.0F, 1) * 4;
            }

            canvas.drawText(drawScoresText, x, y, drawScoresPaint);
            canvas.restore();
        }
    }

    @SuppressLint({"ResourceAsColor", "WrongConstant"})
    private void drawRadius(Canvas canvas) {
        try {
            // 获取 Drawable
            Drawable drawable = getDrawable();
            if (null != drawable) {
                if (getWidth() == 0 || getHeight() == 0) {
                    return;
                }

                Bitmap b = BitmapUtils.drawableToBitmap(drawable,true);
                Paint paint = new Paint();
                // 抗锯齿
                paint.setColor(-1);
                paint.setAntiAlias(true);

                // 新建 重叠模式
                PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

                // 保存图层，使混合模式生效（画布大小）
                int saveFlags = 0x1F;
                // The separate layer makes SRC_IN mix only with the rounded rectangle drawn into
                // it, not with what the canvas already holds.
                canvas.saveLayer(0, 0, getWidth(), getHeight(), null, saveFlags);

                RectF rectF = new RectF(1, 1, getWidth() - 1, getHeight() - 1);

                // 第一次绘制，绘制圆角矩形
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);

                // 第二次绘制，设置取 图层交集
                // 两个图形有交集的部分后绘制的效果
                paint.setXfermode(porterDuffXfermode);

                // Width and height scale independently, so the image is stretched to fill the
                // view; a 150x100 bitmap in a 300x300 view gets sx 2 and sy 3.
                float sx = (float) getWidth() / b.getWidth();//计算缩放比例
                float sy = (float) getHeight() / b.getHeight();//计算缩放比例

                Matrix matrix = new Matrix();
                matrix.postScale(sx, sy);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

                // 绘制 bitmap
                canvas.drawBitmap(b, 0, 0, paint);

                // 恢复 saveLayer
                canvas.restore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The rectangle is inset by half the stroke so the whole stroke lies inside the view. A width
     * of 4 gives edges at 2 and at size − 2, and integer division insets a width of 3 by 1.
     */
    private void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            canvas.save();
            drawBorderPaint.setStrokeWidth(borderWidth);
            drawBorderRect = new RectF(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
            canvas.drawRoundRect(drawBorderRect, borderRadius, borderRadius, drawBorderPaint);
            canvas.restore();
        }
    }

    /**
     * Places the pre-scaled 360 badge against the right side, 12 scaled units in from the right
     * edge and 14 down from the top.
     */
    private void draw360Corner(Canvas canvas) {
        if (corner360Bitmap != null) {
            canvas.save();
            int width = FitViewUtil.scaleValue(getContext(), 64.0F, 0);
            int height = FitViewUtil.scaleValue(getContext(), 34.0F, 1);
            int margin_right = FitViewUtil.scaleValue(getContext(), 12.0F, 0);
            int margin_top = FitViewUtil.scaleValue(getContext(), 14.0F, 1);

            draw360Rect = new Rect(getWidth() - width - margin_right, margin_top, getWidth() - margin_right, height + margin_top);
            canvas.drawBitmap(corner360Bitmap, null, draw360Rect, draw360Paint);
            canvas.restore();
        }
    }

    /**
     * Places the new badge 25 units down, with a negative left margin that starts it 12 units left
     * of the view's left edge.
     */
    private void drawNewCorner02(Canvas canvas) {
        if (cornerNewBitmap02 != null) {
            canvas.save();
            int width = FitViewUtil.scaleValue(getContext(), 120.0F, 0);
            int height = FitViewUtil.scaleValue(getContext(), 50.0F, 1);
            int margin_left = FitViewUtil.scaleValue(getContext(), -12.0F, 0);
            int margin_top = FitViewUtil.scaleValue(getContext(), 25.0F, 1);
            drawNewRect = new Rect(margin_left, margin_top, width + margin_left, height + margin_top);
            canvas.drawBitmap(cornerNewBitmap02, null, drawNewRect, drawNewCornerPaint);
            canvas.restore();
        }
    }

    /**
     * A resource id wins and is decoded at once. Otherwise a path is loaded only when both scaled
     * sizes are positive, so setCornerWidth and setCornerHeight must come before setCornerImgPath.
     * Only the async branch calls invalidate.
     */
    public NewAnd360CornerView setBitmap() {
        if (cornerResourceId != -1) {
            cornerNewBitmap = BitmapFactory.decodeResource(getResources(), cornerResourceId);
        } else if (cornerImgPath != null && cornerWidth > 0 && cornerHeight > 0) {
            AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    try {
                        // Glide's get() blocks until the load ends, which is why it runs inside
                        // doInBackground; a failure leaves bitmap null.
                        bitmap = Glide.with(getContext()).load(cornerImgPath).asBitmap().into(cornerWidth, cornerHeight).get();
                    } catch (Exception e) {

                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // onPostExecute runs on the main thread, and a failed load keeps the previous
                    // corner bitmap and skips the redraw.
                    if (bitmap != null) {
                        cornerNewBitmap = bitmap;
                        invalidate();
                    }
                    super.onPostExecute(bitmap);
                }
            };
            asyncTask.execute();
        }
        return this;
    }

    /**
     * Returns null for a null source or a non-positive size. The axes scale independently: a 32x17
     * source asked for 64x34 gets factors 2 and 2, while a 64x64 source would change aspect.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int cornerWidth, int cornerHeight) {
        Bitmap cornerBitmap = null;
        if (bitmap != null && cornerHeight > 0 && cornerWidth > 0) {
            int temp_width = bitmap.getWidth();
            int temp_height = bitmap.getHeight();
            //计算缩放比例
            float sx = (float) cornerWidth / temp_width;
            float sy = (float) cornerHeight / temp_height;
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy);
            cornerBitmap = Bitmap.createBitmap(bitmap, 0, 0, temp_width, temp_height, matrix, true);
        }
        return cornerBitmap;
    }

    /**
     * setBitmap decodes the new id at once, and because the id stays set it keeps winning over any
     * path set later.
     */
    public NewAnd360CornerView setCornerResourceId(int cornerResourceId) {
        this.cornerResourceId = cornerResourceId;
        setBitmap();
        return this;
    }

    /**
     * Scales the value like the attribute width, but neither reloads nor redraws.
     */
    public NewAnd360CornerView setCornerWidth(int cornerWidth) {
        this.cornerWidth = FitViewUtil.scaleValue(getContext(), cornerWidth, 0);
        return this;
    }

    public NewAnd360CornerView setCornerHeight(int cornerHeight) {
        this.cornerHeight = FitViewUtil.scaleValue(getContext(), cornerHeight, 1);
        return this;
    }

    public NewAnd360CornerView setCornerLocation(int cornerLocation) {
        this.cornerLocation = cornerLocation;
        return this;
    }

    /**
     * A non-null path equal to the current one is ignored. A null path still calls setBitmap,
     * which decodes the resource if an id is set and otherwise keeps the old bitmap.
     */
    public NewAnd360CornerView setCornerImgPath(String cornerImgPath) {
        if (cornerImgPath == null || !cornerImgPath.equals(this.cornerImgPath)) {
            this.cornerImgPath = cornerImgPath;
            setBitmap();
        }
        return this;
    }

    public NewAnd360CornerView setBorderWidth(int borderWidth) {
        this.borderWidth = FitViewUtil.scaleValue(getContext(), borderWidth, 0);
        return this;
    }

    /**
     * The flag and text setters from here on do not call invalidate, so a change shows on the next
     * redraw.
     */
    public NewAnd360CornerView setIsDraw360Corner(int isDraw360Corner) {
        this.isDraw360Corner = isDraw360Corner;
        return this;
    }

    public NewAnd360CornerView setIsDrawNewCorner02(int isDrawNewCorner) {
        this.isDrawNewCorner02 = isDrawNewCorner;
        return this;
    }

    public NewAnd360CornerView setIsDrawScores(int isDrawScores) {
        this.isDrawScores = isDrawScores;
        return this;
    }

    public NewAnd360CornerView setDrawScoresText(String drawScoresText) {
        this.drawScoresText = drawScoresText;
        return this;
    }

    public int getIsDrawUpdateJiType() {
        return isDrawUpdateJiType;
    }

    public NewAnd360CornerView setDrawUpdateJiPosType(int posType) {
        this.drawUpdateJiPosType = posType;
        return this;
    }

    public NewAnd360CornerView setIsDrawUpdateJiType(int isDrawUpdateJiType) {
        this.isDrawUpdateJiType = isDrawUpdateJiType;
        return this;
    }

    public NewAnd360CornerView setDrawUpdateJiText_number(int drawUpdateJiText_number) {
        this.drawUpdateJiText_number = drawUpdateJiText_number;
        return this;
    }

    public NewAnd360CornerView setDrawUpdateJiText_all(int drawUpdateJiText_all) {
        this.drawUpdateJiText_all = drawUpdateJiText_all;
        return this;
    }

    /**
     * The bitmap is rescaled to cornerWidth by cornerHeight on every draw and stored back. If
     * either size is 0 the result is null, and the corner stays hidden until setBitmap loads it
     * again.
     */
    private void drawCorner(Canvas canvas) {
        cornerNewBitmap = scaleBitmap(cornerNewBitmap, this.cornerWidth, this.cornerHeight);
        if (cornerNewBitmap != null) {
            Paint cornerPaint = new Paint();
            cornerPaint.setAntiAlias(true);

            canvas.save();
            //图片最好先缩放，然后在处理角标
            Rect clipRect = null;
            //上下边是w，左右边是h，
            switch (cornerLocation) {
                case 0:
                    clipRect = new Rect(0, 0, cornerWidth, cornerHeight);
                    break;
                case 1:
                    clipRect = new Rect(getWidth() - cornerWidth, 0, getWidth(), cornerHeight);
                    break;
                case 2:
                    clipRect = new Rect(0, getHeight() - cornerHeight, cornerWidth, getHeight());
                    break;
                case 3:
                    clipRect = new Rect(getWidth() - cornerWidth, getHeight() - cornerHeight, getWidth(), getHeight());
                    break;
            }
            canvas.drawBitmap(cornerNewBitmap, null, clipRect, cornerPaint);
            canvas.restore();
        }
    }


    /**
     * Replaces the suffix that drawUpdateJi draws after the number.
     */
    public NewAnd360CornerView setUpdate_ji_or_qi(String update_ji_or_qi) {
        this.update_ji_or_qi = update_ji_or_qi;
        return this;
    }

    /**
     * initBorder copied the colour only once, so the paint is updated here as well.
     */
    public NewAnd360CornerView setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        drawBorderPaint.setColor(borderColor);
        return this;
    }
}
