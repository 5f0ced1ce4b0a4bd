/*
 * Fetches a video's detail record and its related recommendations for the full-picture detail
 * screen. Each method sends the request body through the model with an anonymous callback that
 * controls the view's loading indicator and converts the parsed bean into a success or error call.
 * The recommendation path can also strip entries by name, using a switch and a name list held in
 * BaseMyConfigConstant.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.VODBean;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.mvp.contract.DetailFullPicContract;
import com.lanrivel.watchbar.tv.mvp.model.DetailFullPicModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class DetailFullPicPresenter extends DetailFullPicContract.DetailFullPicPresenter {
    public DetailFullPicPresenter(DetailFullPicContract.DetailFullPicView view) {
        mView = view;
        mModel = new DetailFullPicModel();
    }

    @Override
    public void queryVODById(RequestBody requestBody) {
        mModel.queryVODById(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("数据加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                mView.onErrorQueryVODById(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof VODBean) {
                    VODBean entity = (VODBean) t;
                    // The detail object is read from data.content. A response of another type, or
                    // one without data, reports a fixed retry message.
                    if (entity != null && entity.getData() != null) {
                        VODDetail content = entity.getData().getContent();
                        if (content != null)
                            mView.onSucessQueryVODById(content);
                    } else {
                        showError("获取详情信息失败,请重试");
                    }
                } else {
                    showError("获取详情信息失败,请重试");
                }
            }
        }, this);
    }

    @Override
    public void getRecommendList(RequestBody requestBody) {
        mModel.getRecommendList(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                // No text is given here, unlike the detail request, so the view's loading display
                // receives null.
                mView.showLoading(null);
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                // Every parse failure in showData below passes null, which is replaced here by a
                // fixed recommendation-failure text.
                if (msg == null) msg = "获取相关推荐失败！";
                mView.onErrorGetRecommend(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof DetailRecommendBean) {
                    DetailRecommendBean entity = (DetailRecommendBean) t;
                    DetailRecommendBean.DetailRecommend data = entity.getData();
                    if (data != null) {
                        ArrayList<RecommendVOD> contents = data.getContents();
                        if (contents != null && contents.size() > 0) {
                            try {
                                // When filtering is on, each recommendation whose name equals any
                                // entry of FILTER_VOD_LIST_NAMES is removed from the list in
                                // place. Example: contents [A, B, C] with B in the list. At i = 1,
                                // B is removed and C shifts into slot 1. i drops to 0, and the
                                // loop's increment brings it back to 1, so C is checked as well.
                                if (BaseMyConfigConstant.IS_FILTER_DATA) {
                                    for (int i = 0; i < contents.size(); i++) {
                                        for (int j = 0; j < BaseMyConfigConstant.FILTER_VOD_LIST_NAMES.length; j++) {

                                            if (BaseMyConfigConstant.FILTER_VOD_LIST_NAMES[j].equals(contents.get(i).getName())) {
                                                contents.remove(contents.get(i));
                                                // re-check the element that moved into slot i
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // The list is delivered even if filtering emptied it, because the
                            // empty check ran before the filter.
                            mView.onSuccessGetRecommend(contents);
                        } else {
                            // A missing or empty list triggers two view calls: the no-data
                            // callback, then the error callback with the default text.
                            mView.haveNoRecommendData();
                            showError(null);
                        }
                    } else {
                        showError(null);
                    }
                } else {
                    showError(null);
                }
            }
        }, this);
    }

}
