/*
 * Fetches prefecture data from the CMS API through CacheManager under the fixed key
 * "prefecture_data" and returns a PrefectureBean to the callback.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.PrefectureBean;
import com.lanrivel.watchbar.tv.mvp.contract.PrefectureContract;

import okhttp3.RequestBody;

import rx.Observable;

public class PrefectureModel implements PrefectureContract.PrefectureModel {
    @Override
    public void getPrefectureData(final RequestBody body, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // The key holds no user id or body content, so every call maps to that one entry, whatever
        // body it sends.
        CacheManager.getInstance().load(false,false,"prefecture_data", PrefectureBean.class,
                new NetworkCache<PrefectureBean>() {
                    // get ignores key and clazz; only the captured body shapes the request.
                    @Override
                    public Observable<PrefectureBean> get(String key, Class<PrefectureBean> clazz) {
                        return ApiWrapperUtil.getCmsApiWrapper().getPrefectureData(body);
                    }
                },requestCallback,mPresenter
        );
    }
}
