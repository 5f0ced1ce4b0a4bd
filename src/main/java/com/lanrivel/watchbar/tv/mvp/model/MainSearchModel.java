/*
 * Loads hot-search terms for the search screen from the CMS API, handing CacheManager.load a
 * fetcher that posts the caller's body.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.HotSearchBean;
import com.lanrivel.watchbar.tv.mvp.contract.MainSearchContract;

import okhttp3.RequestBody;

import rx.Observable;

public class MainSearchModel implements MainSearchContract.MainSearchModel {

    @Override
    public void getHotSearchData(final RequestBody requestBody, AllCallBack.RequestCallback callback,
                                 BasePresenter presenter) {
        NetworkCache<HotSearchBean> networkCache = new NetworkCache<HotSearchBean>() {
            @Override
            public Observable<HotSearchBean> get(String key, Class<HotSearchBean> data) {
                return ApiWrapperUtil.getCmsApiWrapper().hotSearch(requestBody);
            }
        };
        // Unlike MainModel.getHotSearchData, this always passes the fetcher rather than choosing
        // null. It uses the same "hotsearchdata" key and true, true flags.
        CacheManager.getInstance().<HotSearchBean>load(true, true, "hotsearchdata",
                HotSearchBean.class, networkCache, callback, presenter);
    }

}
