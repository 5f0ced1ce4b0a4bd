/*
 * Creates orders and looks up goods by code for the order-confirmation screen. Each goes through a
 * user-API fetcher handed to CacheManager.load with both flags false and the key "wu". createOrder
 * decodes into ReSultState and queryGoodsInfoByCode into GoodsDetail; the callback and presenter
 * are passed straight through.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.GoodsDetail;
import com.lanrivel.watchbar.tv.mvp.contract.IndentConfirmContract;

import okhttp3.RequestBody;

import rx.Observable;

public class IndentConfirmtModel implements IndentConfirmContract.IndentConfirmModel {

    @Override
    public void createOrder(final RequestBody body,
                            AllCallBack.RequestCallback callback,
                            BasePresenter presenter) {
        // The body is captured by the anonymous fetcher, so the order request is built only when
        // load calls get, not when createOrder is called.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().createOrder(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void queryGoodsInfoByCode(final RequestBody body,
                                     AllCallBack.RequestCallback callback,
                                     BasePresenter presenter) {
        // The same "wu" key is used here as for createOrder even though the result type differs:
        // GoodsDetail rather than ReSultState.
        CacheManager.getInstance().<GoodsDetail>load(false, false, "wu", GoodsDetail.class,
                new NetworkCache<GoodsDetail>() {
                    @Override
                    public Observable<GoodsDetail> get(String key, Class<GoodsDetail> data) {
                        return ApiWrapperUtil.getUserApiWrapper().queryGoodInfoByCode(body);
                    }
                }, callback, presenter);
    }

}
