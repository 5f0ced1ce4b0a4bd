/*
 * Loads waterfall-layout content from the CMS API with a caller-chosen cache key. It passes load
 * the flags false and true and a fetcher that posts the request body.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.WaterFallBean;
import com.lanrivel.watchbar.tv.mvp.contract.MainCommonConstant;

import okhttp3.RequestBody;

import rx.Observable;

public class MainCommonModel implements MainCommonConstant.MainCommonModel {

    @Override
    public void getWaterFallData(String cacheKey, final RequestBody requestBody,
                                 AllCallBack.RequestCallback callback,
                                 BasePresenter presenter) {
        // The fetcher ignores the key and class it receives, so the request depends only on
        // requestBody, never on cacheKey.
        CacheManager.getInstance().<WaterFallBean>load(false, true, cacheKey, WaterFallBean.class,
                new NetworkCache<WaterFallBean>() {
                    @Override
                    public Observable<WaterFallBean> get(String key, Class<WaterFallBean> data) {
                        return ApiWrapperUtil.getCmsApiWrapper().getWaterFallData(requestBody);
                    }
                }, callback, presenter);

    }

}
