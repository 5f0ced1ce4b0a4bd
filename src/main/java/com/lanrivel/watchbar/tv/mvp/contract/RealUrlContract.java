/*
 * Declares the view, presenter and model for one request, getRealUrl, which turns a RequestBody
 * into a RealUrlBean passed to the view. The model method adds a RequestCallback and the
 * presenter.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 获取真实播放地址
 */

public interface RealUrlContract {
    /**
     * Signed play address result.
     */
    interface RealUrlView extends BaseView {

        void onSuccessRealUrl(RealUrlBean urlBean);

        /**
         * The error callback carries no message, and this view has no loading methods.
         */
        void onErrorRealUrl();
    }

    /**
     * Presenter contract for the play address.
     */
    abstract class RealUrlPresenter extends BasePresenter<RealUrlContract.RealUrlView, RealUrlContract.RealUrlModel> {

        public abstract void getRealUrl(RequestBody body);
    }

    /**
     * Model contract for the play address.
     */
    interface RealUrlModel extends BaseModel {
        void getRealUrl(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
