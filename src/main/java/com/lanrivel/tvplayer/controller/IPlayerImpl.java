/*
 * Base for player state hooks: start, load and loading must be implemented, while completion,
 * error, network error and back default to doing nothing.
 */
package com.lanrivel.tvplayer.controller;

public abstract class IPlayerImpl {
    /**  开始播放*/
    public abstract void beginToPlay();

    /**  加载视频(网络不好的时候，指点视频网络缓冲)*/
    public abstract void beginToLoad();

    /** 加载中*/
    public abstract void onLoading();

    /** 完成播放*/
    public void onComplete(){}

    /** 播放错误*/
    public void onError(){}

    /** 网络错误*/
    public void onNetWorkError(){}

    /** 返回到上一层*/
    public void onBack(){}

}
