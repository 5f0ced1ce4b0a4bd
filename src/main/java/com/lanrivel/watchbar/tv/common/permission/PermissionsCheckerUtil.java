/*
 * Checks runtime permissions against the application context and, on API 23 or later, starts
 * PermissionsActivity for a result when any permission is missing. chechPermission returns true
 * when nothing needs requesting and false once the request screen has been started; the short form
 * passes request code 0.
 */
package com.lanrivel.watchbar.tv.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.lanrivel.watchbar.tv.app.Application;

public class PermissionsCheckerUtil {
    public static final int REQUEST_CODE=0;

    public static boolean chechPermission(Activity activity, String[] permissions){
        return PermissionsCheckerUtil.chechPermission(PermissionsCheckerUtil.REQUEST_CODE, activity, permissions);
    }
    /**
     * Below API 23 permissions are granted at install, so true is returned without checking.
     */
    public static boolean chechPermission(int requsetCode,Activity activity, String[] permissions){
        boolean havePermission = true;//有权限
        if (Build.VERSION.SDK_INT >= 23 && lacksPermissions(permissions)) {
            PermissionsActivity.startActivityForResult(activity,requsetCode, permissions);
            havePermission =false;
        }
        return havePermission;
    }

    // 判断是否缺少权限
    public static boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty array gives false, so nothing is
        // requested.
        boolean lacks= false;
        for (String permission: permissions){
            if (lacksPermission(permission)){
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    // 判断权限是否缺失
    private static boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(Application.getInstance(), permission) ==
                PackageManager.PERMISSION_DENIED;
    }


}
