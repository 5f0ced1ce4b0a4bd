/*
 * Requests the current user's collection list from the CMS API through CacheManager and returns
 * DetailRecommendBean results to the caller's callback and presenter.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.mvp.contract.MyCollectionContract;
import com.lanrivel.watchbar.tv.storage.MyStorage;

import okhttp3.RequestBody;

import rx.Observable;

public class MyCollectionModel implements MyCollectionContract.MyCollectionModel {
    @Override
    public void getCollection(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // The key appends the stored user's id, so a user with id 42 reads and writes
        // "mycollection42". MyStorage.user must be set before this call, or the dereference throws
        // a NullPointerException.
        CacheManager.getInstance().load(false,false,"mycollection"+ MyStorage.user.getId(),DetailRecommendBean.class, new NetworkCache<DetailRecommendBean>() {
            @Override
            public Observable<DetailRecommendBean> get(String key, Class<DetailRecommendBean> clazz) {
                return ApiWrapperUtil.getCmsApiWrapper().getCollection(body);
            }
        },callback,mPresenter);
    }
}
