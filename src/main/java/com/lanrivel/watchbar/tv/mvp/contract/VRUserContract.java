/*
 * Declares the contract for changing the phone number and password: four presenter requests (get
 * code, check code, update phone, update password). Each has a model method of the same name that
 * adds a RequestCallback and the presenter. The view has one success callback per request and a
 * single showError for messages.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 个人中心：修改手机号和密码
 */

public interface VRUserContract {
    /**
     * Code, phone and password results.
     */
    interface VRUserView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * Fires after a code has been requested; the code itself never reaches the view.
         */
        void onGetCode();

        void onCheckCodeSuccess();

        void onUpdataPhoneSuccess();

        void onUpdatePasswordSuccess();
    }

    /**
     * Presenter contract for the user page.
     */
    abstract class VRUserPresenter extends BasePresenter<VRUserContract.VRUserView, VRUserContract.VRUserModel> {

        public abstract void getCode(RequestBody body);

        public abstract void checkCode(RequestBody body);

        public abstract void updatePhone(RequestBody body);

        public abstract void updatePassword(RequestBody body);
    }

    /**
     * Model contract for the user page.
     */
    interface VRUserModel extends BaseModel {
        /**
         * Request bodies arrive already built; the model method only adds the callback and the
         * presenter.
         */
        void getCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void checkCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void updatePhone(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void updatePassword(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
