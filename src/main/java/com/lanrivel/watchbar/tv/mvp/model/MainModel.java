/*
 * Backs the main screen with user and CMS requests: user lookup by phone, version check, column
 * data, hot-search terms, active promotions and adding favourites. The one-shot calls pass load
 * both flags false and the key "wu". The three page-data methods pass true, true with a fixed or
 * id-based key. They hand load a fetcher only when the caller's ifFromNet is true, and null
 * otherwise.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.ActivePromotionBean;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.watchbar.tv.bean.ColumnDataBean;
import com.lanrivel.watchbar.tv.bean.HotSearchBean;
import com.lanrivel.watchbar.tv.mvp.contract.MainContract;

import okhttp3.RequestBody;

import rx.Observable;

public class MainModel implements MainContract.Model {

    @Override
    public void queryUserInfoByPhone(final RequestBody requestBody, AllCallBack.RequestCallback callback,
                                     BasePresenter presenter) {
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().queryUserInfoByPhone(requestBody);
                    }
                }, callback, presenter);
    }

    @Override
    public void getNewVersion(final RequestBody requestBody, AllCallBack.RequestCallback callback,
                              BasePresenter presenter) {
        // The version check goes to the CMS wrapper's updateAPK endpoint and decodes into
        // ApplicationBean.
        CacheManager.getInstance().<ApplicationBean>load(false, false, "wu", ApplicationBean.class,
                new NetworkCache<ApplicationBean>() {
                    @Override
                    public Observable<ApplicationBean> get(String key, Class<ApplicationBean> data) {
                        return ApiWrapperUtil.getCmsApiWrapper().updateAPK(requestBody);
                    }
                }, callback, presenter);
    }

    @Override
    public void getColumnData(boolean ifFromNet, int id, final RequestBody requestBody,
                              AllCallBack.RequestCallback callback, BasePresenter presenter) {

        // The fetcher is always built, but whether load receives it depends on ifFromNet below.
        NetworkCache<ColumnDataBean> networkCache = new NetworkCache<ColumnDataBean>() {
            @Override
            public Observable<ColumnDataBean> get(String key, Class<ColumnDataBean> data) {
                return ApiWrapperUtil.getCmsApiWrapper().getColumnData(requestBody);
            }
        };
        // ifFromNet true passes networkCache and false passes null, so whether a network fetcher
        // is available is decided here, before load runs.
        NetworkCache cache = ifFromNet ? networkCache : null;
        // Keys are per column, so id 5 gives "first_path_r5", and distinct ids always give
        // distinct keys.
        CacheManager.getInstance().<ColumnDataBean>load(true, true, "first_path_r" + id,
                ColumnDataBean.class, cache, callback, presenter);
    }

    @Override
    public void getHotSearchData(boolean ifFromNet, final RequestBody requestBody,
                                 AllCallBack.RequestCallback callback, BasePresenter presenter) {
        NetworkCache<HotSearchBean> networkCache = new NetworkCache<HotSearchBean>() {
            @Override
            public Observable<HotSearchBean> get(String key, Class<HotSearchBean> data) {
                return ApiWrapperUtil.getCmsApiWrapper().hotSearch(requestBody);
            }
        };
        // Same selection as getColumnData: null when ifFromNet is false.
        NetworkCache cache = ifFromNet ? networkCache : null;
        // Uses the same "hotsearchdata" key and flags as MainSearchModel.getHotSearchData, so both
        // calls hand load the same key.
        CacheManager.getInstance().<HotSearchBean>load(true, true, "hotsearchdata",
                HotSearchBean.class, cache, callback, presenter);
    }

    @Override
    public void getActivePromotion(boolean ifFromNet, final RequestBody requestBody,
                                   AllCallBack.RequestCallback callback, BasePresenter presenter) {

        NetworkCache<ActivePromotionBean> networkCache = new NetworkCache<ActivePromotionBean>() {
            @Override
            public Observable<ActivePromotionBean> get(String key, Class<ActivePromotionBean> data) {
                return ApiWrapperUtil.getUserApiWrapper().getActivePromotionBean(requestBody);
            }
        };
        // Same ifFromNet selection. The fetcher calls the user wrapper's getActivePromotionBean,
        // which BuyVIPModel.getPromotionSchemeList also uses under a different key.
        NetworkCache cache = ifFromNet ? networkCache : null;
        CacheManager.getInstance().<ActivePromotionBean>load(true, true, "getactivepromotion",
                ActivePromotionBean.class, cache, callback, presenter);

    }

    @Override
    public void addCollect(final RequestBody body, AllCallBack.RequestCallback callback,
                           BasePresenter presenter) {
        // Adding a favourite goes to the CMS wrapper with both flags false and the key "wu"; the
        // type parameter is inferred as ReSultState.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getCmsApiWrapper().addCollect(body);
                    }
                }, callback, presenter);
    }
}
