/*
 * Presenter that loads the user's collection list through a MyCollectionModel and reports an empty
 * collection, a page of items with its total, or a failure to the view.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.MyCollectionContract;
import com.lanrivel.watchbar.tv.mvp.model.MyCollectionModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class MyCollectionPresenter extends MyCollectionContract.MyCollectionPresenter {

    public MyCollectionPresenter(MyCollectionContract.MyCollectionView view) {
        mView = view;
        mModel = new MyCollectionModel();
    }

    /**
     * Only the body goes to the model; the page number and load-more flag are captured and echoed
     * back unchanged with the result.
     */
    @Override
    public void getCollection(final String request_pN, final boolean isLoadMore, RequestBody body) {
        mModel.getCollection(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String error) {
                if (error == null) {
                    error = "获取收藏列表失败！";
                }
                mView.showError(error);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof DetailRecommendBean) {
                    DetailRecommendBean recommendBean = (DetailRecommendBean) data;
                    if (recommendBean != null) {
                        int total = recommendBean.getTotal();
                        // The total count is checked before the items: a total of zero or less
                        // means an empty collection and returns before the data object is read.
                        if (total <= 0) {
                            mView.haveNoCollectionData();
                            return;
                        }
                        DetailRecommendBean.DetailRecommend recommendData = recommendBean.getData();
                        if (recommendData != null) {
                            ArrayList<RecommendVOD> contents = recommendData.getContents();
                            // A positive total with a null data object or an empty contents list
                            // is treated as a failure. For example, a total of 5 with no contents
                            // gives the default collection error through showError(null).
                            if (contents != null && contents.size() > 0) {
                                mView.onGetCollectionSuccess(request_pN, isLoadMore, contents, total);
                                return;
                            }
                        }
                    }
                    showError(null);

                }
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }
}
