// Stand-in for MobclickAgent of the Umeng analytics SDK: the app's page and session reports go
// nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Ignored here; in the Umeng SDK it sets how long the app may stay in the background before a
     * new session starts.
     */
    public static void setSessionContinueMillis(long millis) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
