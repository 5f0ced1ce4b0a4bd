package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 我的收藏
 */

public interface MyCollectionContract {
    /**
     * Collection list results; the page number and load-more flag are echoed back.
     */
    interface MyCollectionView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * An empty collection has its own callback, apart from showError.
         */
        void haveNoCollectionData();

        /**
         * total arrives with every page, next to the echoed page number and load-more flag.
         */
        void onGetCollectionSuccess(String request_pN, boolean isLoadMore, ArrayList<RecommendVOD> recommendVODS, int total);
    }

    /**
     * request_pN and isLoadMore are only echoed back to the view.
     */
    abstract class MyCollectionPresenter extends BasePresenter<MyCollectionContract.MyCollectionView, MyCollectionContract.MyCollectionModel> {

        public abstract void getCollection(String request_pN, boolean isLoadMore, RequestBody body);
    }

    /**
     * Model contract for the collection list.
     */
    interface MyCollectionModel extends BaseModel {
        /**
         * Gets only the body, so request_pN and isLoadMore must stay in the presenter.
         */
        void getCollection(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
