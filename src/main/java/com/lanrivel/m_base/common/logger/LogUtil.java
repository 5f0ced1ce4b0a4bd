/*
 * Thin wrapper over android.util.Log with debug, info and error methods that pass tag and message
 * through unchanged.
 */
package com.lanrivel.m_base.common.logger;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
