/*
 * Measures this app's received bytes once per second and broadcasts the rate through EventBus.
 * openCheckNetRate cancels any running timer and records a baseline count. A Timer thread then
 * compares each new count with the previous one. closeCheckNetRate stops the timer. Both methods
 * are synchronized on the class, so a start and a stop cannot interleave over the timer field.
 */
package com.lanrivel.watchbar.tv.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网速检测：每秒统计本应用收到的字节数，用 EventBus 发出 Bundle
 * （bundle_name = eventbus_bundle_net_rate_type_value，网速在 eventbus_bundle_net_rate_value_name）
 */
public class NetUtil {

    private static Timer timer;
    private static long lastRxBytes;

    public static synchronized void openCheckNetRate(Context context) {
        closeCheckNetRate();
        final int uid = context.getApplicationInfo().uid;
        lastRxBytes = TrafficStats.getUidRxBytes(uid);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long rxBytes = TrafficStats.getUidRxBytes(uid);
                // The result is in whole KB per second, rounded down: 2560 new bytes give 2. A
                // counter that goes down is clamped to 0.
                long speed = Math.max(rxBytes - lastRxBytes, 0) / 1024;
                lastRxBytes = rxBytes;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_name", "eventbus_bundle_net_rate_type_value");
                bundle.putString("eventbus_bundle_net_rate_value_name", speed + "KB/s");
                EventBus.getDefault().post(bundle);
            }
        }, 1000, 1000);
    }

    public static synchronized void closeCheckNetRate() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
