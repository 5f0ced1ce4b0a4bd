/*
 * Flag and code values for video records: availability, VIP, payment, new release, movie kind,
 * format, picture orientation and collection state.
 */
package com.lanrivel.watchbar.tv.constant;

public class VODConstant {
    public static final int ENABLE=1;//视频可用
    public static final int NOT_ENABLE=0;//视频不可用
    /**
     * Types are mixed: the VIP, payment-status, new-release, kind and picture codes are strings,
     * while availability, need-to-pay, format and collection flags are ints, so each must be
     * compared with its own type.
     */
    public static final String IS_VIP ="1";//是vip视频
    public static final int NEED_PAY =1;//需要支付
    public static final String NOT_VIP ="0";//不是vip视频
    public static final String HAS_PAY="1";//已经支付
    public static final String NOT_PAY="0";//未支付
    public static final String NEW_VOD="1";//新片
    public static final String NOT_NEW_VOD="0";//非新片
    public static final String MOVIE_TYPE="1";//电影
    public static final String JVJI_TYPE="2";//剧集
    public static final String FENQI_TYPE="3";//分期
    /**
     * Format codes run 1 to 4 (2D, 3D, 4K, VR) and differ from PlayerConstant's display modes,
     * where 3D is 1, 2D is 2 and VR is 0.
     */
    public static final int TWO_D_TYPE=1;
    public static final int THREE_D_TYPE=2;
    public static final int FOUR_K_TYPE=3;
    public static final int VR_TYPE=4;
    public static final String VERTICAL_PICTURE="1";
    public static final String HORIZONTAL_PICTURE="2";
    public static final int NOT_NEED_PAY=0;

    public static final int COLLECTED =1;
    public static final int NOT_COLLECTED =0;

}
