/*
 * Groups three startup requests: first-level sort data, login and advertising data. Each is issued
 * as a CacheManager load with a NetworkCache that forwards the captured body. The sort request
 * takes its key from CacheKeyConstant and is the only one here with its second flag set to true.
 * Login uses "wu" with ReSultState, and the ad request uses "ad_msg". The methods are independent,
 * so the shown code imposes no call order among them.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.ADBean;
import com.lanrivel.watchbar.tv.bean.SortEntity;
import com.lanrivel.watchbar.tv.constant.CacheKeyConstant;
import com.lanrivel.watchbar.tv.mvp.contract.SplashContract;

import okhttp3.RequestBody;

import rx.Observable;

public class SplashModel implements SplashContract.SplashModel {
    @Override
    public void getFirstSortData(final RequestBody body, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // The request goes to the CMS wrapper's getSecondSortsList, and the response is cached as
        // SortEntity under GET_FIRST_SORT_DATAS.
        CacheManager.getInstance().load(false, true, CacheKeyConstant.GET_FIRST_SORT_DATAS,
                SortEntity.class, new NetworkCache<SortEntity>() {
                    @Override
                    public Observable<SortEntity> get(String key, Class<SortEntity> clazz) {
                        return ApiWrapperUtil.getCmsApiWrapper().getSecondSortsList(body);
                    }
                }, requestCallback, mPresenter);
    }

    @Override
    public void login(final RequestBody body, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // login goes to the user wrapper rather than the CMS one and yields only a ReSultState.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> clazz) {
                        return ApiWrapperUtil.getUserApiWrapper().login(body);
                    }
                }, requestCallback, mPresenter);
    }

    @Override
    public void getAD(final RequestBody body, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // Ad data is parsed into ADBean under the fixed key "ad_msg".
        CacheManager.getInstance().load(false, false, "ad_msg",
                ADBean.class, new NetworkCache<ADBean>() {
                    @Override
                    public Observable<ADBean> get(String key, Class<ADBean> clazz) {
                        return ApiWrapperUtil.getCmsApiWrapper().getAdData(body);
                    }
                }, requestCallback, mPresenter);
    }
}
