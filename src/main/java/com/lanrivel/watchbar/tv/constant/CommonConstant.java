/*
 * Shared codes: the login code, login result and request codes, intent type numbers, and string
 * codes for purchase kinds (film, companion viewing, VIP by month, quarter and year).
 */
package com.lanrivel.watchbar.tv.constant;

public class CommonConstant {

    public static final String LOGIN_CODE="1";//登录code

    /**
     * The results use the 1000x range and the request uses 20001, so they stay distinct.
     */
    public static final int LOGIN_SUCCESS=10001;//登录成功
    public static final int LOGIN_FAILURE=10002;//登录失败
    public static final int REQUEST_LOGIN=20001;//去登录

    public static final int LOGIN_INTENT_TYPE=1;//登录
    public static final int INDENT_INTENT_TYPE=2;//订单
    public static final int PLAYRECORD_INTENT_TYPE=3;//观看记录
    public static final int UPDATE_INTENT_TYPE=4;//应用升级

    public static final String BUY_VOD="2";//影视
    public static final String PLAY_VOD="3";//陪视
    public static final String VIP_MONTH="4";//vip

    public static final String VIP_YEAR="6";//vip/年
    public static final String VIP_THREE_MONTH="7";//vip/季


}
