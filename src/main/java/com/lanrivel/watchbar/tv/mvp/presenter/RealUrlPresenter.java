/*
 * Requests the real playback address through RealUrlModel and reports success or failure to
 * RealUrlView, with no loading indicator.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;
import com.lanrivel.watchbar.tv.mvp.contract.RealUrlContract;
import com.lanrivel.watchbar.tv.mvp.model.RealUrlModel;

import okhttp3.RequestBody;

/**
 * 获取真实播放地址
 */

public class RealUrlPresenter extends RealUrlContract.RealUrlPresenter {

    /**
     * Log tag taken from the class's simple name.
     */
    private final static String TAG = RealUrlPresenter.class.getSimpleName();

    public RealUrlPresenter(RealUrlContract.RealUrlView view){
        mView = view;
        mModel = new RealUrlModel();
    }

    @Override
    public void getRealUrl(RequestBody requestBody) {
        mModel.getRealUrl(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String type) {
                // The error type is dropped; the view learns only that the lookup failed, with no
                // reason.
                mView.onErrorRealUrl();
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // A null reply is logged and reported as a failure. A non-null reply that is not a
                // RealUrlBean matches neither branch and produces no view call.
                if (t == null){
                    LogUtil.e(TAG,"[RealUrlPresenter.getRealUrl] showData() T is null!");
                    mView.onErrorRealUrl();
                }else if (t instanceof RealUrlBean){
                    mView.onSuccessRealUrl((RealUrlBean)t);
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }

}
