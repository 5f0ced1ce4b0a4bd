/*
 * Turns BuyVIPPayCode, PayCode and ReSultState responses into calls on an IPayView. The
 * constructor stores the view and creates a PayModel, and each request method passes its body to
 * the model with a one-off RequestCallback. The payType given to the VIP and VOD requests is
 * captured by that callback and returned unchanged with the success result. Failures found in
 * showData go through the callback's own showError, which replaces a null message with a default
 * text for that request.
 */
package com.lanrivel.m_pay.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.m_pay.bean.PayCode;
import com.lanrivel.m_pay.mvp.contract.IPayContract;
import com.lanrivel.m_pay.mvp.model.PayModel;

import okhttp3.RequestBody;

/**
 * @Description: 支付
 */

public class PayPresenter extends IPayContract.IPayPresenter {
    public PayPresenter(IPayContract.IPayView view) {
        this.mView = view;
        mModel = new PayModel();
    }

    /**
     * 获取VIP支付二维码
     */
    @Override
    public void getVIPPayCode(final int payType, RequestBody body) {
        // payType is final so the anonymous callback can capture it; the model never sees it.
        mModel.getVIPPayCode(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String msg) {
                String errorMsg = msg == null ? "获取支付二维码失败" : msg;
                mView.onGetVIPPayCodeMsgError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Any other result type is ignored and reaches neither onGetVIPPayCodeMsgSuccess
                // nor the error callback.
                if (data instanceof BuyVIPPayCode) {

                    BuyVIPPayCode buyVIPPayCode = (BuyVIPPayCode) data;
                    if (buyVIPPayCode.getData() != null) {
                        // Only retCode "0" counts as success. Otherwise retMsg is shown, falling
                        // back to 获取支付二维码失败 when it is null, and a missing data object gives 解析异常.
                        if ("0".equals(buyVIPPayCode.getData().getRetCode())) {
                            mView.onGetVIPPayCodeMsgSuccess(payType, buyVIPPayCode);
                        } else {
                            showError(buyVIPPayCode.getData().getRetMsg());
                        }
                    } else {
                        showError("解析异常");
                    }
                }
            }

            @Override
            public void showSuccess() {

            }

        }, this);
    }


    /**
     * 查询支付状态
     */
    @Override
    public void queryPayStatus(RequestBody body) {
        // Every callback except showData is empty: errors and unpaid results produce no view call,
        // only onPaySuccess.
        mModel.queryPayStatus(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String msg) {

            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    if (reSultState.getData() != null) {
                        // A payStatus of "1" means paid; any other value, including null, is
                        // ignored.
                        if ("1".equals(reSultState.getData().getPayStatus())) {
                            mView.onPaySuccess();
                        }
                    }
                }
            }

            @Override
            public void showSuccess() {

            }

        }, this);
    }


    /**
     * 获取VOD支付码
     */
    @Override
    public void getVODPayCode(final int payType, RequestBody body) {
        mModel.getVODPayCode(body, new AllCallBack.RequestCallback() {

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String msg) {
                String errorMsg = msg == null ? "请求失败" : msg;
                mView.onErrorRequestVODPayCode(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof PayCode) {
                    PayCode payCode = (PayCode) data;
                    // This response has no retCode check: a non-null returnData alone counts as
                    // success. A null returnData shows returnMsg or, if that is null too, 请求失败.
                    if (payCode.getReturnData() != null) {
                        mView.onSuccessRequestVODPayCode(payType, (PayCode) data);
                    } else {
                        showError(payCode.getReturnMsg());
                    }
                } else {
                    showError("请求出错");
                }
            }

            @Override
            public void showSuccess() {

            }

        }, this);
    }

    /**
     * 观影券支付
     */
    @Override
    public void payVODByRefillCard(RequestBody body) {
        // Unlike the pay-code requests, this one both shows and hides loading through the view.
        mModel.payVODByRefillCard(body, new AllCallBack.RequestCallback() {

            @Override
            public void showLoading() {
                mView.showLoading("观影券支付中....");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String msg) {
                String errorMsg = msg == null ? "观影券支付失败！" : msg;
                mView.onPayVODByRefillCardError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState state = (ReSultState) data;
                    if (state.getData() != null) {
                        // retCode "0" is success, and another code shows its retMsg. A null data
                        // object, a null retMsg or a non-ReSultState result all fall back to
                        // 观影券支付失败！.
                        if ("0".equals(state.getData().getRetCode())) {
                            mView.onPayVODByRefillCardSuccess();
                        } else {
                            showError(state.getData().getRetMsg());
                        }
                    } else {
                        showError(null);
                    }
                } else {
                    showError(null);
                }
            }

            @Override
            public void showSuccess() {

            }

        }, this);
    }

}
