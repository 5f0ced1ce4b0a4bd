/*
 * Hands a local file path to whichever system app handles its type, through ACTION_VIEW intents:
 * APKs are sent for installing and images for viewing.
 */
package com.lanrivel.watchbar.tv.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用系统程序打开本地文件
 */
public class OpenFileUtil {

    /**
     * 打开系统安装界面安装 apk
     *
     * @return 文件不存在时返回 false，不打开安装界面
     */
    public static boolean installApk(String filePath, Activity activity) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in a task of its own, apart from the calling activity's
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        return true;
    }

    /**
     * 用系统看图程序打开图片的 Intent
     */
    public static Intent getImageFileIntent(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file's existence is not checked here, and the intent is only built; the caller
        // starts it.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
        return intent;
    }
}
