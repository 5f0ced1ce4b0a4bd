/*
 * Declares the view, presenter and model interfaces for picking a saved address. Both presenter
 * actions have a same-named model method that takes the same RequestBody plus an
 * AllCallBack.RequestCallback and the asking presenter. Results come back through the view hooks.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 选择收货地址
 */

public interface ChoiceAddressContract {
    /**
     * Address list and delete results.
     */
    interface ChoiceAddressView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showSuccess(String msg);

        void onGetIndentInfoSuccess(IndentInfo indentInfo);

        void onDeleteIndentInfoSuccess(String msg);

        /**
         * A failed delete has its own hook, apart from the general showError.
         */
        void onErrorDeleteIndentInfo(String msg);
    }

    /**
     * isShow only decides whether a loading dialog is shown.
     */
    abstract class ChoiceAddressPresenter extends BasePresenter<ChoiceAddressContract.ChoiceAddressView, ChoiceAddressContract.ChoiceAddressModel> {

        /**
         * Its boolean is a separate flag from the model's ifCache, and the contract does not say
         * how one leads to the other.
         */
        public abstract void getIndentInfo02(boolean isShow, RequestBody body);

        public abstract void deleteIndentInfo(RequestBody body);
    }

    /**
     * ifCache chooses between the cached and the fresh address list.
     */
    interface ChoiceAddressModel extends BaseModel {
        void getIndentInfo02(boolean ifCache, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void deleteIndentInfo(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
