package com.lanrivel.m_base.api;

import rx.Observable;

/**
 * 当贝接口 wrapper 的基类，接口直接返回数据，没有 Response 包装
 */
public class BaseDangbeiApiWrapper {

    /**
     * 在 io 线程请求、主线程回调
     */
    public static <T> Observable.Transformer<T, T> switchThread() {
        // No code check here: the body passes through as-is and only the threads change.
        return ApiTransformers.threads();
    }
}
