/*
 * Treats the stored user as VIP only when present, flagged VIP and not expired.
 */
package com.lanrivel.watchbar.tv.utils;

import com.lanrivel.watchbar.tv.storage.MyStorage;

public class UserUtils {
    public static boolean checkVIP() {
        return MyStorage.user != null && MyStorage.user.isvRVIP() && !MyStorage.user.isExpired();
    }
}
