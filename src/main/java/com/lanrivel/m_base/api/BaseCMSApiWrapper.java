package com.lanrivel.m_base.api;

import com.lanrivel.m_base.bean.Response;

import rx.Observable;

/**
 * CMS 接口 wrapper 的基类
 */
public class BaseCMSApiWrapper {

    /**
     * 在 io 线程请求、主线程回调，并去掉外层 Response
     */
    public static <T> Observable.Transformer<Response<T>, T> switchThread() {
        // A non-zero code arrives in onError as PayRetrofitUtil.ApiException, not as data.
        return ApiTransformers.unwrap();
    }
}
