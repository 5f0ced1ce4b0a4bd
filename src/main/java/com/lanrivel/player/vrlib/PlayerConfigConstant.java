/*
 * Decode type values that EvoVrVideoView.initMediaPlayer reads to choose the player and its
 * mediacodec setting.
 */
package com.lanrivel.player.vrlib;

/**
 * 解码方式
 */
public class PlayerConfigConstant {
    public static final int USE_IJKPLAER_HARD_DECODE = 1;       // 硬解码
    public static final int USE_IJKPLAER_SOFT_DECODE = 2;       // 软解码
    public static final int USE_ANDROID_PLAYER_DECODE = 3;      // AndroidPlayer解码
}
