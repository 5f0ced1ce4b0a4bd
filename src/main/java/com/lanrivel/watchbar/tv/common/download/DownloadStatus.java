/*
 * Gathers shared constants for downloads: an integer code for each task stage, a code for whether
 * the app is absent, outdated or current on the device, and the Chinese label texts for buttons
 * and progress.
 */
package com.lanrivel.watchbar.tv.common.download;

/**
 * 下载路状态
 */

public class DownloadStatus {

    /**
     * INIT is -1, one below PREPARE, for a task that no stage has reached yet.
     */
    public static final int DOWNLOAD_STATUS_INIT=-1;
    public static final int DOWNLOAD_STATUS_PREPARE=0;
    public static final int DOWNLOAD_STATUS_START=1;
    public static final int DOWNLOAD_STATUS_DOWNLOADING=2;
    public static final int DOWNLOAD_STATUS_CANCEL=3;
    public static final int DOWNLOAD_STATUS_ERROR=4;
    public static final int DOWNLOAD_STATUS_COMPLETED=5;
    public static final int DOWNLOAD_STATUS_PAUSE=6;

    /**
     * These reuse the values 0 to 2, which overlap the status codes, so keep the two sets apart.
     */
    public static final int NOT_INSTALLED=0;//未安装
    public static final int INSTALLED_CANUPDATE=1;//安装过可以更新
    public static final int INSTALLED_NEWEST=2;//安装过最新版已存在

    public static final String CANCLE = "取消";//取消
    public static final String COMPLETE = "完成";//完成
    public static final String CONTINUE = "继续";//继续下载
    public static final String PAUSE = "暂停";//暂停下载
    public static final String TRYAGAIN = "重试";//重试下载
    public static final String CONNECTING = "正在链接....";//正在链接
    public static final String OPEN = "打开";//打开
    public static final String INSTALL = "立即安装";//安装
    public static final String UPDATE = "立即更新";//更新
    public static final String ISNEWEST = "已是最新版本";//已经是最新版本
    public static final String DOWNLOAD = "下载";//下载
    public static final String DOWNLOAD_COMPLETED = "已下载";//已经下载

}
