/*
 * Fetches data for the full-picture detail screen from the CMS API. One call loads a single VOD
 * item described by the request body, and the other loads its recommendation list. Both wrap the
 * request in a NetworkCache fetcher, call CacheManager.load with both flags false and the same key
 * literal, and forward the callback and presenter.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.VODBean;
import com.lanrivel.watchbar.tv.mvp.contract.DetailFullPicContract;

import okhttp3.RequestBody;

import rx.Observable;

public class DetailFullPicModel implements DetailFullPicContract.DetailFullPicModel {

    @Override
    public void queryVODById(final RequestBody body, AllCallBack.RequestCallback callback,
                             BasePresenter presenter) {

        // queryVODById decodes into VODBean; the body is final so the anonymous fetcher can
        // capture it.
        CacheManager.getInstance().<VODBean>load(false, false, "", VODBean.class,
                new NetworkCache<VODBean>() {
                    @Override
                    public Observable<VODBean> get(String key, Class<VODBean> data) {
                        return ApiWrapperUtil.getCmsApiWrapper().queryVODById(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void getRecommendList(final RequestBody requestBody,
                                 AllCallBack.RequestCallback callback,
                                 BasePresenter presenter) {

        // Unlike most models here, this method and queryVODById use getCmsApiWrapper rather than
        // the user wrapper.
        CacheManager.getInstance().<DetailRecommendBean>load(false, false, "",
                DetailRecommendBean.class,
                new NetworkCache<DetailRecommendBean>() {
                    @Override
                    public Observable<DetailRecommendBean> get(String key,
                                                               Class<DetailRecommendBean> data) {
                        return ApiWrapperUtil.getCmsApiWrapper().getRecommendList(requestBody);
                    }
                }, callback, presenter);
    }

}
