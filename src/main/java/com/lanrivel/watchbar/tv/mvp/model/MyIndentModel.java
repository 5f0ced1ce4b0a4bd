/*
 * Queries the user's orders through CacheManager, using the caller-supplied key and a NetworkCache
 * that calls the user API's queryOrder with the given body.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.OrderBean;
import com.lanrivel.watchbar.tv.mvp.contract.MyIndentContract;

import okhttp3.RequestBody;

import rx.Observable;

public class MyIndentModel implements MyIndentContract.MyIndentModel {
    @Override
    public void queryIndent(boolean flushData, final String key, final RequestBody body, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        CacheManager.getInstance().load(false,false,key,OrderBean.class, new NetworkCache<OrderBean>() {
            // get ignores its own key and clazz arguments and builds the request from the captured
            // body alone, so the outer key only selects the cache entry.
            @Override
            public Observable<OrderBean> get(String key, Class<OrderBean> clazz) {
               return ApiWrapperUtil.getUserApiWrapper().queryOrder(body);
            }
        },requestCallback,mPresenter);
    }
}
