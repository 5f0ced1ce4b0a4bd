/*
 * Keeps a focused item near the vertical middle of the screen by scrolling the list.
 * scrollToCenterVertical measures the item's centre on screen and scrolls by its distance from
 * mid-screen, either at once or through a handler-posted runnable that re-measures the stored
 * focusView. The two smoothToCenter methods instead start a 500 ms Scroller run, and computeScroll
 * turns each step of that run into a scrollBy delta, using mLastx as the previous Y. The isDown
 * and isUp flags choose which direction a smooth scroll may move the item; the fields location,
 * dis and mLastx are shared between these methods.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Scroller;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

/**
 * 控制列表Recycleview 滚动
 */
public class RecyclerViewVerticalCenter extends RecyclerViewTV {

    /**
     * Scroller Y seen on the previous frame; computeScroll scrolls by the difference between this
     * and the current Y, so it must be set to the start Y before each startScroll.
     */
    private int mLastx=0;
    private float mPxPerMillsec=0;
    /**
     * Built in a field initializer using getContext(), which works because the superclass
     * constructor has already run; used as the cap and fallback step for the position-based
     * smoothToCenter.
     */
    private final int DIS_VALUS= FitViewUtil.scaleValue(getContext(),360,1);
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the on-screen Y of the view's top.
     */
    int[] location = new int[2];
    private View focusView;
    private final int SCROLL_THRESHOLD_VALUE= FitViewUtil.scaleValue(getContext(),50,1);
    private int mTargetPos;
    private Handler scrollHandler = new Handler();

    /**
     * The scroll amount is the item's on-screen centre minus half the screen height, e.g. top 800
     * and height 200 give centre 900; on a 1080 px screen that is 900 - 540 = 360, and scrollBy(0,
     * 360) moves the content up by 360.
     */
    public void scrollToCenterVertical(View view, boolean ifFromTabVisibleToGone) {
        try {
            if (view == null) {
                return;
            }
            focusView = view;
            view.getLocationOnScreen(location);
            int viewHeight = FitViewUtil.getViewHeight(view);
            int need_scroll_y = location[1] + viewHeight / 2;
            DisplayMetrics dm = FitViewUtil.getDisplayMetrics(getContext());
            int windowHeight = dm.heightPixels;
			// Cancelling before the threshold check means an earlier delayed request never fires
			// after a newer call, even when the newer call returns early.
			removeScrollCallBack();
            // Returns early when the center already lies within the threshold of mid-screen.
            if (Math.abs(need_scroll_y - windowHeight / 2) < SCROLL_THRESHOLD_VALUE) {
                return;
            }
            // The delayed path does not reuse this value; the runnable re-measures focusView when
            // it runs.
            scrollY = need_scroll_y - windowHeight / 2;
			// Posting defers the measurement to a later handler turn; the runnable passes false,
			// so the deferred call scrolls directly and does not post again.
			if(ifFromTabVisibleToGone){
				scrollHandler.postDelayed(scrollRunnable, 1);
			}else {
				scrollBy(0, scrollY);
			}

        } catch (Exception e) {
        }
    }
    private int scrollY;
    public void removeScrollCallBack(){
    	scrollHandler.removeCallbacks(scrollRunnable);
	}
    private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollToCenterVertical(focusView,false);
		}
	};

	public RecyclerViewVerticalCenter(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }

    public RecyclerViewVerticalCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public RecyclerViewVerticalCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }

    private Scroller mScroller;
    /**
     * Summed over a run, the deltas mLastx - currY equal -dis; a dis of -100 therefore scrolls the
     * content up by 100, which lowers the item's on-screen Y by 100, so dis is the intended change
     * in the item's screen position.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if(mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                scrollBy(0, mLastx - mScroller.getCurrY());
                mLastx = mScroller.getCurrY();
                postInvalidate();
            }
        }
    }

    /**
     * Moving down only pulls the item up if its centre is below mid-screen, and moving up only
     * pushes it down if its centre is above; e.g. height 1080, item top 700 and height 200 give
     * centre 800 > 540, so dis = -260. Otherwise dis stays 0.
     */
    public void smoothToCenter(View focusView) {
        focusView.getLocationOnScreen(location);
        DisplayMetrics dm=FitViewUtil.getDisplayMetrics(getContext());
        int  height= dm.heightPixels;
        int childCount=getChildCount();
        if(focusView!=null){
            int childHeight=focusView.getHeight();
            int marginTop=location[1];
            if(isDown){
                dis=0;
                mLastx=marginTop;
                if (childHeight/2+marginTop>height/2){
                    dis=-(childHeight/2+marginTop-height/2);
                }
                mScroller.startScroll(0, marginTop, 0,dis, 500);
                postInvalidate();
            }else if( isUp ){
                mLastx=marginTop;
                dis=0;
                if (childHeight/2+marginTop<height/2){
                    dis=height/2-(childHeight/2+marginTop);
                }
                mScroller.startScroll(0, marginTop, 0,dis, 500);
                postInvalidate();
            }
        }
    }

    /**
     * Scroll distance shared by both smoothToCenter methods; it is reset or recomputed on every
     * call that starts a scroll.
     */
    int dis=0;
    /**
     * 平滑滚动到中间
     */
    public void smoothToCenter(int height,View focusView,int position) {
        // The target position is clamped to the range 0 to itemCount - 1; subtracting the first
        // visible position turns it into a child index, and an off-screen target yields a null
        // child, so nothing scrolls.
        int firstvisiableposition = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        mTargetPos = Math.max(0, Math.min(((LinearLayoutManager) getLayoutManager()).getItemCount() - 1, position));
        View child = getChildAt(mTargetPos - firstvisiableposition);
        if(child != null) {
            int childTopPx = child.getTop();
            int childBottomPx = child.getBottom();
            int childHeight=focusView.getHeight();
            int centerTop=height/2-childHeight/2; //焦点条目距离顶部的距离
            int centerBootom=height/2+childHeight/2;//焦点条目底部距离顶部的距离
            if(isDown){
                // Moving down only scrolls when the item is no taller than half the given height.
                // The distance is centreTop - top; if its magnitude exceeds DIS_VALUS it becomes
                // -5/6 of DIS_VALUS, and if it is smaller than a third of DIS_VALUS or positive it
                // becomes -2/3. E.g. with DIS_VALUS 360, top 900 and centreTop 440 give -460, then
                // -300.
                if(childHeight<=height/2) {
                    mLastx=childTopPx;
                      dis=centerTop-childTopPx;
                      if (Math.abs(centerTop-childTopPx)>DIS_VALUS){
                          dis=-DIS_VALUS*5/6;
                      }
                      if(Math.abs(dis)<DIS_VALUS/3||dis>0){
                          dis=-DIS_VALUS*2/3;
                      }
                      mScroller.startScroll(0, childTopPx, 0,dis, 500);
                      postInvalidate();
                }
            }else if( isUp ){
                mLastx=childBottomPx;
                 // Moving up uses bottoms: any magnitude over DIS_VALUS becomes +5/6 of DIS_VALUS,
                 // anything below half becomes +2/3, and items taller than half the height get a
                 // quarter. E.g. 640 - 500 = 140 < 180 gives 240.
                 dis=centerBootom-childBottomPx;
                if( Math.abs(dis)>DIS_VALUS){
                    dis=DIS_VALUS*5/6;
                }
                if(dis<DIS_VALUS/2){
                    dis=DIS_VALUS*2/3;
                }
                if(childHeight>height/2){
                    dis=DIS_VALUS/4;
                }
                mScroller.startScroll(0, childBottomPx, 0,dis, 500);
                postInvalidate();
            }
        }
    }
}
