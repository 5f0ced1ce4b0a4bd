/*
 * Groups the account operations of the login and registration flow as one-shot user-API requests:
 * verification codes, registration, password recovery, login, credits, QR-code login, and phone or
 * password changes. Each method wraps its endpoint in an anonymous NetworkCache fetcher and calls
 * CacheManager.load with both flags false and the key "wu". Load arguments are therefore identical
 * across them, and only the endpoint and result type vary. Most results decode into ReSultState;
 * getLoginTwoCode alone yields a TwoCodeLoginBean. queryLoginTwoCode takes a plain token string
 * instead of a RequestBody.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.TwoCodeLoginBean;
import com.lanrivel.watchbar.tv.mvp.contract.LoginAndRegistContract;

import okhttp3.RequestBody;

import rx.Observable;

public class LoginRegistModel implements LoginAndRegistContract.LoginRegistModel {

    @Override
    public void getCode(final RequestBody body,
                        AllCallBack.RequestCallback callback,
                        BasePresenter presenter) {
        // Requests a verification code; the body is final so the fetcher can capture it.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().getCode(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void regist(final RequestBody body,
                       AllCallBack.RequestCallback callback,
                       BasePresenter presenter) {
        // Registration uses the same load arguments as getCode, so the only difference is the
        // regist endpoint.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().regist(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void findPassword(final RequestBody body,
                             AllCallBack.RequestCallback callback,
                             BasePresenter presenter) {
        // findPassword sends the body unchanged to the password-recovery endpoint and reports
        // through the same callback.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().findPassword(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void login(final RequestBody body,
                      AllCallBack.RequestCallback callback,
                      BasePresenter presenter) {
        // The login outcome arrives as ReSultState through the callback. This model stores nothing
        // from it, so keeping the session is left to whoever handles the callback.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().login(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void addCredits(final RequestBody requestBody,
                           AllCallBack.RequestCallback callback,
                           BasePresenter presenter) {
        // Same endpoint as BuyVIPModel.addCredits with identical load arguments, so both screens
        // issue the same request.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().addCredits(requestBody);
                    }
                }, callback, presenter);
    }

    @Override
    public void getLoginTwoCode(AllCallBack.RequestCallback callback, BasePresenter presenter) {
        // The only call here without a request argument: twoCodeLogin takes no body, and the
        // result decodes into TwoCodeLoginBean.
        CacheManager.getInstance().<TwoCodeLoginBean>load(false, false, "wu",
                TwoCodeLoginBean.class,
                new NetworkCache<TwoCodeLoginBean>() {
                    @Override
                    public Observable<TwoCodeLoginBean> get(String key, Class<TwoCodeLoginBean> data) {
                        return ApiWrapperUtil.getUserApiWrapper().twoCodeLogin();
                    }
                }, callback, presenter);
    }

    @Override
    public void queryLoginTwoCode(final String qrToken,
                                  AllCallBack.RequestCallback callback,
                                  BasePresenter presenter) {
        // The qrToken string is final for capture and is passed as-is to queryH5LoginState. Each
        // call issues one query, so repeated checks need repeated calls.
        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().queryH5LoginState(qrToken);
                    }
                }, callback, presenter);
    }

    @Override
    public void checkCode(final RequestBody checkBody, AllCallBack.RequestCallback callback,
                          BasePresenter presenter) {
        // No type witness is given here; Java infers ReSultState from the class argument and the
        // fetcher type.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                return ApiWrapperUtil.getUserApiWrapper().testCode(checkBody);
            }
        }, callback, presenter);
    }

    @Override
    public void updatePhone(final RequestBody updatePhone,
                            AllCallBack.RequestCallback callback,
                            BasePresenter presenter) {
        // Sends the phone-change body to updatePhone, using the same inferred ReSultState load as
        // checkCode.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                return ApiWrapperUtil.getUserApiWrapper().updatePhone(updatePhone);
            }
        }, callback, presenter);
    }

    @Override
    public void updatePassword(final RequestBody updatePassword,
                               AllCallBack.RequestCallback callback,
                               BasePresenter presenter) {
        // Password change follows the same pattern, forwarding updatePassword's body to the
        // endpoint of the same name.
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
            @Override
            public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                return ApiWrapperUtil.getUserApiWrapper().updatePassword(updatePassword);
            }
        }, callback, presenter);
    }
}
