/*
 * Declares the view, presenter and model roles for the general payment flow: VIP and VOD pay
 * codes, payment status checks and paying for VOD with a refill card. Presenter methods take a
 * RequestBody and hand it to the model with a RequestCallback, while the view callbacks carry the
 * outcome back.
 */
package com.lanrivel.m_pay.mvp.contract;

import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.m_pay.bean.PayCode;

import okhttp3.RequestBody;

/**
 * @Description: 支付
 */

public interface IPayContract {
    interface IPayView extends BaseView {

        void showLoading(String content);

        void hideLoading();

        void onGetVIPPayCodeMsgSuccess(int payType, BuyVIPPayCode buyVIPPayCode);

        void onPaySuccess();

        void onGetVIPPayCodeMsgError(String msg);

        void onSuccessRequestVODPayCode(int paytype, PayCode payCode);

        void onErrorRequestVODPayCode(String msg);

        void onPayVODByRefillCardSuccess();

        void onPayVODByRefillCardError(String error);

        void showError(int code, String msg);

    }

    abstract class IPayPresenter extends BasePresenter<IPayContract.IPayView, IPayContract.IPayModel> {

        /**
         * payType is not sent to the model; the presenter keeps it and returns it unchanged in
         * onGetVIPPayCodeMsgSuccess.
         */
        public abstract void getVIPPayCode(int payType,RequestBody body);

        public abstract void queryPayStatus(RequestBody body);

        /**
         * As with the VIP code, payType is echoed back in onSuccessRequestVODPayCode rather than
         * passed to the model.
         */
        public abstract void getVODPayCode(int payType, RequestBody body);

        public abstract void payVODByRefillCard(RequestBody body);
    }

    interface IPayModel extends BaseModel {
        void getVIPPayCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void queryPayStatus(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getVODPayCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void payVODByRefillCard(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
