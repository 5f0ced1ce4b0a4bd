/*
 * Carousel built from a ViewPager whose pages are ImageViews filled by GlideImageLoader, showing
 * either a row of dots or a bottom bar with a title and an n/count counter. Setup is a chain of
 * fluent setters followed by start(). start() snapshots count from the images, rebuilds the
 * indicator and the adapter, jumps to the starting page and schedules the task Runnable on a
 * Handler. When looping, the adapter reports count + 2 pages: page 0 mirrors the last image and
 * page count + 1 mirrors the first, and fixLoopPosition moves off these mirror pages without
 * animation. select_pos, the real image index, is shared by the page listener, the indicator and
 * currentDelay.
 */
package com.lanrivel.watchbar.tv.common.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 加 Handler 定时翻页。
 * isRepeat(true) 时首尾各补一页实现无限循环（回调里的 position 需用 toRealPosition 换算）；
 * 不循环时自动播放到最后一张停满时长后回调 onItemShowEnd 并停止。
 * 每张图的停留时长可用 setDelay_durations 单独设置（毫秒），否则用 setDelayTime。
 */
public class Banner extends FrameLayout {

    /** 圆点指示器 */
    public static final int CIRCLE_INDICATOR = 1;
    /** 底部标题加数字指示器 */
    public static final int NUM_INDICATOR_TITLE = 3;
    /** move 的方向：上一张 */
    public static final int MOVE_LEFT = 100;
    /** move 的方向：下一张 */
    public static final int MOVE_RIGHT = 200;

    private ViewPager viewPager;
    private LinearLayout indicator;
    private LinearLayout titleBar;
    private TextView titleView;
    private TextView numView;

    private Activity activity;
    private GlideImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * Replaced with a copy in setImages. start() reads its size into count, so new images need
     * another start().
     */
    private List<Object> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Null means every image uses delayTime.
     */
    private List<Integer> delay_durations;
    private int delayTime = 2000;
    /**
     * -1 means no placeholder. The value is passed to the image loader unchanged.
     */
    private int placePic = -1;
    private int bannerStyle = CIRCLE_INDICATOR;
    private boolean isAutoPlay = true;
    private boolean isRepeat;
    /**
     * Image count captured by start(). The adapter, the indicator and task all read this, not
     * imageUrls.size().
     */
    private int count;
    /**
     * Real image index from 0 to count-1 of the page on screen. It is set in onPageSelected and in
     * start().
     */
    private int select_pos;
    /**
     * True only while silentJump runs, so programmatic jumps do not reach the listener's
     * onSelected.
     */
    private boolean isSilentJump;

