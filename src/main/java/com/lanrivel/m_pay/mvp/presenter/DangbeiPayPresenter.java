/*
 * Turns DBPayCode and ReSultState responses into view calls for the DBPayCode payment flow. The
 * constructor stores the view and creates a DangbeiPayModel, so the presenter can send requests as
 * soon as it is built. Each request method then gives the model a one-off RequestCallback. Inside
 * these callbacks, showData checks the nested data object and routes failures to the callback's
 * own showError. That way one null-to-default rule covers both failed requests and rejected
 * responses.
 */
package com.lanrivel.m_pay.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_pay.bean.DBPayCode;
import com.lanrivel.m_pay.mvp.contract.IDangbeiPayContract;
import com.lanrivel.m_pay.mvp.model.DangbeiPayModel;

import okhttp3.RequestBody;

/**
 * @Description: 支付
 */

public class DangbeiPayPresenter extends IDangbeiPayContract.IDangbeiPayPresenter {
    public DangbeiPayPresenter(IDangbeiPayContract.IDangbeiPayView view) {
        this.mView = view;
        mModel = new DangbeiPayModel();
    }

    /**
     * 获取VIP支付码
     */
    @Override
    public void getVIPPayCode(RequestBody body) {
        // This is the only request in this class whose showLoading reaches the view, with a fixed
        // message.
        mModel.getVIPPayCode(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在获取支付信息");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String msg) {
                String errorMsg = msg == null ? "获取支付信息失败" : msg;
                mView.onGetVIPPayCodeMsgError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // A result of any other type falls through with no view call at all.
                if (data instanceof DBPayCode) {

                    DBPayCode buyVIPPayCode = (DBPayCode) data;
                    if (buyVIPPayCode.getData() != null) {
                        // A retCode of "0" is success. Any other code sends its retMsg to
                        // showError, and a null retMsg becomes the default text; for example,
                        // retCode "1" with no message shows 获取支付信息失败.
                        if ("0".equals(buyVIPPayCode.getData().getRetCode())) {
                            mView.onGetVIPPayCodeMsgSuccess(buyVIPPayCode);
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
        // The loading and error callbacks are empty, so a failed query or an unpaid status leaves
        // the view untouched; the view hears only onPaySuccess.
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
                        // Success here is the status text 已经支付 in getStatus, not the numeric
                        // payStatus used by PayPresenter.
                        if ("已经支付".equals(reSultState.getData().getStatus())) {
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
    public void getVODPayCode(RequestBody body) {
        // showLoading is empty for this request, while hideLoading still reaches the view.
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
                // Three failure texts are possible: retMsg when retCode is not "0"; the default
                // 请求失败 when data is null (showError(null)) or retMsg is null; and 请求出错 when the
                // result is not a DBPayCode.
                if (data instanceof DBPayCode) {
                    DBPayCode payCode = (DBPayCode) data;
                    if (payCode.getData() != null) {
                        if ("0".equals(payCode.getData().getRetCode())) {
                            mView.onSuccessRequestVODPayCode(payCode);
                        } else {
                            showError(payCode.getData().getRetMsg());
                        }
                    } else {
                        showError(null);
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

}
