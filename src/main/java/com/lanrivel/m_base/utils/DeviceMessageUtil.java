/*
 * Static helpers that report device and memory figures. System memory comes from ActivityManager,
 * app heap from Runtime, model and OS version from Build, and package details through Utils.
 */
package com.lanrivel.m_base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.lanrivel.watchbar.tv.app.Application;

/**
 * 设备信息
 */
public class DeviceMessageUtil {

    /**
     * Takes a fresh MemoryInfo snapshot on every call through the application context.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) Application.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * app 还可使用的内存（字节）
     */
    public static long getAvailableMemoryOfApp() {
        Runtime runtime = Runtime.getRuntime();
        // Heap limit minus heap in use (total minus free). With max 256 MB, total 100 MB and free
        // 20 MB, this gives 256 - 80 = 176 MB.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * 系统可用内存（字节）
     */
    public static long getAvailableMemoryOfLong() {
        return getMemoryInfo().availMem;
    }

    public static String getTotalMemorySize() {
        // formatFileSize turns the byte count into a readable size string for display.
        return Formatter.formatFileSize(Application.getInstance(), getMemoryInfo().totalMem);
    }

    public static String getMaxMemoryForApp() {
        return Formatter.formatFileSize(Application.getInstance(), Runtime.getRuntime().maxMemory());
    }

    public static String getDeviceModelName() {
        return Build.MODEL;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName() {
        return Utils.getPackageName();
    }

    public static String getVersionName() {
        return Utils.getVersionName();
    }
}
