/*
 * Fetches the DBPayCode for VIP and VOD purchases, and the payment status, through the user API
 * wrapper. Each method hands CacheManager a NetworkCache whose get performs the call. All three
 * methods pass the same two false flags and differ only in the key string, the result class and
 * the API method. Each passes along the caller's callback and presenter.
 */
package com.lanrivel.m_pay.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.m_pay.api.ApiWrapperUtil;
import com.lanrivel.m_pay.bean.DBPayCode;
import com.lanrivel.m_pay.mvp.contract.IDangbeiPayContract;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * @Description: 支付
 */

public class DangbeiPayModel implements IDangbeiPayContract.IDangbeiPayModel {
    /**
     * 获取VIP支付码
     */
    @Override
    public void getVIPPayCode(final RequestBody body, final AllCallBack.RequestCallback callback, final BasePresenter presenter) {
        // The request body is captured by the anonymous NetworkCache, which is why the parameter
        // is final; get ignores its k and mClass arguments and always sends that captured body.
        CacheManager.getInstance().load(false, false, "wu", DBPayCode.class,
                new NetworkCache<DBPayCode>() {
                    @Override
                    public Observable<DBPayCode> get(String k, Class<DBPayCode> mClass) {
                        return ApiWrapperUtil.getUserApiWrapper().getDBVIPPayCode(body);
                    }
                }, callback, presenter);
    }

    /**
     * 查询支付状态
     */
    @Override
    public void queryPayStatus(final RequestBody body, final AllCallBack.RequestCallback callback, final BasePresenter presenter) {
        CacheManager.getInstance().load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String k, Class<ReSultState> mClass) {
                        return ApiWrapperUtil.getUserApiWrapper().queryDBPayStatus(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void getVODPayCode(final RequestBody body, final AllCallBack.RequestCallback callback, final BasePresenter presenter) {
        // Uses an empty key here, unlike the "wu" key of the other two calls; the result class is
        // DBPayCode, as for the VIP code, and only the API endpoint differs.
        CacheManager.getInstance().load(false, false, "", DBPayCode.class,
                new NetworkCache<DBPayCode>() {
                    @Override
                    public Observable<DBPayCode> get(String k, Class<DBPayCode> mClass) {
                        return ApiWrapperUtil.getUserApiWrapper().getDBVODPayCode(body);
                    }
                }, callback, presenter);
    }

}
