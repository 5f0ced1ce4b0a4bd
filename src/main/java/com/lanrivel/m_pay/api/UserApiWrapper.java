/*
 * Exposes payment endpoints of ApiService as Observables. Each method builds the service through
 * UserRetrofitUtil, passes the caller's request body through unchanged, and composes the result
 * with the base class's switchThread transformer. Nothing here subscribes, so callers must
 * subscribe to the returned Observable and handle its result or error.
 */
package com.lanrivel.m_pay.api;

import com.lanrivel.m_base.api.BaseUserApiWrapper;
import com.lanrivel.m_base.api.UserRetrofitUtil;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.m_pay.bean.DBPayCode;
import com.lanrivel.m_pay.bean.PayCode;

import okhttp3.RequestBody;

import rx.Observable;

public class UserApiWrapper extends BaseUserApiWrapper {

    public Observable<BuyVIPPayCode> getBuyVIPPayMsg(RequestBody body) {
        // The explicit type witness on switchThread lets compose keep the BuyVIPPayCode element
        // type; every method below repeats this pattern with its own result type.
        return UserRetrofitUtil.getInstance().create(ApiService.class).getBuyVIPPayMsg(body)
                .compose(this.<BuyVIPPayCode>switchThread());
    }

    public Observable<ReSultState> queryPayStatus(RequestBody body) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryPayStatus(body)
                .compose(this.<ReSultState>switchThread());
    }

    public Observable<PayCode> getPayCode(RequestBody body) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getPayCode(body)
                .compose(this.<PayCode>switchThread());
    }

    public Observable<DBPayCode> getDBVIPPayCode(RequestBody body) {
        // The VIP and VOD variants share the DBPayCode result type but call separate ApiService
        // endpoints.
        return UserRetrofitUtil.getInstance().create(ApiService.class).getDBVIPPayCode(body)
                .compose(this.<DBPayCode>switchThread());
    }

    public Observable<DBPayCode> getDBVODPayCode(RequestBody body) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getDBVODPayCode(body)
                .compose(this.<DBPayCode>switchThread());
    }

    public Observable<ReSultState> queryDBPayStatus(RequestBody body) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryDBPayStatus(body)
                .compose(this.<ReSultState>switchThread());
    }

    /**
     * The refill-card purchase yields only a ReSultState, with no pay-code payload.
     */
    public Observable<ReSultState> buyVODByRefillCard(RequestBody body) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).buyVODByRefillCard(body)
                .compose(this.<ReSultState>switchThread());
    }
}
