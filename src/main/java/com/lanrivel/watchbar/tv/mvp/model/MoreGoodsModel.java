/*
 * Loads goods for one type through CacheManager, handing it a NetworkCache whose get calls the
 * user API's queryGoods with the supplied body. Results go to the given callback and presenter.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.mvp.contract.MoreGoodsContract;

import okhttp3.RequestBody;

import rx.Observable;

public class MoreGoodsModel implements MoreGoodsContract.MoreGoodsModel {

    @Override
    public void queryGoods(final String type, final RequestBody requestBody, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // The type doubles as the cache key, so types "a" and "b" land in separate entries. Both
        // flags are true here, unlike most models in this package; type and requestBody are final
        // so the anonymous class can capture them.
        CacheManager.getInstance().load(true, true, type, GoodsInfo.class, new NetworkCache<GoodsInfo>() {
            @Override
            public Observable<GoodsInfo> get(String key, Class<GoodsInfo> clazz) {
                return ApiWrapperUtil.getUserApiWrapper().queryGoods(requestBody);
            }
        }, requestCallback, mPresenter);
    }
}
