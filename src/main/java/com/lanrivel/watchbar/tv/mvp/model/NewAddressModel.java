/*
 * Handles indent info for the user API: adding an entry, reading the current one and updating it.
 * Each is a CacheManager load with a NetworkCache that forwards the captured body. The add and
 * update calls share the key "wu" and parse only ReSultState, while the read uses a per-user key
 * and parses IndentInfo.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.mvp.contract.NewAddressContract;
import com.lanrivel.watchbar.tv.storage.MyStorage;

import okhttp3.RequestBody;

import rx.Observable;

public class NewAddressModel implements NewAddressContract.NewAddressModel {
    @Override
    public void addIndentInfo02(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // addIndentInfo02 forwards the body unchanged to the endpoint of the same name.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> clazz) {
                        return ApiWrapperUtil.getUserApiWrapper().addIndentInfo02(body);
                    }
                }, callback, mPresenter);
    }

    @Override
    public void getIndentInfo02(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // The key wraps the user id between a prefix and a suffix, so user id 42 gives
        // "choiceaddressinfo42key". MyStorage.user must be set first.
        CacheManager.getInstance().load(false, false, "choiceaddressinfo" + MyStorage.user.getId() + "key",
                IndentInfo.class,
                new NetworkCache<IndentInfo>() {
                    @Override
                    public Observable<IndentInfo> get(String key, Class<IndentInfo> clazz) {
                        return ApiWrapperUtil.getUserApiWrapper().getIndentInfo02(body);
                    }
                }, callback,
                mPresenter);
    }

    @Override
    public void updateIndentInfo(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // updateIndentInfo mirrors the add call, with the same key, flags and ReSultState type,
        // and differs only in the endpoint.
        CacheManager.getInstance().load(false,false,"wu",ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> clazz) {
                        return ApiWrapperUtil.getUserApiWrapper().updateIndentInfo(body);
                    }
                }, callback, mPresenter);
    }


}
