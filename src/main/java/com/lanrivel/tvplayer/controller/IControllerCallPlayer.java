/*
 * Operations a controller calls on the player: switch URL, pause, resume, manage the auto-hide
 * timer for controls, choose a camera angle, and seek.
 */
package com.lanrivel.tvplayer.controller;

public interface IControllerCallPlayer {
    /** 切换下一个播放地址*/
    void switchPlayUrl(String url);

    /** 暂停播放*/
    void controllerePausePlay();

    /** 继续播放*/
    void controllerePlay();

    /** 自动隐藏进度条、码流等控件*/
    void removeAutoHideController();

    /** 重新计时自动隐藏*/
    void resetAutoHideController();

    /** 点击选择机位按钮*/
    void onPlayTurn();

    /** 滑动进度条*/
    void onProgressChange(int progress, int duration);
}
