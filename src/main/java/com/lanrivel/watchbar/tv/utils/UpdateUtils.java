/*
 * Starts the update check from the main screen and opens the update page. checkToUpdate first
 * requires permission to write external storage. It then either hands the check to the Dangbei
 * update library or asks the main activity's presenter for the newest version. goToUpdate and
 * jumpToUpdate open PersonCenterActivity with the version message.
 */
package com.lanrivel.watchbar.tv.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.dangbei.update.Update;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.common.permission.PermissionsCheckerUtil;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.dialog.UpdateDialog;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;

public class UpdateUtils {
    /**
     * 检查更新
     * @param requestCode
     * @param activity
     */
    public static void checkToUpdate(int requestCode, MainActivity activity){
        // When the checker returns false, nothing else happens here; requestCode is only passed on
        // to the checker.
        boolean isTrough = PermissionsCheckerUtil.chechPermission(requestCode, activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (isTrough) {
            // Only the exact channel code "dangbei" takes the library path; every other channel
            // goes through the presenter's version request.
            if ("dangbei".equals(MyConfigConstant.CHANNELCODE)) {
                dangbeiUpdate(activity);
            } else {
                activity.mPresenter.getNewVersion(RequestBodyUtils.getAPKRequestBody());
            }
        }
    }

    /**
     * 跳转更新
     * @param enforce
     * @param update
     * @param mMsg
     */
    public static void goToUpdate(boolean enforce, UpdateDialog update, AppMsg mMsg, Activity activity) {
        // For a forced update the dialog stays on screen while the update page opens; otherwise it
        // is dismissed first.
        if (!enforce) {
            update.dismiss();
        }

        jumpToUpdate(mMsg, activity);
    }

    public static void jumpToUpdate(AppMsg mMsg, Activity activity) {
        //open activity
        Intent intent = new Intent(activity, PersonCenterActivity.class);
        intent.putExtra("type", 4);
        // The AppMsg travels as an Intent extra, so it must be a type putExtra accepts, such as
        // Serializable or Parcelable.
        intent.putExtra("appMsg", mMsg);
        intent.putExtra("forResult", false);//是否需要接收返回结果
        intent.putExtra("ifFromMain", true);
        activity.startActivity(intent);
    }

    /**
     * 当贝更新
     * @param activity
     */
    private static void dangbeiUpdate(MainActivity activity) {
        Update updateManager = new Update(activity, "YOUR_DANGBEI_APP_KEY");
        updateManager.startUpdate(false);
        updateManager.showLog(true);//是否需要显示日志
        updateManager.setUpdateLisener(new Update.UpdateCallback() {
            @Override
            public void whetherUpdate(boolean b) {

            }
        });//设置更新监听

        updateManager.setInstallLinsener(new Update.InstallCallback() {
            @Override
            public void installSucess() {

            }

            @Override
            public void installFail() {

            }
        });//设置安装监听
    }
}
