/*
 * Runs a search through SearchModel for one page of results. It hands them to SearchView together
 * with the caller's page marker, load-more flag, search text and the total count.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.mvp.contract.SearchContract;
import com.lanrivel.watchbar.tv.mvp.model.SearchModel;

import okhttp3.RequestBody;

/**
 * 搜索
 */

public class SearchPresenter extends SearchContract.SearchPresenter {

    public SearchPresenter(SearchContract.SearchView view){
        mView = view;
        mModel = new SearchModel();
    }

    @Override
    public void getSearchData(final String request_pN , final boolean isLoadMore , final String search_text , RequestBody requestBody) {
        mModel.getSearchData(isLoadMore,search_text,requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在搜索中....");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String type) {
                // Errors reach the view only for a first search. When isLoadMore is true, every
                // failure, including the fallback below, produces no view call.
                if (!isLoadMore){
                    mView.showError(type);
                }
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof DetailRecommendBean) {
                    DetailRecommendBean detailRecommendBean = (DetailRecommendBean) t;
                    int total = detailRecommendBean.getTotal();
                    // A total of zero or less ends a first search with the empty state. On
                    // load-more the total is not checked and only the contents list decides. For
                    // example, total 0 with isLoadMore true and an empty list falls to the failure
                    // text below, which showError then suppresses.
                    if (total <= 0 && !isLoadMore){
                        mView.haveNoSearchData();
                        return;
                    }
                    DetailRecommendBean.DetailRecommend backData = detailRecommendBean.getData();
                    if (backData != null && backData.getContents() != null && backData.getContents().size() > 0){
                        mView.onGetSearchData(request_pN,isLoadMore,search_text, backData.getContents(),total);
                        return;
                    }
                }
                showError("搜索失败！");
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }
}
