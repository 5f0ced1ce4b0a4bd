/*
 * Runs a CMS search by handing CacheManager a NetworkCache that calls search with the captured
 * request body, and returns DetailRecommendBean results to the callback.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.mvp.contract.SearchContract;

import okhttp3.RequestBody;

import rx.Observable;

public class SearchModel implements SearchContract.SearchModel {

    @Override
    public void getSearchData(boolean flushData, String search_text, final RequestBody requestBody, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // The search text is not part of the key, and every search shares the literal "wu" key.
        // Only requestBody decides what the server is asked for.
        CacheManager.getInstance().load(false,false,"wu",
                DetailRecommendBean.class, new NetworkCache<DetailRecommendBean>() {
                    @Override
                    public Observable<DetailRecommendBean> get(String key, Class<DetailRecommendBean> clazz) {
                        return ApiWrapperUtil.getCmsApiWrapper().search(requestBody);
                    }
                }, requestCallback, mPresenter);
    }
}
