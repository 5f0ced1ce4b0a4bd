/*
 * Logging helpers whose i and e bodies are empty, so calls produce no output.
 */
package com.lanrivel.tvplayer.util;

public class DebugLog {

    public static void i(String TAG, String msg) {
    }

    public static void e(String TAG, String msg) {
    }
}
