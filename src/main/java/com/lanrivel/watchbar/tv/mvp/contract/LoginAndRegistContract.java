/*
 * Declares the account screens' view, presenter and model: sending a code, registering, recovering
 * or changing a password or phone, logging in, adding credits and logging in by QR code. The
 * abstract presenter is bound to its view and model through BasePresenter's type parameters. Each
 * presenter request takes an okhttp RequestBody, and the model method of the same name takes that
 * body plus an AllCallBack.RequestCallback and the presenter that asked. The QR requests differ:
 * getLoginTwoCode takes nothing, and queryLoginTwoCode takes a plain token string.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.TwoCodeLoginBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 登录、注册、找回密码、扫码登录
 */

public interface LoginAndRegistContract {
    /**
     * Account results: code, register, password, login, QR login and the user data changes.
     */
    interface LoginRegistView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * Reports only that a code was sent; no code value reaches the view.
         */
        void onGetCode();

        void onSuccessRegist();

        void onSuccessFindPassword();

        /**
         * The only callback in this view that carries the logged-in User.
         */
        void onSuccessLogin(User user);

        /**
         * Credits get their own success and error pair apart from showError, and neither carries
         * data.
         */
        void onSuccessAddCredits();

        void onErrorAddCredits();

        /**
         * Receives the inner TwoCodeLogin entry, not the whole TwoCodeLoginBean.
         */
        void onSuccessGetLoginTwoCode(TwoCodeLoginBean.TwoCodeLogin twoCodeLogin);

        void onErrorGetLoginTwoCode();

        void onSuccessQueryH5LoginState(ReSultState reSultState);

        void onCheckCodeSuccess();

        void onUpdataPhoneSuccess();

        void onUpdatePasswordSuccess();
    }

    /**
     * Presenter contract; the credits call is spelt addCreits here and addCredits in the model.
     */
    abstract class LoginRegistPresenter extends BasePresenter<LoginAndRegistContract.LoginRegistView, LoginAndRegistContract.LoginRegistModel> {

        /**
         * The caller builds the RequestBody; the presenter gets no separate fields.
         */
        public abstract void getCode(RequestBody body);

        public abstract void regist(RequestBody body);

        public abstract void findPassword(RequestBody body);

        public abstract void login(RequestBody body);

        public abstract void addCreits(RequestBody body);

        /**
         * The one request here with no body.
         */
        public abstract void getLoginTwoCode();

        /**
         * The token is a bare String, named qrToken on the model side.
         */
        public abstract void queryLoginTwoCode(String codeToken);

        public abstract void checkCode(RequestBody body);

        public abstract void updatePhone(RequestBody body);

        public abstract void updatePassword(RequestBody body);
    }

    /**
     * Model contract; the QR login calls take no request body.
     */
    interface LoginRegistModel extends BaseModel {
        /**
         * The presenter itself is passed in as a raw BasePresenter next to the callback that
         * receives the result.
         */
        void getCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void regist(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void findPassword(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void login(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addCredits(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getLoginTwoCode(AllCallBack.RequestCallback callback, BasePresenter presenter);

        void queryLoginTwoCode(String qrToken, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void checkCode(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void updatePhone(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void updatePassword(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
