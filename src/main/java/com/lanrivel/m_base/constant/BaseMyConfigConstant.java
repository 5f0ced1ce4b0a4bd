/*
 * Static configuration read once at class load: server address, download directory, channel code
 * and content-filter switches.
 */
package com.lanrivel.m_base.constant;

import android.os.Environment;

/**
 * 基础配置
 */
public class BaseMyConfigConstant {

    /**
     * 所有接口的服务器地址，可用系统属性 watchbar.server 指定
     */
    public static final String SERVER_URL = System.getProperty("watchbar.server", "http://127.0.0.1:8686/");

    // 下载文件保存目录
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanrivel/";

    // 渠道号：dangbei 走当贝更新，alishichang 走当贝支付，其余走自有支付
    public static final String CHANNELCODE = "lanrivel";

    // 是否过滤掉下面列出的栏目和影片
    public static final boolean IS_FILTER_DATA = false;

    /**
     * Empty, so no category names are listed for filtering.
     */
    public static final String[] FILTER_SORT_NAMES = {};

    /**
     * Likewise empty, so no film list names are listed.
     */
    public static final String[] FILTER_VOD_LIST_NAMES = {};
}
