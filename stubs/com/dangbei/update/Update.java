// Stand-in for Update of the Dangbei app-store updater. There is no store to ask: startUpdate
// answers "no update" to the update listener on the main Looper, and nothing is installed.
package com.dangbei.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Update {

    private static final String TAG = "DangbeiUpdate";

    private final Activity mActivity;
    private final String mAppKey;
    private boolean mShowLog;
    private UpdateCallback mUpdateCallback;
    private InstallCallback mInstallCallback;

    public Update(Activity activity, String appKey) {
        mActivity = activity;
        mAppKey = appKey;
    }

    public interface UpdateCallback {
        void whetherUpdate(boolean hasUpdate);
    }

    public interface InstallCallback {
        void installSucess();

        void installFail();
    }

    /**
     * The answer is posted, so a listener set right after this call still receives it.
     */
    public void startUpdate(boolean showToast) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mShowLog) {
                    Log.d(TAG, "no update for " + mAppKey);
                }
                if (mUpdateCallback != null) {
                    mUpdateCallback.whetherUpdate(false);
                }
            }
        });
    }

    public void showLog(boolean showLog) {
        mShowLog = showLog;
    }

    public void setUpdateLisener(UpdateCallback callback) {
        mUpdateCallback = callback;
    }

    public void setInstallLinsener(InstallCallback callback) {
        mInstallCallback = callback;
    }
}
