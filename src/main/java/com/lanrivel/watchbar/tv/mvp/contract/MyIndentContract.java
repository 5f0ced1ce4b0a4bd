package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.OrderBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 我的订单
 */

public interface MyIndentContract {
    /**
     * Order list results; key is echoed back.
     */
    interface MyIndentView extends BaseView {

        /**
         * This view has a single error path, showError; an empty order list has no callback of its
         * own.
         */
        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void onQueryIndentSuccess(String key, OrderBean orderBean);
    }

    /**
     * isRefresh asks for fresh data; key is the cache key of the order list.
     */
    abstract class MyIndentPresenter extends BasePresenter<MyIndentContract.MyIndentView, MyIndentContract.MyIndentModel> {

        public abstract void queryIndent(boolean isRefresh, String key, RequestBody body);
    }

    /**
     * Model contract for the order list.
     */
    interface MyIndentModel extends BaseModel {
        /**
         * Nothing is returned; the outcome comes only through callback, and the presenter is
         * handed over alongside it.
         */
        void queryIndent(boolean flushData, String key, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
