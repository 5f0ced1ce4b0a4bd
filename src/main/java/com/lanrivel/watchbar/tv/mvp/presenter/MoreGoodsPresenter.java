/*
 * Presenter that queries goods for a key through a MoreGoodsModel and forwards loading state,
 * errors, the goods list and a success message to the view.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.mvp.contract.MoreGoodsContract;
import com.lanrivel.watchbar.tv.mvp.model.MoreGoodsModel;

import okhttp3.RequestBody;

public class MoreGoodsPresenter extends MoreGoodsContract.MoreGoodsPresenter {

    public MoreGoodsPresenter(MoreGoodsContract.MoreGoodsView view) {
        mView = view;
        mModel = new MoreGoodsModel();
    }

    @Override
    public void queryGoods(final String key, RequestBody body) {
        mModel.queryGoods(key, body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("数据加载中，请稍后");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            // The error text is passed on unchanged, so a null from the model reaches the view as
            // null; only the parse-failure path in showData supplies its own message.
            @Override
            public void showError(String error) {
                mView.showError(error);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof GoodsInfo) {
                    GoodsInfo entity = (GoodsInfo) data;
                    mView.onQueryGoodsSuccess(entity.getData());
                } else {
                    showError("解析异常");
                }
            }

            // The success message comes from this separate hook, not from showData, so it appears
            // only when the model invokes showSuccess.
            @Override
            public void showSuccess() {
                mView.showSuccess("获取商品列表成功");
            }
        }, this);
    }

}
