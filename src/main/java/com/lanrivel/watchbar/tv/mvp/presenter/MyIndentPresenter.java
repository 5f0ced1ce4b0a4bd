/*
 * Presenter that queries orders for a key through a MyIndentModel, fills in a readable status
 * label on each order, and hands the whole OrderBean back to the view along with the key.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.Order;
import com.lanrivel.watchbar.tv.bean.OrderBean;
import com.lanrivel.watchbar.tv.mvp.contract.MyIndentContract;
import com.lanrivel.watchbar.tv.mvp.model.MyIndentModel;

import java.util.List;

import okhttp3.RequestBody;

public class MyIndentPresenter extends MyIndentContract.MyIndentPresenter {

    public MyIndentPresenter(MyIndentContract.MyIndentView view) {
        mView = view;
        mModel = new MyIndentModel();
    }

    /**
     * The refresh flag and key are passed to the model; the key is also captured so it can be
     * returned with the result.
     */
    @Override
    public void queryIndent(boolean isRefresh, final String key, RequestBody body) {
        mModel.queryIndent(isRefresh, key, body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在查询订单，请稍后");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String error) {
                mView.showError(error);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof OrderBean) {
                    OrderBean entity = (OrderBean) data;
                    if (entity != null) {
                        OrderBean.Orders orders = entity.getData();
                        if (orders != null) {
                            List<Order> indents = orders.getOrders();
                            // Derive the display status from pay, delivery and receiving states
                            for (Order indent : indents) {
                                String payStatus = indent.getPayStatus();
                                // The checks run in order, so a pay status of "0" or "2" yields
                                // the unpaid label whatever the delivery fields hold. For example,
                                // pay "1", delivery "2" and receiving "2" skips the first three
                                // branches and yields the received label. Any unmatched
                                // combination gets the undefined label.
                                if ("0".equals(payStatus) || "2".equals(payStatus)) {
                                    indent.setOrderStatus("未付款");
                                } else if ("1".equals(payStatus) && "1".equals(indent.getDeliveryStatus())) {
                                    indent.setOrderStatus("未发货");
                                } else if ("1".equals(payStatus) && "2".equals(indent.getDeliveryStatus()) && "1".equals(indent.getReceivingState())) {
                                    indent.setOrderStatus("已发货");
                                } else if ("1".equals(payStatus) && "2".equals(indent.getDeliveryStatus()) && "2".equals(indent.getReceivingState())) {
                                    indent.setOrderStatus("已收货");
                                } else {
                                    indent.setOrderStatus("未定义");
                                }
                            }
                            // The labels are set on the Order objects in place, so the view
                            // receives them inside the same entity rather than as a separate list.
                            mView.onQueryIndentSuccess(key, entity);
                            return;
                        }
                    }
                }
                // Any missing level (wrong bean type, null entity or null Orders) ends here with a
                // fixed parse-error message.
                showError("解析异常");
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }
}
