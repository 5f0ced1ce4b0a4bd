/*
 * Declares the hot search view, presenter and model. One request, getHotSearchData, goes from the
 * presenter with a RequestBody to the model with a RequestCallback and the presenter. The view
 * gets a list with its create_time, an empty-result notice or an error message.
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
 * @Description: 首页搜索栏目（热门搜索）
 */

public interface MainSearchContract {
    /**
     * Hot search results.
     */
    interface MainSearchView extends BaseView {

        /**
         * Loading is keyed by an int type, though getHotSearchData itself takes no type.
         */
        void showLoading(int loadingType, String msg);

        void hideLoading(int loadingType);

        void onSuccessGetHotSearchData(ArrayList<RecommendVOD> result, long create_time);

        void haveNoHotSearchData();

        void onErrorGetHotSearchData(String msg);
    }

    /**
     * Presenter contract for the hot search.
     */
    abstract class MainSearchPresenter extends BasePresenter<MainSearchContract.MainSearchView, MainSearchContract.MainSearchModel> {

        public abstract void getHotSearchData(RequestBody body);
    }

    /**
     * Model contract for the hot search.
     */
    interface MainSearchModel extends BaseModel {
        void getHotSearchData(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
