/*
 * Keyed store of TextBean values: get answers with an Observable, put stores a value.
 */
package com.lanrivel.watchbar.tv.common.cache;

import com.lanrivel.m_base.bean.TextBean;

import rx.Observable;

public interface ICache {

    <T extends TextBean> Observable<T> get(String key, Class<T> classType);

    <T extends TextBean> void put(String key, T value);

}
