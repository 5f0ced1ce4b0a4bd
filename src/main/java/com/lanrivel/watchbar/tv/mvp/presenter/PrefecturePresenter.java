/*
 * Loads the content of a zone page through PrefectureModel and reports it to PrefectureView, with
 * no loading indicator. A reply with a non-empty content list is split into its template code,
 * background image and contents for the view. An empty or missing list is reported as no data. A
 * failed request goes to onErrorGetPrefectureData, with a default message when the model supplies
 * none.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.PrefectureBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.PrefectureContract;
import com.lanrivel.watchbar.tv.mvp.model.PrefectureModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * 专区
 */

public class PrefecturePresenter extends PrefectureContract.PrefecturePresenter {

    public PrefecturePresenter(PrefectureContract.PrefectureView view){
        mView = view;
        mModel = new PrefectureModel();
    }

    @Override
    public void getPrefectureData(RequestBody requestBody) {
        mModel.getPrefectureData(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String type) {
                String msg = type;
                if (msg == null) {
                    msg = "获取专区信息失败！";
                }
                mView.onErrorGetPrefectureData(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof PrefectureBean) {
                    PrefectureBean prefectureBean = (PrefectureBean)t;
                    if (prefectureBean != null){
                        PrefectureBean.PrefectureData temp = prefectureBean.getData();
                        if (temp != null) {
                            ArrayList<RecommendVOD> backData = temp.getContents();
                            if (backData != null && backData.size() > 0){
                                mView.onGetPrefectureDataSuccess(temp.getTemplateCode(),temp.getBgImage(),backData);
                            } else {
                                mView.haveNoPrefectureData();
                            }
                            // Returning here keeps any parsed reply, with or without contents,
                            // from reaching the generic error below.
                            return;
                        }
                    }
                }
                // This calls the view's showError directly with null, not the callback's
                // showError. So neither the default message nor onErrorGetPrefectureData is used
                // for a reply of the wrong type or with null data.
                mView.showError(null);
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }
}
