/*
 * Declares the address editor's view, presenter and model for adding, loading and updating an
 * address. Presenter methods take a RequestBody, and the model methods of the same names add a
 * RequestCallback and the presenter. Add returns the new address id, load returns an IndentInfo,
 * and update reports by message.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 新建/修改收货地址
 */

public interface NewAddressContract {
    /**
     * Address add, load and update results.
     */
    interface NewAddressView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showSuccess(String msg);

        /**
         * The new address id comes back as a String.
         */
        void onAddIndentInfoSuccess(String address_id);

        void onGetIndentInfoSuccess(IndentInfo indentInfo);

        /**
         * Update has its own success and error pair, each with a message; add and load have only
         * showError for failures.
         */
        void onUpdteIndentSuccess(String msg);

        void onErrorUpdateIndent(String msg);
    }

    /**
     * Presenter contract for the address editor.
     */
    abstract class NewAddressPresenter extends BasePresenter<NewAddressContract.NewAddressView, NewAddressContract.NewAddressModel> {

        /**
         * Presenter and model use the same method names, 02 suffix included.
         */
        public abstract void addIndentInfo02(RequestBody body);

        public abstract void getIndentInfo02(RequestBody body);

        public abstract void updateIndentInfo(RequestBody body);
    }

    /**
     * Model contract for the address editor.
     */
    interface NewAddressModel extends BaseModel {
        void addIndentInfo02(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getIndentInfo02(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void updateIndentInfo(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
