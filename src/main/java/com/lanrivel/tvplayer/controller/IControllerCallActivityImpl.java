/*
 * Callbacks a player controller sends to its activity: switching play URLs, pause and play clicks,
 * finishing every item, and saving play progress.
 */
package com.lanrivel.tvplayer.controller;

public interface IControllerCallActivityImpl {
    /** 切换播放地址*/
    void onSwitchPlayUrl(String url, String title, int switchType, int totalCount);

    /**点击暂停按钮*/
    void onPauseImg();

    /**点击播放按钮*/
    void onPlayImg();

    /** 全部播放完毕*/
    void onAllPlayComplete();

    /** 记录已经播放时长  */
    void onAddPlayRecord(int isFinish, long positon);//isfinish:1播完  0未播完


}
