/*
 * Presenter for the search screen that fetches hot searches through a MainSearchModel and reports
 * loading, results, an empty list or failure to the view, using slot 0 for the loading indicator.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.HotSearchBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.MainSearchContract;
import com.lanrivel.watchbar.tv.mvp.model.MainSearchModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class MainSearchPresenter extends MainSearchContract.MainSearchPresenter {

    public MainSearchPresenter(MainSearchContract.MainSearchView view) {
        mView = view;
        mModel = new MainSearchModel();
    }

    @Override
    public void getHotSearchData(RequestBody body) {
        mModel.getHotSearchData(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading(0, "数据加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading(0);
            }

            @Override
            public void showError(String error) {
                // A null error is replaced by the default hot-search failure text, which is also
                // what the data handler sends for a bean of the wrong type.
                if (error == null) {
                    error = "获取热搜信息失败！";
                }
                mView.onErrorGetHotSearchData(error);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof HotSearchBean) {
                    HotSearchBean hotSearchBean = (HotSearchBean) data;
                    if (hotSearchBean != null) {
                        ArrayList<RecommendVOD> recommendVODS = hotSearchBean.getData();
                        // The outcome splits three ways: a non-empty list goes to the view with
                        // the bean's creation time, a null or empty list counts as no data, and
                        // anything that is not a HotSearchBean becomes the default error.
                        if (recommendVODS != null && recommendVODS.size() > 0) {
                            mView.onSuccessGetHotSearchData(recommendVODS, hotSearchBean.getmCreateTime());
                        } else {
                            mView.haveNoHotSearchData();
                        }
                    } else {
                        showError(null);
                    }
                } else {
                    showError(null);
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }
}
