/*
 * Requests the VIP purchase info, the VOD pay code, the payment status and the refill-card VOD
 * purchase through the user API wrapper. Each method wraps one API call in an anonymous
 * NetworkCache and hands it to CacheManager with two false flags, a key string, the expected bean
 * class and the caller's callback and presenter. The bean class given here must match what the
 * presenter's showData checks with instanceof, or the presenter will not treat the result as a
 * success.
 */
package com.lanrivel.m_pay.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.m_pay.api.ApiWrapperUtil;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.m_pay.bean.PayCode;
import com.lanrivel.m_pay.mvp.contract.IPayContract;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * @Description: 支付
 */

public class PayModel implements IPayContract.IPayModel {
    /**
     * 获取VIP支付信息
     */
    @Override
    public void getVIPPayCode(final RequestBody body, final AllCallBack.RequestCallback callback, final BasePresenter presenter) {
        // get ignores the k and mClass it receives and always sends the captured body, so each
        // load issues this same request.
        CacheManager.getInstance().load(false, false, "wu", BuyVIPPayCode.class,
                new NetworkCache<BuyVIPPayCode>() {
                    @Override
                    public Observable<BuyVIPPayCode> get(String k, Class<BuyVIPPayCode> mClass) {
                        return ApiWrapperUtil.getUserApiWrapper().getBuyVIPPayMsg(body);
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
                        return ApiWrapperUtil.getUserApiWrapper().queryPayStatus(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void getVODPayCode(final RequestBody body, final AllCallBack.RequestCallback callback, final BasePresenter presenter) {
        // Results are typed as PayCode here, which the presenter reads through getReturnData and
        // getReturnMsg rather than the nested retCode used for the VIP response.
        CacheManager.getInstance().load(false, false, "", PayCode.class,
                new NetworkCache<PayCode>() {
                    @Override
                    public Observable<PayCode> get(String k, Class<PayCode> mClass) {
                        return ApiWrapperUtil.getUserApiWrapper().getPayCode(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void payVODByRefillCard(final RequestBody body, final AllCallBack.RequestCallback callback, final BasePresenter presenter) {
        // The refill-card purchase reuses ReSultState, the same class as the status query, so the
        // presenter tells the two apart by which callback it passed, not by the type.
        CacheManager.getInstance().load(false, false, "", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String k, Class<ReSultState> mClass) {
                        return ApiWrapperUtil.getUserApiWrapper().buyVODByRefillCard(body);
                    }
                }, callback, presenter);
    }
}
