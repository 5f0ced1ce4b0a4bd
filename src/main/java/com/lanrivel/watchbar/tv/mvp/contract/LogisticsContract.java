/*
 * Declares the logistics screen's view, presenter and model for two requests, updateState and
 * alertSendGoods. Each presenter method takes a RequestBody, and its model counterpart adds a
 * RequestCallback and the calling presenter. The view gets a data-free success callback per
 * request, and failures arrive as a message through showError.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 物流信息
 */

public interface LogisticsContract {
    /**
     * Order state change and delivery reminder results.
     */
    interface LogisticsView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * Neither success callback carries data, so the view must already hold whatever it shows
         * afterwards.
         */
        void onUpdateStateSuccess();

        void onAlertSendSuccess();
    }

    /**
     * Presenter contract for the logistics page.
     */
    abstract class LogisticsPresenter extends BasePresenter<LogisticsContract.LogisticsView, LogisticsContract.LogisticsModel> {

        public abstract void updateState(RequestBody body);

        public abstract void alertSendGoods(RequestBody body);
    }

    /**
     * Model contract for the logistics page.
     */
    interface LogisticsModel extends BaseModel {
        void updateState(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void alertSendGoods(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
