/*
 * Loads VR on-demand lists and full-view city images and categories through the shared
 * CacheManager. Each method wraps one CMS endpoint in an anonymous NetworkCache whose get ignores
 * its arguments and returns the Observable for the caller's RequestBody. Unlike the other models,
 * each method here takes a json string from the caller and passes it to load as the key, so the
 * key varies with the caller's input rather than being a fixed literal. Results reach the caller
 * only through the RequestCallback.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.FullViewClassifyEntity;
import com.lanrivel.watchbar.tv.mvp.contract.VrVodContract;

import okhttp3.RequestBody;

import rx.Observable;

public class VrVodModel implements VrVodContract.VrVodModel{
    @Override
    public void getVrVodList(String json,RequestBody requestBody, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // Only this call passes true as the second flag to load, while the two full-view calls
        // pass false, so changing it affects this list alone. The reply is parsed as
        // DetailRecommendBean, the same class the detail model uses for recommendations.
        CacheManager.getInstance().load(false, true, json, DetailRecommendBean.class, new NetworkCache<DetailRecommendBean>() {
            @Override
            public Observable<DetailRecommendBean> get(String cacheKey, Class<DetailRecommendBean> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().getVodList(requestBody);
            }
        }, callback, presenter);
    }

    @Override
    public void getFullViewPicCity(String json,RequestBody requestBody, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, json, FullViewCityImageEntity.class, new NetworkCache<FullViewCityImageEntity>() {
            @Override
            public Observable<FullViewCityImageEntity> get(String cacheKey, Class<FullViewCityImageEntity> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().getFullViewPicCity(requestBody);
            }
        }, callback, presenter);
    }

    @Override
    public void getFullViewPicCityClassifys(String json,RequestBody requestBody, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, json, FullViewClassifyEntity.class, new NetworkCache<FullViewClassifyEntity>() {
            @Override
            public Observable<FullViewClassifyEntity> get(String cacheKey, Class<FullViewClassifyEntity> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().getFullViewPicCityClassifys(requestBody);
            }
        }, callback, presenter);
    }
}
