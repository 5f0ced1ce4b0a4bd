/*
 * Registers two runtime receivers in onCreate and removes them in onDestroy. Each broadcast is
 * turned into a value, either a clock string or a state constant, and handed to every listener in
 * the matching static list of CallBackManager. The service returns no binder, and it asks to be
 * recreated after being killed, which runs onCreate and registers the receivers again.
 */
package com.lanrivel.watchbar.tv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.callback.CallBackManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 后台服务：每分钟把时间（与 MyBaseActivity.initTime 同格式，如 9:05）发给 TimeUpdateCallback，
 * 网络变化时把网络状态（0 断开，1 WiFi，2 有线，3 移动网络）发给 NetCallback
 */
public class NetAndTimeService extends Service {

    public static final int NET_STATE_NONE = 0;
    public static final int NET_STATE_WIFI = 1;
    public static final int NET_STATE_ETHERNET = 2;
    public static final int NET_STATE_MOBILE = 3;

    /**
     * Runs on the minute tick and on manual time or time-zone changes, so the clock updates right
     * after the user adjusts it.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String time = getTime();
            // Iterating over a copy means a callback that registers or unregisters itself during
            // the loop cannot disturb the iteration.
            for (AllCallBack.TimeUpdateCallback callback : new ArrayList<>(CallBackManager.timeUpdateCallbacks)) {
                callback.onTimeChanged(time);
            }
        }
    };

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Follows the same snapshot pattern as the time receiver: the state is computed once
            // and shared by all listeners.
            int state = getNetState(context);
            for (AllCallBack.NetCallback callback : new ArrayList<>(CallBackManager.callbacks)) {
                callback.netstate(state);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter timeFilter = new IntentFilter();
        // ACTION_TIME_TICK is delivered only to receivers registered in code, which is why
        // registration happens here.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, timeFilter);
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the process is killed, the system recreates the service, and onCreate restores both
        // receivers.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    private String getTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Only the minutes are padded: 9 h 5 min gives 9:05 and 14 h 30 min gives 14:30.
        if (minute < 10) {
            return hour + ":0" + minute;
        }
        return hour + ":" + minute;
    }

    private int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or a network that is not connected all count as
        // disconnected.
        if (info == null || !info.isConnected()) {
            return NET_STATE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_STATE_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NET_STATE_ETHERNET;
            // Every connected type other than WiFi and Ethernet, for example mobile or Bluetooth,
            // is reported as 3.
            default:
                return NET_STATE_MOBILE;
        }
    }
}
