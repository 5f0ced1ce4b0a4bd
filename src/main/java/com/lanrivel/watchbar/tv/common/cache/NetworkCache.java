/*
 * Supplies TextBean data for a key as an Observable; subclasses implement get.
 */
package com.lanrivel.watchbar.tv.common.cache;

import com.lanrivel.m_base.bean.TextBean;

import rx.Observable;

//访问数据网络
public abstract class NetworkCache<T extends TextBean> {

    public abstract Observable<T> get(String key, Class<T> classType);


}
