/*
 * Abstract FrameLayout base for a player's on-screen controls, which subclasses implement.
 * Subclasses build their views in initView and get their data and two callback objects as plain
 * Object values. They are then driven through play state, progress updates and key-style actions.
 * Most of those actions return a boolean, which reports whether the event was handled. The
 * constructors only forward to FrameLayout, and formatPlayTime is the one shared helper.
 */
package com.lanrivel.m_base.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanrivel.m_base.utils.Utils;

public abstract class IBasePlayerControler extends FrameLayout {


    public abstract void initView(Context context);

    public abstract void setData(Object data);

    public abstract void setmControlerCallActivity(Object controlerCallActivity);

    public abstract void setmControllerCallPlayer(Object controllerCallPlayer);

    public abstract void setPlayState(int what);

    /**
     * progress, currentPosition and videoTotalTime are passed as ints, so any millisecond values
     * must fit in int range.
     */
    public abstract void updateProgress(int progress, int currentPosition, int videoTotalTime);

    public abstract void seekBarRequestFocus();

    public abstract boolean playOrPauseByKeyEvent();

    public abstract boolean playPreMovie();

    public abstract boolean playNextMovie();

    public abstract boolean switchSelect(int selectType, int value);

    public abstract boolean getPopWindowShowOrHide();

    public abstract void hidePopWindow();

    public IBasePlayerControler(@NonNull Context context) {
        super(context);
    }

    public IBasePlayerControler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IBasePlayerControler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Limited to API 21 and later because FrameLayout's four-argument constructor first exists
     * there.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IBasePlayerControler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Zero or negative durations return "00:00:00" without calling Utils; for example, 0 or -5
     * give that text, and only positive values reach formatMillSeconds2HHmmss.
     */
    public String formatPlayTime(long duration) {
        return duration <= 0 ? "00:00:00" : Utils.formatMillSeconds2HHmmss(duration);
    }
}
