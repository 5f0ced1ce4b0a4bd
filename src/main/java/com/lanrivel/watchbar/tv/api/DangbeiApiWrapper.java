/*
 * Wraps a single request, routed through DangbeiRetrofitUtil instead of the content or user
 * utilities, and returns it as an Observable of AppMsg composed with the base class's
 * switchThread.
 */
package com.lanrivel.watchbar.tv.api;

import com.lanrivel.m_base.api.BaseDangbeiApiWrapper;
import com.lanrivel.m_base.api.DangbeiRetrofitUtil;
import com.lanrivel.watchbar.tv.bean.AppMsg;

import rx.Observable;

public class DangbeiApiWrapper extends BaseDangbeiApiWrapper{
    /**
     * Takes no arguments, because ApiService.getAppMsgFromDangbei is called without a request
     * body.
     */
    public Observable<AppMsg> updateAPK(){
        return DangbeiRetrofitUtil.getInstance().create(ApiService.class).
                getAppMsgFromDangbei().compose(BaseDangbeiApiWrapper.<AppMsg>switchThread());
    }
}
