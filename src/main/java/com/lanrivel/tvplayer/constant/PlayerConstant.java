/*
 * Shared int and String constants for display mode, picture definition, title grouping and video
 * type, plus two key names.
 */
package com.lanrivel.tvplayer.constant;

public class PlayerConstant {
    public static final int DISPLAY_MODE_VR = 0;
    public static final int DISPLAY_MODE_3D = 1;
    public static final int DISPLAY_MODE_2D = 2;

    public static final int DEFINITION_BQ = 1;//标清
    public static final int DEFINITION_GQ = 2;//高清
    public static final int DEFINITION_LG = 3;//蓝光
    public static final int DEFINITION_SJ = 4;//超清
    public static final int DEFINITION_4K = 5;//4k

    /**
     * The label names do not all match the code names, and DEFINITION_SJ has no label; no mapping
     * from codes to labels is defined here.
     */
    public static final String DEFINITION_BQ_STR = "标清";
    public static final String DEFINITION_CQ_STR = "高清";
    public static final String DEFINITION_LG_STR = "蓝光";
    public static final String DEFINITION_4K_STR = "4K";

    public static final int MOVIE_TYPE_SINGLE = 0;//电影
    public static final int MOVIE_TYPE_SERIES = 1;//电视剧
    public static final int MOVIE_TYPE_FENQI = 2;//分期

    /**
     * These are key strings, not values; what they look up is decided where they are used.
     */
    public static final String IS_PLAY_FIRST = "IsPlayFirst";//是否修改播放器
    public static final String LOCAL_PLAY_URL = "LocalPlayURL";//播放路径

    /**
     * 视频类型
     */
    public static final int VIDEO_TYPE_LIVE = 0;//直播
    public static final int VIDEO_TYPE_VOD = 1;//点播
}
