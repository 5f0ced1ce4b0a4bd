package com.lanrivel.watchbar.tv.constant;

/**
 * 状态常量类
 * 
 */
public class StateConstant {
    /**  登陆成功   **/
    public static final int LOGIN_SUCCESS = 10001;
    /**  登陆失败   **/
    public static final int LOGIN_FAILURE = 10002;
    /**  请求帐号登陆  **/
    public static final int REQUEST_LOGIN = 20001;
}
