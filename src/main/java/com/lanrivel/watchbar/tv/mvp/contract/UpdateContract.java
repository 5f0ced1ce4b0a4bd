package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 版本更新
 */

public interface UpdateContract {
    /**
     * New version result.
     */
    interface UpdateView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void onGetNewVersion(AppMsg appMsg);

        /**
         * No newer version is its own outcome, apart from showError.
         */
        void haveNoNewVersion();
    }

    /**
     * getNewVersion picks the channel; the CMS and Dangbei calls can also be made directly.
     */
    abstract class UpdatePresenter extends BasePresenter<UpdateContract.UpdateView, UpdateContract.UpdateModel> {

        public abstract void getNewVersion(RequestBody body);

        public abstract void getNewVersionFromCMS(RequestBody body);

        /**
         * Takes no body, like its model counterpart.
         */
        public abstract void getNewVersionFromDangbei();
    }

    /**
     * Model contract for the version check; the Dangbei call takes no request body.
     */
    interface UpdateModel extends BaseModel {
        /**
         * The model has no getNewVersion, so the choice of channel is left entirely to the
         * presenter.
         */
        void getNewVersionFromCMS(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getNewVersionFromDangbei(AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
