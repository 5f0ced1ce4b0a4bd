/*
 * Wraps two CMS play-record requests, one listing records and one deleting them, as CacheManager
 * loads with NetworkCache adapters that forward the captured body. Both share the literal key "wu"
 * and the same false, false flags; they differ only in the endpoint and in the result type,
 * PlayRecordBean or ReSultState.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.PlayRecordBean;
import com.lanrivel.watchbar.tv.mvp.contract.PlayRecordContract;

import okhttp3.RequestBody;

import rx.Observable;

public class MyPlayRecordModel implements PlayRecordContract.MyPlayRecordModel {
    @Override
    public void getPlayRecordData(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // The list call parses PlayRecordBean. The body is final so the anonymous NetworkCache can
        // capture it.
        CacheManager.getInstance().load(false,false,"wu",PlayRecordBean.class, new NetworkCache<PlayRecordBean>() {
            @Override
            public Observable<PlayRecordBean> get(String key, Class<PlayRecordBean> clazz) {
                return ApiWrapperUtil.getCmsApiWrapper().getPlayRecordList(body);
            }
        },callback,mPresenter);

    }

    @Override
    public void deleteRecordData(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // Deletion is parsed as a ReSultState status rather than as record data.
        CacheManager.getInstance().load(false, false, "wu",
                ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> clazz) {
                        return ApiWrapperUtil.getCmsApiWrapper().deletePlayRecord(body);
                    }
                }, callback, mPresenter);
    }

}
