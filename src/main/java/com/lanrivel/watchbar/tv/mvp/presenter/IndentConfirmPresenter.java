/*
 * Submits an order and looks up a goods record by code for the order confirmation screen. Both
 * methods pass the request body to the model with an anonymous callback that shows a loading
 * message, hides it afterward, and maps the parsed bean to a view call. The order path reports
 * through the view's general showError, while the goods lookup has its own error callback.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.GoodsDetail;
import com.lanrivel.watchbar.tv.mvp.contract.IndentConfirmContract;
import com.lanrivel.watchbar.tv.mvp.model.IndentConfirmtModel;

import okhttp3.RequestBody;

public class IndentConfirmPresenter extends IndentConfirmContract.IndentConfirmPresenter {
    public IndentConfirmPresenter(IndentConfirmContract.IndentConfirmView view) {
        mView = view;
        mModel = new IndentConfirmtModel();
    }

    @Override
    public void createOrder(RequestBody requestBody) {
        mModel.createOrder(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在创建订单，请稍后");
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
                // The default text refers to a points exchange and replaces any null message that
                // reaches this callback.
                if (msg == null) msg = "积分兑换失败";
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    // Success means a retCode of "0", unlike the "OK" status used elsewhere; a
                    // null data object counts as failure.
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onChangeSuccess();
                    } else {
                        // This branch calls the view directly. The retMsg, or null when data is
                        // absent, is therefore not replaced by the default text in showError.
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                } else {
                    showError("解析异常");
                }
            }
        }, this);
    }

    @Override
    public void queryGoodsInfoByCode(RequestBody requestBody) {
        mModel.queryGoodsInfoByCode(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("加载中，请稍后");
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
                if (msg == null) msg = "查询失败";
                mView.onErrorDetailGoodsByCode(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof GoodsDetail) {
                    GoodsDetail detail = (GoodsDetail) t;
                    // The goods object sits two levels deep, so the response, its data and the
                    // goods must all be present. Otherwise a fixed goods-detail failure text is
                    // shown instead of the default in showError.
                    if (detail != null && detail.getData() != null && detail.getData().getGoods() != null) {
                        mView.onDetailGoodsByCode(detail.getData().getGoods());
                    } else {
                        mView.onErrorDetailGoodsByCode("查询商品详情失败");
                    }
                } else {
                    mView.onErrorDetailGoodsByCode("查询商品详情失败");
                }
            }
        }, this);
    }
}
