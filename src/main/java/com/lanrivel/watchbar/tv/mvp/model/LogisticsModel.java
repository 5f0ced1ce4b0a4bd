/*
 * Sends order-status changes and ship-goods reminders for the logistics screen through the user
 * API. Both methods give CacheManager.load a NetworkCache fetcher that posts the caller's body,
 * use both flags false and the key "wu", and decode the reply into ReSultState for the callback.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.mvp.contract.LogisticsContract;

import okhttp3.RequestBody;

import rx.Observable;

public class LogisticsModel implements LogisticsContract.LogisticsModel {

    @Override
    public void updateState(final RequestBody body, AllCallBack.RequestCallback callback,
                            BasePresenter presenter) {
        // updateState maps to the wrapper's updateOrder endpoint; the body is final so the
        // anonymous fetcher can capture it.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().updateOrder(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void alertSendGoods(final RequestBody body,
                               AllCallBack.RequestCallback callback,
                               BasePresenter presenter) {
        // alertSendGoods is identical apart from its endpoint, so a change to the load arguments
        // should be made in both methods.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().alertSendGoods(body);
                    }
                }, callback, presenter);
    }

}
