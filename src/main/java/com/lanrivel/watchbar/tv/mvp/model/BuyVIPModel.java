/*
 * Wraps three purchase-related user-API calls: adding credits, buying VIP with a refill card, and
 * listing promotion schemes. Each is an anonymous NetworkCache fetcher handed to CacheManager.load
 * with both flags false. The two payment calls share the key "wu" and decode into ReSultState,
 * while the promotion list uses its own key and ActivePromotionBean. No state is kept between
 * calls; each method captures its RequestBody and forwards the callback and presenter unchanged.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.ActivePromotionBean;
import com.lanrivel.watchbar.tv.mvp.contract.BuyVIPContract;

import okhttp3.RequestBody;

import rx.Observable;

public class BuyVIPModel implements BuyVIPContract.BuyVIPModel {

    @Override
    public void addCredits(final RequestBody body,
                           AllCallBack.RequestCallback callback,
                           BasePresenter presenter) {
        // The request is built only inside get, so nothing is sent until load invokes the fetcher.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {

                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().addCredits(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void refillVIP(final RequestBody body,
                          AllCallBack.RequestCallback callback,
                          BasePresenter presenter) {
        // Same pattern as addCredits, differing only in the endpoint, buyVIPByRefillCard.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().buyVIPByRefillCard(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void getPromotionSchemeList(final RequestBody body, AllCallBack.RequestCallback callback,
                                       BasePresenter presenter) {

        // Calls the same getActivePromotionBean endpoint as MainModel.getActivePromotion, but with
        // load's first two flags false and a different key.
        CacheManager.getInstance().<ActivePromotionBean>load(false, false,
                "getPromotionSchemeList", ActivePromotionBean.class,
                new NetworkCache<ActivePromotionBean>() {
                    @Override
                    public Observable<ActivePromotionBean> get(String key,
                                                               Class<ActivePromotionBean> data) {
                        return ApiWrapperUtil.getUserApiWrapper().getActivePromotionBean(body);
                    }
                }, callback, presenter);
    }

}
