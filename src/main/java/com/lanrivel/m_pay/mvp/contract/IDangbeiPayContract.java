/*
 * Declares the view, presenter and model roles for a payment flow whose pay-code responses are
 * DBPayCode. The view triggers presenter methods with a prepared RequestBody. The presenter passes
 * that body to the model together with a RequestCallback, and results return to the view through
 * the view methods below.
 */
package com.lanrivel.m_pay.mvp.contract;

import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_pay.bean.DBPayCode;

import okhttp3.RequestBody;

/**
 * @Description: 支付
 */

public interface IDangbeiPayContract {
    interface IDangbeiPayView extends BaseView {

        void showLoading(String content);

        void hideLoading();

        /**
         * Reached only when the response's nested retCode is "0"; any other code comes back
         * through onGetVIPPayCodeMsgError instead.
         */
        void onGetVIPPayCodeMsgSuccess(DBPayCode buyVIPPayCode);

        void onPaySuccess();

        void onGetVIPPayCodeMsgError(String msg);

        void onSuccessRequestVODPayCode(DBPayCode payCode);

        void onErrorRequestVODPayCode(String msg);

        void showError(int code, String msg);

    }

    abstract class IDangbeiPayPresenter extends BasePresenter<IDangbeiPayView, IDangbeiPayContract.IDangbeiPayModel> {

        public abstract void getVIPPayCode(RequestBody body);

        public abstract void queryPayStatus(RequestBody body);

        public abstract void getVODPayCode(RequestBody body);
    }

    interface IDangbeiPayModel extends BaseModel {
        void getVIPPayCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void queryPayStatus(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getVODPayCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
