// Stand-in for LocationClient of the Baidu location SDK. There is no positioning service here: a
// started client reports nothing, unless a device location was given with setDeviceLocation; then
// it reports that fix to its listeners on the main Looper, once or every scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation sDeviceLocation;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || sDeviceLocation == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(sDeviceLocation);
            }
            if (mOption.getScanSpan() >= 1000) {
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    /**
     * The fix this device reports from now on; null (the start state) means no fix.
     */
    public static void setDeviceLocation(BDLocation location) {
        sDeviceLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }
}
