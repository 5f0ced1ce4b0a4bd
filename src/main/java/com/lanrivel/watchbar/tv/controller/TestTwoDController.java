/*
 * Supplies a player controller whose hooks are all empty. Each constructor passes its arguments to
 * the matching IBasePlayerControler constructor and then calls initView, which does nothing. Every
 * setter and update method ignores its input, and every boolean method reports false.
 */
package com.lanrivel.watchbar.tv.controller;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.lanrivel.m_base.base.IBasePlayerControler;

public class TestTwoDController extends IBasePlayerControler{
    public TestTwoDController(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TestTwoDController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestTwoDController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Marked for API 21 and up, so lint flags calls to this constructor from code that may run on
     * older releases.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TestTwoDController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    /**
     * Called from each constructor after super; it is left empty, so the controller builds no
     * child views.
     */
    @Override
    public void initView(Context context) {

    }

    @Override
    public void setmControllerCallPlayer(Object object) {

    }

    @Override
    public void setmControlerCallActivity(Object object) {

    }

    /**
     * Like the other boolean hooks here, it reports false without acting on the player.
     */
    @Override
    public boolean playOrPauseByKeyEvent() {
        return false;
    }

    @Override
    public boolean playNextMovie() {
        return false;
    }

    @Override
    public boolean playPreMovie() {
        return false;
    }

    @Override
    public void setData(Object object) {

    }

    @Override
    public void updateProgress(int currentProgress, int cacheProgress, int duration) {

    }

    @Override
    public void seekBarRequestFocus() {

    }

    @Override
    public void setPlayState(int state) {

    }

    @Override
    public void hidePopWindow() {

    }

    @Override
    public boolean getPopWindowShowOrHide() {
        return false;
    }

    @Override
    public boolean switchSelect(int serictPos, int definitionPos) {
        return false;
    }


}
