package com.lanrivel.tvplayer.constant;

/**
 * 视频播放源链接协议地址
 */
public interface VideoUriProtocol {
    /**
     * 安卓资源协议地址
     */
    String PROTOCOL_ANDROID_RESOURCE = "android.resource";

    /**
     * 网络http协议地址
     */
    String PROTOCOL_HTTP = "http";

}
