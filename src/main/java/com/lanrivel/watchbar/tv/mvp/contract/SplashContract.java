/*
 * Declares the splash screen's view, presenter and model for three requests: first sort data,
 * login and ads. Presenter methods take a RequestBody, and the model methods of the same names add
 * a RequestCallback and the presenter. Sorts and ads each have an error callback with a message,
 * and ads also have an empty-result callback.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.ADEntity;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 闪屏页
 */

public interface SplashContract {
    /**
     * Splash results: columns, auto-login and ads.
     */
    interface SplashView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        /**
         * Its signature ties it to no single request; sorts and ads have error callbacks of their
         * own.
         */
        void onErrorGetFirstPageData(String msg);

        /**
         * Login hands the view the User; its failure, onErrorLogin, carries no message.
         */
        void onLoginSuccess(User user);

        void onErrorLogin();

        void onGetFirstSortData(ArrayList<Sort> sorts);

        void onErrorGetFirstSortData(String msg);

        void onGetAD(ArrayList<ADEntity> ads);

        void onErrorGetAD(String msg);

        void haveNoAD();
    }

    /**
     * Presenter contract for the splash screen.
     */
    abstract class SplashPresenter extends BasePresenter<SplashContract.SplashView, SplashContract.SplashModel> {

        public abstract void login(RequestBody body);

        public abstract void getAD(RequestBody body);

        public abstract void getFirstSortData(RequestBody body);
    }

    /**
     * Model contract for the splash screen.
     */
    interface SplashModel extends BaseModel {
        /**
         * The model declares its methods in a different order from the presenter; they match by
         * name.
         */
        void getFirstSortData(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void login(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getAD(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
