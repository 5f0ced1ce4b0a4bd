/*
 * Fetches address information for the address screen. It hands CacheManager a NetworkCache whose
 * get sends the user-API queryAddressInfo request with the caller's body. The caller-supplied
 * addressKey becomes the cache key, and results and errors go to the given callback and presenter.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.AddressBean;
import com.lanrivel.watchbar.tv.mvp.contract.AddAddressContract;

import okhttp3.RequestBody;

import rx.Observable;

public class AddAddressModel implements AddAddressContract.AddAddressModel {

    @Override
    public void queryAddressInfo(String addressKey,
                                 final RequestBody body,
                                 AllCallBack.RequestCallback callback,
                                 BasePresenter presenter) {
        // The anonymous fetcher captures body, which is why the parameter is final. It ignores the
        // key and class arguments passed to get.
        CacheManager.getInstance().<AddressBean>load(false, true, addressKey, AddressBean.class,
                new NetworkCache<AddressBean>() {
                    @Override
                    public Observable<AddressBean> get(String key, Class<AddressBean> data) {
                        return ApiWrapperUtil.getUserApiWrapper().queryAddressInfo(body);
                    }
                }, callback, presenter);
    }

}
