/*
 * Sends order-state changes and ship-reminder requests to LogisticsModel and reports each outcome
 * to the logistics view. Both methods follow one pattern: a fixed loading text, and a default
 * message whenever the error text is null. They also share a ReSultState check in showData, where
 * retCode "0" means success and any other code shows the server's retMsg.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.mvp.contract.LogisticsContract;
import com.lanrivel.watchbar.tv.mvp.model.LogisticsModel;

import okhttp3.RequestBody;

public class LogisticsPresenter extends LogisticsContract.LogisticsPresenter {
    /**
     * mView and mModel are fields inherited from the contract's base presenter, and each presenter
     * creates its own model.
     */
    public LogisticsPresenter(LogisticsContract.LogisticsView mView) {
        this.mView = mView;
        mModel = new LogisticsModel();
    }

    @Override
    public void updateState(RequestBody requestBody) {
        mModel.updateState(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在处理，请稍后...");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                if (msg == null) {
                    msg = "操作失败，请重试";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    // A response with no data block is shown as a generic failure.
                    if (entity.getData() == null) {
                        // This calls the callback's own showError, so the null is replaced by the
                        // default failure text before the view sees it.
                        showError(null);
                    } else if ("0".equals(entity.getData().getRetCode())) {
                        mView.onUpdateStateSuccess();
                    } else {
                        // A non-zero code sends retMsg straight to the view, bypassing the default
                        // text, so a null retMsg reaches the view unchanged.
                        mView.showError(entity.getData().getRetMsg());
                    }

                }
            }
        }, this);
    }

    @Override
    public void alertSendGoods(RequestBody requestBody) {
        // Mirrors updateState, with its own loading and default error texts and onAlertSendSuccess
        // on success.
        mModel.alertSendGoods(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("提醒发货中，请稍后...");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                if (msg == null) {
                    msg = "提醒失败，请重试";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // Responses of any other type are ignored, leaving the view with neither success
                // nor error.
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() == null) {
                        showError(null);
                    } else if ("0".equals(entity.getData().getRetCode())) {
                        mView.onAlertSendSuccess();
                    } else {
                        mView.showError(entity.getData().getRetMsg());
                    }

                }
            }
        }, this);
    }
}
