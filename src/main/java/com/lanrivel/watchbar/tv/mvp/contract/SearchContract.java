package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 搜索
 */

public interface SearchContract {
    /**
     * Search results; page number, load-more flag and search text are echoed back.
     */
    interface SearchView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void onGetSearchData(String request_pN, boolean isLoadMore, String search_text, ArrayList<RecommendVOD> recommendVODS, int total);

        /**
         * Unlike haveNoPlayRecordData, this carries no isLoadMore, so from this call alone the
         * view cannot tell which page came back empty.
         */
        void haveNoSearchData();
    }

    /**
     * Presenter contract for the search.
     */
    abstract class SearchPresenter extends BasePresenter<SearchContract.SearchView, SearchContract.SearchModel> {

        public abstract void getSearchData(String request_pN, boolean isLoadMore, String search_text, RequestBody body);
    }

    /**
     * flushData asks for fresh data; search_text goes into the cache key.
     */
    interface SearchModel extends BaseModel {
        /**
         * The presenter takes no flushData, so its implementation chooses it; request_pN and
         * isLoadMore never reach the model.
         */
        void getSearchData(boolean flushData, String search_text, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
