/*
 * Drives a VR player's bottom control bar and turns seek gestures into player seeks. Showing and
 * hiding slide and fade the bar, guarded by a shared visibility flag so that repeated calls do not
 * restart an animation. An optional timer hides the bar five seconds after it is started, posting
 * the hide back to the UI thread. Gesture progress and gesture ends go to an optional
 * IUiController, and a gesture end also seeks the EvoVrVideoView to a clamped position. The
 * context must be an Activity and the video view must be non-null when the object is built.
 */
package com.lanrivel.player.vrlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.lanrivel.m_base.common.logger.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BaseUiController implements IBaseUiController {

    private static final String TAG = "BaseUiController";
    public Context context;
    public Activity activity;

    // UI
    public RelativeLayout ctlLayoutCenter;
    public RelativeLayout ctlLayoutBottom;
    public EvoVrVideoView vrVideoView;
    public IVrAttrCallBack iVrAttrCallBack;
    /**
     * Starts true and flips as soon as a show or hide begins, not when its animation ends.
     */
    private boolean visible = true;
    private View focusView;
    private boolean autoHideCtl;
    private Timer hideCtlTimer;
    private HideCtlTimerTask ctlTimerTask;

    // UI
    private IUiController iUiController;
    /**
     * Stays 0 here; only subclasses can change it through this protected field.
     */
    protected int videoType = 0;

    // animation
    private int aniDuration = 300; // ms
    private float aniFactor = 2;
    private AnimationSet topShowAniSet;
    private AnimationSet topHideAniSet;
    private AnimationSet bottomShowAniSet;
    private AnimationSet bottomHideAniSet;
    private int bottomMarginTmp;

    /**
     * Runs on the Timer's background thread, so the hide is posted to the UI thread, where view
     * animations must start.
     */
    private class HideCtlTimerTask extends TimerTask {

        @Override
        public void run() {
            // alpha hide
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctlBottomHide();
                }
            });
        }
    }

    // init

    public BaseUiController(Context context, RelativeLayout ctlLayoutCenter, RelativeLayout ctlLayoutBottom, EvoVrVideoView vrVideoView) {
        // Leaves auto-hide on by default; the other constructor lets the caller turn it off.
        this.context = context;
        this.ctlLayoutCenter = ctlLayoutCenter;
        this.ctlLayoutBottom = ctlLayoutBottom;
        this.vrVideoView = vrVideoView;
        this.autoHideCtl = true;
        initAll();
    }

    public BaseUiController(Context context, RelativeLayout ctlLayoutCenter, RelativeLayout ctlLayoutBottom, EvoVrVideoView vrVideoView, boolean autoHideCtl) {
        this.context = context;
        this.ctlLayoutCenter = ctlLayoutCenter;
        this.ctlLayoutBottom = ctlLayoutBottom;
        this.vrVideoView = vrVideoView;
        this.autoHideCtl = autoHideCtl;
        initAll();
    }

    /**
     * initBase must run first because it reads the video view's callback; the animations depend on
     * no other field.
     */
    private void initAll() {
        initBase();
        initAnimation();
    }

    private void initAnimation() {

        AlphaAnimation aAniShow = new AlphaAnimation(0f, 1f);
        AlphaAnimation aAniHide = new AlphaAnimation(1f, 0f);

        // Passing true makes the translate and the fade share one interpolator. RELATIVE_TO_SELF
        // offsets are multiples of the view's own size, so -100f starts the view 100 of its
        // heights above its place.
        topShowAniSet = new AnimationSet(true);
        TranslateAnimation tAniTopShow = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -100f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        topShowAniSet.addAnimation(tAniTopShow);
        topShowAniSet.addAnimation(aAniShow);
        topShowAniSet.setDuration(aniDuration);
        // Fill-after keeps the end state in place once the 300 ms run ends, instead of snapping
        // back.
        topShowAniSet.setFillAfter(true);
        topShowAniSet.setInterpolator(new AccelerateInterpolator(aniFactor));

        topHideAniSet = new AnimationSet(true);
        TranslateAnimation tAniTopHide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -100f);
        topHideAniSet.addAnimation(tAniTopHide);
        topHideAniSet.addAnimation(aAniHide);
        topHideAniSet.setDuration(aniDuration);
        topHideAniSet.setFillAfter(true);
        topHideAniSet.setInterpolator(new AccelerateInterpolator(aniFactor));

        bottomShowAniSet = new AnimationSet(true);
        TranslateAnimation tAniBottomShow = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 100f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        bottomShowAniSet.addAnimation(tAniBottomShow);
        bottomShowAniSet.addAnimation(aAniShow);
        bottomShowAniSet.setDuration(aniDuration);
        bottomShowAniSet.setFillAfter(true);
        bottomShowAniSet.setInterpolator(new AccelerateInterpolator(aniFactor));
        // When the show slide starts, the bar is made visible again and the view saved by
        // ctlBottomShow takes focus.
        tAniBottomShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (ctlLayoutBottom != null) {
                    ctlLayoutBottom.setVisibility(View.VISIBLE);
                }
                if (focusView != null) {
                    focusView.requestFocusFromTouch();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        bottomHideAniSet = new AnimationSet(true);
        TranslateAnimation tAniBottomHide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 100f);
        bottomHideAniSet.addAnimation(tAniBottomHide);
        bottomHideAniSet.addAnimation(aAniHide);
        bottomHideAniSet.setDuration(aniDuration);
        bottomHideAniSet.setFillAfter(true);
        bottomHideAniSet.setInterpolator(new AccelerateInterpolator(aniFactor));
        bottomHideAniSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the bar's layout space, so getPopupWindowHeight
                // can still read its height.
                if (ctlLayoutBottom != null) {
                    ctlLayoutBottom.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initBase() {
        activity = (Activity) context;
        // Needs a non-null vrVideoView; this constructor path dereferences it without a check.
        iVrAttrCallBack = vrVideoView.getIVrAttrCallBack();
        visible = true;

    }

    // ui

    public boolean isVisible() {
        return visible;
    }

    public void ctlBottomShow(View focusView) {
        // Repeated show calls do nothing while the bar is already marked visible, so the animation
        // is not restarted.
        if (!visible) {
            visible = true;
            // Saved so that the show listener can give it focus once the slide begins.
            this.focusView = focusView;
            if (ctlLayoutBottom != null) {
                ctlLayoutBottom.startAnimation(bottomShowAniSet);
            }
        }
    }

    public void ctlBottomHide() {
        if (visible) {
            visible = false;
            if (ctlLayoutBottom != null) {
                ctlLayoutBottom.startAnimation(bottomHideAniSet);
            }
        }
    }

    public void startHideCtlTimer() {
        if (autoHideCtl) {
            // A cancelled Timer cannot be reused, so any running one is cancelled and a fresh
            // Timer and task are made on each call.
            cancelHideCtlTimer();
            hideCtlTimer = new Timer();
            ctlTimerTask = new HideCtlTimerTask();
            // The bar hides 5000 ms after the last call; each new call pushes the deadline back.
            hideCtlTimer.schedule(ctlTimerTask, 5000);
        }
    }

    public void cancelHideCtlTimer() {
        // The fields keep their old objects after cancelling; startHideCtlTimer replaces them the
        // next time it runs.
        if (hideCtlTimer != null) {
            hideCtlTimer.cancel();
        }
        if (ctlTimerTask != null) {
            ctlTimerTask.cancel();
        }
    }

    public void setIUiController(IUiController iUiController) {
        this.iUiController = iUiController;
    }

    public void backwardProgress(long progress) {
        if (iUiController != null) {
            iUiController.backwardUpdate(progress);
        }
    }

    public void forwardProgress(long progress) {
        if (iUiController != null) {
            iUiController.forwardUpdate(progress);
        }
    }

    /**
     * Seeks back by seekPos from the current position and clamps at zero. With position 3000 and
     * seekPos 5000 the result is -2000, so the player seeks to 0.
     */
    public void backwardEnd(long seekPos) {
        long position = -1;
        if (vrVideoView != null) {
            position = vrVideoView.getCurPosition();
        }
        long newPosition = position - seekPos;
        if (newPosition <= 0) {
            newPosition = 0;
        }
        if (vrVideoView != null) {
            vrVideoView.seekTo(newPosition);
        }
        // The gesture-end notice is sent even when there is no video view to seek.
        if (iUiController != null) {
            iUiController.backwardEndGesture();
        }
    }

    public void forwardEnd(long seekPos) {
        long position = -1;
        long duration = -1;
        if (vrVideoView != null) {
            position = vrVideoView.getCurPosition();
            duration = vrVideoView.getDuration();
        }

        // When the duration is unknown or zero, no seek is made, but the gesture end is still
        // reported below.
        if (duration <= 0) {
            LogUtil.d(TAG, "duration <= 0!");
        }
        else {
            // Clamps to the range from 0 to duration. With position 58000, seekPos 5000 and
            // duration 60000 the sum is 63000, so the player seeks to 60000.
            long newPosition = position + seekPos;
            if (newPosition > duration) {
                newPosition = duration;
            }
            else if (newPosition <= 0) {
                newPosition = 0;
            }
            if (vrVideoView != null) {
                vrVideoView.seekTo(newPosition);
            }
        }

        if (iUiController != null) {
            iUiController.forwardEndGesture();
        }
    }

    /**
     * get screen size
     */
    public int getScreenWidthPixel() {
        // Returns -1 when there is no activity, so callers can tell it apart from a real size.
        return activity == null ? -1 : activity.getResources()
                .getDisplayMetrics().widthPixels;
    }

    public int getScreenHeightPixel() {
        return activity == null ? -1 : activity.getResources()
                .getDisplayMetrics().heightPixels;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getPopupWindowHeight() {
        int screenHeight = getScreenHeightPixel();
        // ctlLayoutBottom must be non-null here, unlike in the show and hide methods.
        int ctlBottomHeight = ctlLayoutBottom.getHeight();
        // Returns the screen height left above the bar, or 0 when either size is unknown. A 1080
        // px screen with a 120 px bar gives 960.
        return screenHeight > 0 && ctlBottomHeight > 0 ? screenHeight - ctlBottomHeight : 0;
    }

    public void popupWindowDismiss() {
        // The auto-hide countdown restarts only while the bar is visible, so closing a popup never
        // brings a hidden bar back.
        if (isVisible()) {
            startHideCtlTimer();
        }
    }
}
