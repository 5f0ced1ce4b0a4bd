/*
 * Serializable base bean stamped with its creation time in milliseconds when constructed. isExpire
 * returns false unless a subclass overrides it.
 */
package com.lanrivel.m_base.bean;

import java.io.Serializable;

/**
 * 所有接口返回数据的基类，记录数据的创建时间，供缓存判断是否过期
 */
public class TextBean implements Serializable {

    protected long mCreateTime = System.currentTimeMillis();

    public long getmCreateTime() {
        return mCreateTime;
    }

    /**
     * 缓存数据是否过期，默认不过期，子类按需重写
     */
    public boolean isExpire() {
        return false;
    }
}
