/*
 * Keeps app-wide static lists of network-state and time-change listeners, chosen by the type
 * constant passed to add or remove. Both methods synchronize on the class and ignore null
 * callbacks and unknown types, and DOWNLOAD_TYPE changes nothing.
 */
package com.lanrivel.watchbar.tv.common.callback;

import java.util.ArrayList;
import java.util.List;

public class CallBackManager {

    public static final int NETSTATE_TYPE = 0x00;
    public static final int DOWNLOAD_TYPE = 0x01;
    public static final int TIMECHANGED_TYPE = 0x02;

    public static List<AllCallBack.NetCallback> callbacks = new ArrayList<>();
    public static List<AllCallBack.TimeUpdateCallback> timeUpdateCallbacks = new ArrayList<>();

    public static synchronized void addCallBack(AllCallBack.BaseCallback callBack, int type) {
        if (callBack != null) {

            switch (type) {
                case NETSTATE_TYPE:
                    // contains uses equals, so registering the same listener twice keeps one
                    // entry; the cast throws ClassCastException if the object is not a
                    // NetCallback.
                    if (!callbacks.contains(callBack)) {
                        callbacks.add((AllCallBack.NetCallback) callBack);
                    }
                    break;
                case DOWNLOAD_TYPE:
                    break;
                case TIMECHANGED_TYPE:
                    // Same duplicate rule as for network listeners, with a TimeUpdateCallback
                    // cast.
                    if (!timeUpdateCallbacks.contains(callBack)) {
                        timeUpdateCallbacks.add((AllCallBack.TimeUpdateCallback) callBack);
                    }
                    break;
            }
        }
    }

    /**
     * A listener is removed only when present, and System.gc runs just after an actual removal.
     */
    public static synchronized void removeCallBack(AllCallBack.BaseCallback callBack, int type) {
        if (callBack != null) {
            switch (type) {
                case NETSTATE_TYPE:
                    if (callbacks.contains(callBack)) {
                        callbacks.remove(callBack);
                        System.gc();
                    }

                    break;
                case DOWNLOAD_TYPE:

                    break;
                case TIMECHANGED_TYPE:
                    if (timeUpdateCallbacks.contains(callBack)) {
                        timeUpdateCallbacks.remove(callBack);
                        System.gc();
                    }
                    break;
            }
        }
    }

}
