/*
 * Declares the prefecture view, presenter and model with one request, getPrefectureData. The
 * presenter takes a RequestBody, and the model adds a RequestCallback and the presenter. The view
 * gets the data in one call, an empty notice or an error message.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 专区
 */

public interface PrefectureContract {
    /**
     * Prefecture data: template code, background and contents.
     */
    interface PrefectureView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * One success call delivers code, bgUrl and the list together; no separate request fetches
         * the background.
         */
        void onGetPrefectureDataSuccess(String code, String bgUrl, ArrayList<RecommendVOD> recommendVODS);

        void onErrorGetPrefectureData(String msg);

        void haveNoPrefectureData();
    }

    /**
     * Presenter contract for the prefecture.
     */
    abstract class PrefecturePresenter extends BasePresenter<PrefectureContract.PrefectureView, PrefectureContract.PrefectureModel> {

        public abstract void getPrefectureData(RequestBody body);
    }

    /**
     * Model contract for the prefecture.
     */
    interface PrefectureModel extends BaseModel {
        void getPrefectureData(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
