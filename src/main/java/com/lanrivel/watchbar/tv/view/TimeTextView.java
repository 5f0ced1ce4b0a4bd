/*
 * Counts down to the start of a live show, in the view's own text. The view is its own Runnable:
 * each run shows the remaining seconds, decrements them and posts itself again a second later.
 * When the count reaches 0, the completion listener fires instead. setTime only stores the count,
 * so ticking starts when something posts or calls run. setRun(false) and detaching from the window
 * both remove the pending tick.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 直播倒计时：setTime 传入剩余秒数，run 后每秒刷新"距开播 HH:mm:ss"，到0时回调 OnLiveCountDownComplete
 */
public class TimeTextView extends TextView implements Runnable {

    private long mSeconds;
    private boolean run = false;
    private OnLiveCountDownComplete onLiveCountDownComplete;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnLiveCountDownComplete {
        void getLiveCountDownComplete();
    }

    public void setOnLiveCountDownComplete(OnLiveCountDownComplete onLiveCountDownComplete) {
        this.onLiveCountDownComplete = onLiveCountDownComplete;
    }

    public void setTime(long seconds) {
        mSeconds = seconds;
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
        if (!run) {
            removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (!run) {
            run = true;
        }
        // With setTime(2), the first two runs show 00:00:02 and 00:00:01. The third run, about two
        // seconds after the first, calls the listener instead of showing 00:00:00.
        if (mSeconds <= 0) {
            run = false;
            if (onLiveCountDownComplete != null) {
                onLiveCountDownComplete.getLiveCountDownComplete();
            }
            return;
        }
        setText("距开播 " + format(mSeconds));
        mSeconds--;
        postDelayed(this, 1000);
    }

    private String format(long seconds) {
        // Hours are not wrapped at 24, so 90000 seconds show as 25:00:00.
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
