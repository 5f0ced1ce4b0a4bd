/*
 * Keeps TextBeans in one process-wide HashMap and locks on the map itself for every read and
 * write. A lookup returns an Observable with one item or with none.
 */
package com.lanrivel.watchbar.tv.common.cache;

import com.lanrivel.m_base.bean.TextBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 内存缓存
 */
public class MemoryCache implements ICache {

    private final Map<String, TextBean> mCache = new HashMap<>();

    private static final class LazyHolder {
        public static final MemoryCache INSTANCE = new MemoryCache();
    }

    public static MemoryCache getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public <T extends TextBean> Observable<T> get(String key, Class<T> classType) {
        TextBean bean;
        synchronized (mCache) {
            bean = mCache.get(key);
        }
        // isInstance is false for null, so a missing key or a bean of another class gives empty.
        // Expired beans stay in the map but are not returned.
        if (classType.isInstance(bean) && !bean.isExpire()) {
            return Observable.just(classType.cast(bean));
        }
        return Observable.empty();
    }

    @Override
    public <T extends TextBean> void put(String key, T value) {
        synchronized (mCache) {
            mCache.put(key, value);
        }
    }
}
