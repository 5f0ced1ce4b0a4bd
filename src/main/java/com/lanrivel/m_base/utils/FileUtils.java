/*
 * File helpers: existence checks, listing a directory's plain files, deleting single files or a
 * batch on a background thread with per-file callbacks, and MD5-based names for downloaded ads and
 * installers.
 */
package com.lanrivel.m_base.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.utils.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    /**
     * 目录下的所有文件（不含子目录），目录不存在时为空列表
     */
    public static ArrayList<File> getListFiles(String dirPath) {
        ArrayList<File> list = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and the null check
        // turns that into an empty list.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * 在后台线程删除文件，key 为列表中的位置。每删除一个回调 onDeleteSuccess(位置, 是否最后一个)，
     * 删除失败回调 onDeleteFail 并停止；回调在后台线程
     */
    public static void deleteFile(final HashMap<Integer, String> pathes, final Context context, final AllCallBack.OnFileListener listener) {
        ThreadPoolUtils.getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // HashMap order is unspecified, so positions reach the listener in no guaranteed
                // order. The map must not change while this runs.
                Iterator<Map.Entry<Integer, String>> iterator = pathes.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> entry = iterator.next();
                    File file = new File(entry.getValue());
                    // A missing file counts as deleted. A failed delete reports onDeleteFail and
                    // skips the remaining entries.
                    if (file.exists() && !file.delete()) {
                        listener.onDeleteFail();
                        return;
                    }
                    // 通知媒体库更新
                    MediaScannerConnection.scanFile(context, new String[]{entry.getValue()}, null, null);
                    // The flag is checked after advancing, so it is true only for the final entry:
                    // with entries a and b, a reports false and b reports true.
                    listener.onDeleteSuccess(entry.getKey(), !iterator.hasNext());
                }
            }
        });
    }

    /**
     * 广告图片的文件名
     */
    public static String getDownloadADPicId(String url, String name) {
        return MD5Util.getMD5(url + name) + ".png";
    }

    /**
     * 安装包的文件名，同一地址不同版本各不相同
     */
    public static String getDownloadId(String url, int versionCode) {
        // Example: versionCode 12 gives the url's MD5 followed by _12.apk.
        return MD5Util.getMD5(url) + "_" + versionCode + ".apk";
    }
}
