/*
 * Persists each TextBean as JSON in its own UTF-8 file, named by the MD5 of its key, under
 * data_cache in the app cache directory, through one shared instance. get builds a lazy Observable
 * that opens, parses and closes the file only when subscribed, so a parse or I/O error reaches the
 * subscriber as onError. put writes immediately on the caller's thread and replaces any earlier
 * file for the same key.
 */
package com.lanrivel.watchbar.tv.common.cache;

import com.google.gson.Gson;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.lanrivel.watchbar.tv.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * 磁盘缓存：每个 key 一个 JSON 文件，放在应用缓存目录下
 */
public class DiskCache implements ICache {

    private final Gson gson = new Gson();

    /**
     * The holder class delays creating the instance until getInstance first runs and relies on
     * class initialisation for thread safety.
     */
    private static final class LazyHolder {
        public static final DiskCache INSTANCE = new DiskCache();
    }

    public static DiskCache getInstance() {
        return LazyHolder.INSTANCE;
    }

    private File getFile(String key) {
        File dir = new File(Application.getInstance().getCacheDir(), "data_cache");
        // mkdirs runs on every access, so a cleared cache directory is recreated before each read
        // or write.
        dir.mkdirs();
        return new File(dir, MD5Util.getMD5(key));
    }

    /**
     * 在订阅的线程上读取；没有缓存或缓存已过期时不发射数据，直接结束
     */
    @Override
    public <T extends TextBean> Observable<T> get(final String key, final Class<T> classType) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                File file = getFile(key);
                if (!file.exists()) {
                    return null;
                }
                Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                try {
                    return gson.fromJson(reader, classType);
                } finally {
                    reader.close();
                }
            }
        }).filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                // A missing file makes the callable return null, and this check drops that null
                // along with expired beans.
                return t != null && !t.isExpire();
            }
        });
    }

    @Override
    public <T extends TextBean> void put(String key, T value) {
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(key)), "UTF-8");
            try {
                gson.toJson(value, writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // Any write or serialisation failure is only printed, so put never throws to its
            // caller.
            e.printStackTrace();
        }
    }
}
