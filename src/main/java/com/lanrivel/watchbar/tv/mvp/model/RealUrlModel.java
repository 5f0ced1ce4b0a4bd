/*
 * Resolves a real URL through the CMS API's getRealUrl, wrapped as a CacheManager load keyed
 * "RealUrl" with RealUrlBean as the result type.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;
import com.lanrivel.watchbar.tv.mvp.contract.RealUrlContract;

import okhttp3.RequestBody;

import rx.Observable;

public class RealUrlModel implements RealUrlContract.RealUrlModel {


    @Override
    public void getRealUrl(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter
                           mPresenter) {

        // All requests share the key "RealUrl" regardless of body, so the key does not tell
        // different requested items apart.
        CacheManager.getInstance().load(false,false,"RealUrl",RealUrlBean.class, new NetworkCache<RealUrlBean>() {
            @Override
            public Observable<RealUrlBean> get(String key, Class<RealUrlBean> clazz) {
                return ApiWrapperUtil.getCmsApiWrapper().getRealUrl(body);
            }
        },callback,mPresenter);
    }
}
