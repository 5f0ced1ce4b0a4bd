/*
 * Declares the view, presenter and model interfaces for confirming an order. Both presenter
 * actions, createOrder and queryGoodsInfoByCode, have same-named model methods. These take the
 * same RequestBody plus an AllCallBack.RequestCallback and the asking presenter.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 确认订单
 */

public interface IndentConfirmContract {
    /**
     * Order creation and goods detail results.
     */
    interface IndentConfirmView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * Takes no arguments, so this success hook carries no data back to the view.
         */
        void onChangeSuccess();

        /**
         * Receives the nested GoodsInfo.GoodsBean.Goods object rather than the whole GoodsInfo.
         */
        void onDetailGoodsByCode(GoodsInfo.GoodsBean.Goods goods);

        void onErrorDetailGoodsByCode(String msg);
    }

    /**
     * Presenter contract for the order confirmation.
     */
    abstract class IndentConfirmPresenter extends BasePresenter<IndentConfirmContract.IndentConfirmView, IndentConfirmContract.IndentConfirmModel> {

        public abstract void createOrder(RequestBody body);

        public abstract void queryGoodsInfoByCode(RequestBody body);
    }

    /**
     * Model contract for the order confirmation.
     */
    interface IndentConfirmModel extends BaseModel {
        void createOrder(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void queryGoodsInfoByCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
