/*
 * Sends the user-account requests (sending a code, checking it, and changing the phone number or
 * password) through the shared CacheManager. Each request is wrapped in an anonymous NetworkCache
 * whose get ignores its cacheKey and cacheBean arguments and returns the user API wrapper's
 * Observable for the caller's body. All four calls pass two false flags, the fixed key "wu" and
 * ReSultState as the result class, so they differ only in endpoint. Outcomes arrive only through
 * the RequestCallback.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.mvp.contract.VRUserContract;

import okhttp3.RequestBody;

import rx.Observable;

public class VRUserModel implements VRUserContract.VRUserModel{
    @Override
    public void getCode(RequestBody body, final AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getUserApiWrapper().getCode(body);
            }
        }, callback, presenter);
    }

    /**
     * The check goes to the user API's testCode endpoint. The anonymous class captures only body,
     * so the final on callback is not what lets the class compile.
     */
    @Override
    public void checkCode(RequestBody body, final AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getUserApiWrapper().testCode(body);
            }
        }, callback, presenter);
    }

    /**
     * Phone and password updates take the same path and report only a ReSultState, so these calls
     * hand back no user object.
     */
    @Override
    public void updatePhone(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getUserApiWrapper().updatePhone(body);
            }
        }, callback, presenter);
    }

    @Override
    public void updatePassword(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class, new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String cacheKey, Class<ReSultState> cacheBean) {
                return ApiWrapperUtil.getUserApiWrapper().updatePassword(body);
            }
        }, callback, presenter);
    }
}
