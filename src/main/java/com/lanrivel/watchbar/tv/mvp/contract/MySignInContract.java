/*
 * Declares the sign-in view, presenter and model with two requests: querySignIn reads existing
 * sign-ins and signin records a new one. Each presenter method takes a RequestBody, and its model
 * counterpart adds a RequestCallback and the presenter. Each request has its own error callback
 * taking a message.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 签到
 */

public interface MySignInContract {
    /**
     * Sign-in query and sign-in results.
     */
    interface MySignInView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void onErrorQuerySignIn(String msg);

        /**
         * Sign-in records reach the view as plain strings.
         */
        void onQuereySignInSuccess(ArrayList<String> list);

        /**
         * An empty query result has a callback of its own, apart from the error one.
         */
        void haveNoSignInInfo();

        void onSuccessSignIn();

        void onErrorSignIn(String msg);
    }

    /**
     * Presenter contract for the sign-in.
     */
    abstract class MySignInPresenter extends BasePresenter<MySignInContract.MySignInView, MySignInContract.MySignInModel> {

        public abstract void querySignIn(RequestBody body);

        public abstract void signin(RequestBody body);
    }

    /**
     * Model contract for the sign-in.
     */
    interface MySignInModel extends BaseModel {
        void querySignIn(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void signin(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
