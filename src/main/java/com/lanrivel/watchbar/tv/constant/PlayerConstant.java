/*
 * Player codes for live versus on-demand video, definition levels 1 to 5 with display labels,
 * display modes, movie kinds and two key names.
 */
package com.lanrivel.watchbar.tv.constant;

/**
 * 播放器
 */
public class PlayerConstant {

    public static final int VIDEO_TYPE_LIVE=0;
    public static final int VIDEO_TYPE_VOD=1;

    public static final int DEFINITION_BQ=1;
    public static final int DEFINITION_GQ=2;
    public static final int DEFINITION_LG=3;
    public static final int DEFINITION_SJ=4;
    /**
     * DEFINITION_4K, value 5, is the default definition in MyConfigConstant.
     */
    public static final int DEFINITION_4K=5;

    public static final String DEFINITION_BQ_STR="标清";
    public static final String DEFINITION_CQ_STR="高清";
    public static final String DEFINITION_LG_STR="蓝光";
    public static final String DEFINITION_4K_STR="4K";

    /**
     * VR uses 0, so 0 is a real mode here and not an unset marker.
     */
    public static final int DISPLAY_MODE_3D=1;
    public static final int DISPLAY_MODE_2D=2;
    public static final int DISPLAY_MODE_VR=0;

    /**
     * Movie kinds here are ints starting at 0, while VODConstant uses the strings "1" to "3" for
     * movie, series and instalment, so values from one set don't match the other.
     */
    public static final int MOVIE_TYPE_SINGLE=0;
    public static final int MOVIE_TYPE_SERIES=1;
    public static final int MOVIE_TYPE_FENQI=2;

    public static final String LOCAL_PLAY_URL="LocalPlayURL";
    public static final String IS_PLAY_FIRST="IsPlayFirst";

}