    /**
     * Bound to the Looper of the thread that builds the view, normally the main thread, so task
     * runs there.
     */
    private Handler handler = new Handler();
    /**
     * Each run advances one page and re-posts itself using the delay of the image just shown.
     * Without looping, it stops re-posting once the last image has been shown.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // No images: return without re-posting, so the timer ends.
            if (count == 0) {
                return;
            }
            // Looping moves off a mirror page first, then advances. Example with 3 images (pager
            // items 0 to 4): from item 3 (image 2) it moves to item 4, which shows image 0. The
            // next tick, or an idle scroll state, jumps silently to item 1 before advancing to
            // item 2.
            if (isRepeat && count > 1) {
                fixLoopPosition();
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                // select_pos was already updated by onPageSelected for the new page, so this delay
                // belongs to the image now shown.
                handler.postDelayed(task, currentDelay());
            } else if (viewPager.getCurrentItem() < count - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(task, currentDelay());
            } else if (listener != null) {
                listener.onItemShowEnd();
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * Builds the view tree in code. The pager fills the frame, a 36dp translucent title bar sits
     * at the bottom and starts hidden, and the dot row is centred at the bottom with a 10dp
     * margin.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        viewPager = new ViewPager(context);
        // Not focusable, so remote-control focus is not taken by the pager. Paging goes through
        // move().
        viewPager.setFocusable(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0x44000000);
        int padding = (int) (10 * density);
        titleBar.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        titleBar.addView(numView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleBar.setVisibility(GONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (36 * density), Gravity.BOTTOM));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = padding;
        addView(indicator, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the pager position to an image index before the dots or the counter are
                // updated.
                select_pos = toRealPosition(position);
                updateIndicator();
                if (!isSilentJump && listener != null) {
                    // Passes the raw pager position, not select_pos. For example, with 3 looping
                    // images, item 1 means image 0.
                    listener.onSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles, move off a mirror page so the next swipe still has a
                // neighbour on each side.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    fixLoopPosition();
                }
            }
        });
    }

    public Banner setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Banner isRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * @param placePic 图片加载出来前的占位图，-1 为不用
     */
    public Banner setPlacePic(int placePic) {
        this.placePic = placePic;
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Creates the transformer through its no-argument constructor and turns any reflection failure
     * into IllegalArgumentException. Passing true draws pages from last to first.
     */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 每张图的停留时长（毫秒），下标与图片对应；没有对应项的图用 setDelayTime 的值
     */
    public Banner setDelay_durations(List<Integer> delay_durations) {
        // Stores the caller's list itself, unlike setImages, so later edits to that list change
        // the delays.
        this.delay_durations = delay_durations;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * @param imageUrls 图片地址（String）或 Bitmap
     */
    public Banner setImages(List<?> imageUrls) {
        // Copies the list, so the caller may reuse or clear its own. A null argument throws
        // NullPointerException.
        this.imageUrls = new ArrayList<Object>(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        // Copied as well, and a null argument also throws. A title is matched to the image with
        // the same index.
        this.titles = new ArrayList<>(titles);
        return this;
    }

    /**
     * @param bannerStyle CIRCLE_INDICATOR（默认）或 NUM_INDICATOR_TITLE
     */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * 从第一张开始显示
     */
    public Banner start() {
        return start(0);
    }

    /**
     * 从第 realPosition 张开始显示（超出图片数时从第一张开始）
     */
    public Banner start(int realPosition) {
        // Drops any pending tick first, so a restart never leaves two timers running.
        handler.removeCallbacks(task);
        count = imageUrls.size();
        // For example, start(5) with 3 images begins at image 0.
        if (realPosition >= count) {
            realPosition = 0;
        }
        // Rebuilds the dots for the new count before any page is selected.
        initIndicator();
        // A fresh adapter makes getCount reflect the current count and isRepeat.
        viewPager.setAdapter(new BannerPagerAdapter());
        if (count == 0) {
            return this;
        }
        // Looping shifts the position by one to skip the leading mirror page: with 3 images,
        // start(2) shows pager item 3.
        silentJump(isRepeat && count > 1 ? realPosition + 1 : realPosition);
        // Set directly, so select_pos is correct even if the jump fires no page-selected callback.
        select_pos = realPosition;
        updateIndicator();
        if (isAutoPlay) {
            // The first tick waits for the starting image's own delay.
            handler.postDelayed(task, currentDelay());
        }
        return this;
    }

    /**
     * ViewPager 位置换算成图片下标
     */
    public int toRealPosition(int position) {
        // Without looping, or with one image or none, pager positions are already image indices.
        if (!isRepeat || count <= 1) {
            return position;
        }
        // Example with count 3: positions 0 to 4 map to images 2, 0, 1, 2, 0. For position 0, -1 %
        // 3 is -1 in Java, which adding count turns into 2.
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    /**
     * 当前显示的图片下标，决定本张的停留时长
     */
    public void setSelect_pos(int select_pos) {
        // Changes only which delay currentDelay picks and which dot is lit at the next indicator
        // update. The pager does not move.
        this.select_pos = select_pos;
    }

    public void stopAutoPlay() {
        // Removes only the pending tick. move() posts it again while isAutoPlay is true.
        handler.removeCallbacks(task);
    }

    /**
     * 停止翻页并清掉所有待执行的消息（页面销毁或换图前调用）
     */
    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    public void hideIndicator() {
        indicator.setVisibility(GONE);
    }

    public void showIndicator() {
        // The dot row is never shown in title style.
        if (bannerStyle != NUM_INDICATOR_TITLE) {
            indicator.setVisibility(VISIBLE);
        }
    }

    /**
     * 手动翻页（遥控器左右键）
     *
     * @param direction MOVE_LEFT 上一张，MOVE_RIGHT 下一张
     */
    public void move(int direction) {
        if (count == 0) {
            return;
        }
        // Moves off a mirror page first. With 3 images sitting on item 4 (image 0), moving left
        // jumps to item 1, then goes to item 0, which shows image 2.
        fixLoopPosition();
        int item = viewPager.getCurrentItem();
        // Without looping, ViewPager clamps the target, so moving past either end leaves the page
        // where it is.
        if (direction == MOVE_RIGHT) {
            viewPager.setCurrentItem(item + 1);
        } else if (direction == MOVE_LEFT) {
            viewPager.setCurrentItem(item - 1);
        }
        // Restarts the timer, so the newly shown image gets its full delay.
        if (isAutoPlay) {
            handler.removeCallbacks(task);
            handler.postDelayed(task, currentDelay());
        }
    }

    private int currentDelay() {
        // Falls back to delayTime when there is no list or no entry at this index. With durations
        // [5000], 3 images and the default delay, the delays are 5000, 2000 and 2000.
        if (delay_durations != null && select_pos < delay_durations.size()) {
            return delay_durations.get(select_pos);
        }
        return delayTime;
    }

    /**
     * 循环时停在首尾补位页上就无动画地跳到它对应的真实页
     */
    private void fixLoopPosition() {
        if (!isRepeat || count <= 1) {
            return;
        }
        int item = viewPager.getCurrentItem();
        // Item 0 mirrors the last image and item count+1 mirrors the first. With count 3, item 0
        // jumps to 3 and item 4 jumps to 1.
        if (item == 0) {
            silentJump(count);
        } else if (item == count + 1) {
            silentJump(1);
        }
    }

    /**
     * 无动画跳转，不回调 onSelected
     */
    private void silentJump(int item) {
        // The page-selected callback fires inside setCurrentItem, so the flag covers exactly that
        // callback.
        isSilentJump = true;
        viewPager.setCurrentItem(item, false);
        isSilentJump = false;
    }

    private void initIndicator() {
        indicator.removeAllViews();
        boolean showTitle = bannerStyle == NUM_INDICATOR_TITLE;
        // The title bar appears only in title style and only when there is at least one image.
        titleBar.setVisibility(showTitle && count > 0 ? VISIBLE : GONE);
        if (showTitle) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        // One image or none gets no dots.
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Dots are 8dp across with a 4dp margin on each side.
        int size = (int) (8 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
    }

    private void updateIndicator() {
        if (bannerStyle == NUM_INDICATOR_TITLE) {
            // A missing title shows empty text. The counter is 1-based: select_pos 1 of 3 shows
            // 2/3.
            titleView.setText(select_pos < titles.size() ? titles.get(select_pos) : "");
            numView.setText((select_pos + 1) + "/" + count);
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each dot gets its own drawable: solid white for the current image and translucent
            // white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == select_pos ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping adds the two mirror pages: 3 images give 5 pages.
            return isRepeat && count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Computed once per page, so a click on a mirror page reports the image that page
            // shows.
            final int realPosition = toRealPosition(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(realPosition);
                    }
                }
            });
            container.addView(imageView);
            if (imageLoader != null) {
                // Uses the activity when one is set, otherwise the view's context. Without a
                // loader the pages stay blank.
                imageLoader.displayImage(activity != null ? activity : getContext(), imageUrls.get(realPosition), imageView, placePic);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created per position and removed here, so no view is reused between
            // positions.
            container.removeView((View) object);
        }
    }
}
