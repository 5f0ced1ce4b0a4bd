/*
 * Implements the movie-detail model contract by passing each request to the shared CacheManager
 * singleton. Every method wraps one endpoint in an anonymous NetworkCache whose get ignores its
 * cacheKey and cacheBean arguments and returns the RxJava Observable for the caller's RequestBody.
 * The result class given to load always matches that NetworkCache's type parameter. Nothing is
 * returned directly: results reach the caller only through the RequestCallback, and the presenter
 * is passed along to load. The class keeps no state, so its methods can be called in any order.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.PlayTimeBean;
import com.lanrivel.watchbar.tv.bean.VODBean;
import com.lanrivel.watchbar.tv.bean.VodCheckBean;
import com.lanrivel.watchbar.tv.bean.VodCheckPayBean;
import com.lanrivel.watchbar.tv.mvp.contract.VRMovieDetailContract;

import okhttp3.RequestBody;

import rx.Observable;

public class VRMovieDetailModel implements VRMovieDetailContract.VRMovieDetailModel{
    @Override
    public void queryVODById(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // Passes an empty string as the key, as getRecommendList and addCredits do, while the
        // remaining methods of this class pass the literal "wu"; both boolean flags are false here
        // and in every other call of this class.
        CacheManager.getInstance().load(false, false, "", VODBean.class, new NetworkCache<VODBean>() {
            @Override
            public Observable<VODBean> get(String cacheKey, Class<VODBean> cacheBean) {
                // The endpoint call sits inside get, so no request is built until load invokes
                // get. The anonymous class can capture body only because the parameter is never
                // reassigned.
                return ApiWrapperUtil.getCmsApiWrapper().queryVODById(body);
            }
        }, callback, presenter);
    }

    @Override
    public void getRecommendList(RequestBody body, final AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "", DetailRecommendBean.class, new NetworkCache<DetailRecommendBean>() {
            @Override
            public Observable<DetailRecommendBean> get(String cacheKey, Class<DetailRecommendBean> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().getRecommendList(body);
            }
        }, callback, presenter);
    }

    @Override
    public void addCredits(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // The other methods here go to the CMS API wrapper, but credits go through the user API
        // wrapper, and the reply is parsed as the generic ReSultState.
        CacheManager.getInstance().load(false, false, "", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getUserApiWrapper().addCredits(body);
            }
        }, callback, presenter);
    }

    @Override
    public void addPlayCount(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // Play counts, collects, play records and the two check calls use the fixed key "wu"
        // rather than the empty string that the first three methods use.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().addPlayCount(body);
            }
        }, callback, presenter);
    }

    @Override
    public void addCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().addCollect(body);
            }
        }, callback, presenter);
    }

    @Override
    public void delCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().delCollect(body);
            }
        }, callback, presenter);
    }

    @Override
    public void vodCheck(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", VodCheckBean.class, new NetworkCache<VodCheckBean>() {
            @Override
            public Observable<VodCheckBean> get(String cacheKey, Class<VodCheckBean> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().vodCheck(body);
            }
        }, callback, presenter);
    }

    @Override
    public void checkPay(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // Follows the same path as vodCheck but calls a separate endpoint, and the reply is parsed
        // as VodCheckPayBean instead of VodCheckBean.
        CacheManager.getInstance().load(false, false, "wu", VodCheckPayBean.class, new NetworkCache<VodCheckPayBean>() {
            @Override
            public Observable<VodCheckPayBean> get(String cacheKey, Class<VodCheckPayBean> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().checkPay(body);
            }
        }, callback, presenter);
    }

    @Override
    public void addPlayRecord(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().addPlayRecord(body);
            }
        }, callback, presenter);
    }

    @Override
    public void getPlayTimes(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // Play time arrives as a PlayTimeBean. Like every method here, it returns nothing, so
        // callers must wait for the callback.
        CacheManager.getInstance().load(false, false, "wu", PlayTimeBean.class, new NetworkCache<PlayTimeBean>() {
            @Override
            public Observable<PlayTimeBean> get(String cacheKey, Class<PlayTimeBean> cacheBean) {
                return ApiWrapperUtil.getCmsApiWrapper().getPlayTimes(body);
            }
        }, callback, presenter);
    }
}
