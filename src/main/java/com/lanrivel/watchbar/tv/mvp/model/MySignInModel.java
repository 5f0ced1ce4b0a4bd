/*
 * Provides the sign-in status query and the sign-in action, each routed through CacheManager with
 * a NetworkCache that calls the user API with the captured body. Both calls use the key "wu" and
 * false, false flags, so they differ only in the endpoint invoked and the bean type returned.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.SignInBean;
import com.lanrivel.watchbar.tv.mvp.contract.MySignInContract;

import okhttp3.RequestBody;

import rx.Observable;

public class MySignInModel implements MySignInContract.MySignInModel {

    @Override
    public void querySignIn(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // querySignIn delivers SignInBean data to the callback, and the presenter parameter is
        // passed on unchanged.
        CacheManager.getInstance().load(false,false,"wu", SignInBean.class,
                new NetworkCache<SignInBean>() {
                    @Override
                    public Observable<SignInBean> get(String key, Class<SignInBean> clazz) {
                        return ApiWrapperUtil.getUserApiWrapper().querySignIn(body);
                    }
                }, callback, presenter);

    }

    @Override
    public void signin(final RequestBody requestBody, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // signin parses its response as ReSultState instead of SignInBean.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> clazz) {
                        return ApiWrapperUtil.getUserApiWrapper().signin(requestBody);
                    }
                }, callback, mPresenter);
    }
}
