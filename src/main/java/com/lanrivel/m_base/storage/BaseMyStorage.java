package com.lanrivel.m_base.storage;

import com.lanrivel.m_base.bean.User;

import java.util.HashMap;

/**
 * 公共数据
 */
public class BaseMyStorage {

    // 当前登录用户，未登录为 null
    public static User user;

    // 0 已登录，-1 已退出
    public static int login_minute;

    // 打印记录页显示的信息
    public static String print_info;

    // 钱包、消费记录是否需要刷新
    public static boolean isMyWalletRefresh;
    /**
     * Like isMyWalletRefresh, a plain static flag with no synchronization; set and read it from
     * the main thread.
     */
    public static boolean isExpenseRecordRefresh;

    // 影片 id -> 播放次数
    public static HashMap<String, Integer> playNumberOfVOD = new HashMap<>();

    // 影片 id -> (集数 -> 播放进度)
    public static HashMap<String, HashMap<Integer, Integer>> playRecordMap = new HashMap<>();
}
