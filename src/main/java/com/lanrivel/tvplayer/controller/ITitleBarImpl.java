/*
 * Single callback for the title bar's back button click.
 */
package com.lanrivel.tvplayer.controller;

public interface ITitleBarImpl {

    /** 点击返回按钮*/
    void onBackClick();

}
