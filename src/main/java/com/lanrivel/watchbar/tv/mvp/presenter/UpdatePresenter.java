/*
 * Checks for a newer app version and reports the result to the update view. getNewVersion just
 * forwards to getNewVersionFromCMS, which reads a structured ApplicationBean.
 * getNewVersionFromDangbei instead turns whatever data arrives into text and parses it into AppMsg
 * with Gson. Both paths show and hide the view's loading indicator through the model's callbacks,
 * and both report failures through the view's showError, using a fallback message when none is
 * given.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.watchbar.tv.mvp.contract.UpdateContract;
import com.lanrivel.watchbar.tv.mvp.model.UpdateModel;
import com.google.gson.Gson;

import okhttp3.RequestBody;

public class UpdatePresenter extends UpdateContract.UpdatePresenter {

    public UpdatePresenter(UpdateContract.UpdateView view) {
        mView = view;
        mModel = new UpdateModel();
    }

    @Override
    public void getNewVersion(RequestBody requestBody) {
        //从CMS获取升级包信息
        getNewVersionFromCMS(requestBody);
    }

    @Override
    public void getNewVersionFromCMS(RequestBody requestBody) {
        mModel.getNewVersionFromCMS(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在检测最新版本，请稍后");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "获取版本信息失败!";
                }
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ApplicationBean) {
                    ApplicationBean applicationBean = (ApplicationBean) data;
                    // A total of 0 is checked before the data is read and means no newer version,
                    // so such a response never reaches the error path, even when data is null.
                    if (applicationBean.getTotal() == 0) {
                        mView.haveNoNewVersion();
                        return;
                    }

                    ApplicationBean.AppData dataDataBean = applicationBean.getData();
                    if (dataDataBean != null) {
                        AppMsg newVersionDataBean = dataDataBean.getNewVersion();
                        if (newVersionDataBean != null) {
                            mView.onGetNewVersion(newVersionDataBean);
                            return;
                        }
                    }
                }
                // Reached for a non-ApplicationBean response or when data or newVersion is null;
                // showError(null) then uses the fallback text.
                showError(null);
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void getNewVersionFromDangbei() {
        mModel.getNewVersionFromDangbei(new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在检测最新版本，请稍后");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "获取版本信息失败!";
                }
                mView.showError(errorMsg);
                LogUtil.d("CMS", errorMsg + "");
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                try {
                    Gson gson = new Gson();
                    // Concatenating with "" gives data's toString result, or "null" for a null
                    // reference, which Gson then parses as JSON. Any exception, including
                    // malformed JSON, goes to showError(null), which also logs the message under
                    // the tag "CMS".
                    AppMsg newVersionDataBean = gson.fromJson(data + "", AppMsg.class);
                    mView.onGetNewVersion(newVersionDataBean);
                } catch (Exception e) {
                    showError(null);
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }
}
