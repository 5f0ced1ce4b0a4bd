package com.lanrivel.tvplayer.constant;

/**
 * 播放器状态
 */
public class PlayState {
    // 停止     （有播放加载前  有播放后）
    //    播放    正在播放(buffering、playing)
    //     准备中 --》 播放中 --》 暂停 -->播放结束
    //  /
    // 未播放
    public static final int IDLE = 0;//未播放
    /**
     * Codes run in the order of the flow drawn above. ERROR sits outside that flow.
     */
    public static final int PREPARE = 1;//准备中
    public static final int PLAY = 2;//播放中
    public static final int PAUSE = 3;//暂停
    public static final int STOP = 4;//停止
    public static final int COMPLETE = 5;//播放结束
    public static final int ERROR = 6;//播放错误
}
