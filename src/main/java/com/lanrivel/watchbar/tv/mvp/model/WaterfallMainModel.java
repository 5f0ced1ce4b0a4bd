/*
 * Serves the main waterfall screen's requests through the shared CacheManager: user lookup by
 * phone, the version check, adding and removing collects, and recommendations. Each method wraps
 * one endpoint in an anonymous NetworkCache whose get ignores its cacheKey and cacheBean arguments
 * and returns the Observable for the caller's body. It then passes that wrapper to load with two
 * false flags and the fixed key "wu". Results are delivered only through the RequestCallback, and
 * the class keeps no fields, so calls are independent of each other.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.watchbar.tv.bean.QuitRecommend;
import com.lanrivel.watchbar.tv.mvp.contract.MainWaterFallContract;

import okhttp3.RequestBody;

import rx.Observable;

public class WaterfallMainModel implements MainWaterFallContract.WaterFallMainModel{
    @Override
    public void queryUserInfoByPhone(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // The lookup reply is parsed as the generic ReSultState, so the callback receives a
        // ReSultState rather than a user bean.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getUserApiWrapper().queryUserInfoByPhone(body);
            }
        }, callback, presenter);
    }

    @Override
    public void getNewVersion(RequestBody requestBody, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // The version check posts to the CMS wrapper's updateAPK endpoint and parses the reply as
        // ApplicationBean.
        CacheManager.getInstance().load(false, false, "wu", ApplicationBean.class,new NetworkCache<ApplicationBean>() {
            @Override
            public Observable<ApplicationBean> get(String cacheKey, Class<ApplicationBean> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().updateAPK(requestBody);
            }
        }, callback, presenter);
    }

    /**
     * addCollect and delCollect repeat the detail model's calls with the same key, flags and
     * result class, so both screens reach the same endpoints.
     */
    @Override
    public void addCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().addCollect(body);
            }
        }, callback, presenter);
    }

    @Override
    public void delCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().delCollect(body);
            }
        }, callback, presenter);
    }

    @Override
    public void getQuitRecommend(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // The exit recommendations arrive through the callback as a QuitRecommend, using the same
        // fixed key as the other calls in this class.
        CacheManager.getInstance().load(false, false, "wu", QuitRecommend.class,new NetworkCache<QuitRecommend>() {
            @Override
            public Observable<QuitRecommend> get(String cacheKey, Class<QuitRecommend> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().getQuitRecommend(body);
            }
        }, callback, presenter);
    }

    @Override
    public void getDetailPageAd(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", QuitRecommend.class,new NetworkCache<QuitRecommend>() {
            @Override
            public Observable<QuitRecommend> get(String cacheKey, Class<QuitRecommend> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().getQuitRecommend(body);
            }
        }, callback, presenter);
    }
}
