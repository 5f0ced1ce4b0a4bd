/*
 * Fetches a set of test video URLs and submits video clarity results through TestPlayerModel,
 * turning each model callback into a view call. Both requests give the model an anonymous
 * RequestCallback whose loading hooks are empty, so only data and errors reach the view. Every
 * unusable response is sent to the callback's own showError(null), which puts in a fixed fallback
 * message before notifying the view. As a result the view gets either a success call or an error
 * call for each response.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import android.text.TextUtils;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.TestVideoBean;
import com.lanrivel.watchbar.tv.mvp.contract.TestPlayerContract;
import com.lanrivel.watchbar.tv.mvp.model.TestPlayerModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class TestPlayerPresenter extends TestPlayerContract.TestPlayerPresenter {

    /**
     * The presenter creates its own TestPlayerModel, so each instance holds a separate model;
     * mView and mModel are not declared here and come from the contract's presenter type.
     */
    public TestPlayerPresenter(TestPlayerContract.TestPlayerView view) {
        mView = view;
        mModel = new TestPlayerModel();
    }

    @Override
    public void getTestVideos(RequestBody requestBody) {
        mModel.getTestVideos(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {
                // A null message comes only from showData's fallback path below; a non-null
                // message from the model is passed through unchanged.
                if (errorMsg == null) {
                    errorMsg = "获取测试视频失败";
                }
                mView.onErrorGetTestPlayerUrls(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof TestVideoBean) {
                    TestVideoBean testVideoBean = (TestVideoBean) data;
                    TestVideoBean.TestVideoData dataDataBean = testVideoBean.getData();
                    if (dataDataBean != null) {
                        TestVideoBean.TestVideoData.TestVideo videoTestDataBean = dataDataBean.getVideoTest();
                        if (videoTestDataBean != null) {
                            // The list always gets five entries in a fixed order: the plane
                            // source, HQ and HD URLs, then the VR source URL twice. A blank URL
                            // becomes an empty string, so later entries keep their index; for
                            // example, with only the HD URL set the view gets ["", "", hd, "",
                            // ""].
                            ArrayList<String> urls = new ArrayList<>();
                            if (!TextUtils.isEmpty(videoTestDataBean.getPlaneSourceUrl())) {
                                urls.add(videoTestDataBean.getPlaneSourceUrl());
                            } else {
                                urls.add("");
                            }

                            if (!TextUtils.isEmpty(videoTestDataBean.getPlaneHqUrl())) {
                                urls.add(videoTestDataBean.getPlaneHqUrl());
                            } else {
                                urls.add("");
                            }

                            if (!TextUtils.isEmpty(videoTestDataBean.getPlaneHdUrl())) {
                                urls.add(videoTestDataBean.getPlaneHdUrl());
                            } else {
                                urls.add("");
                            }

                            if (!TextUtils.isEmpty(videoTestDataBean.getVrSourceUrl())) {
                                urls.add(videoTestDataBean.getVrSourceUrl());
                                urls.add(videoTestDataBean.getVrSourceUrl());
                            } else {
                                urls.add("");
                                urls.add("");
                            }

                            mView.onGetTestVideos(urls);
                            return;
                        }
                    }
                }

                // Reached when the response is another type, or when its data part or videoTest
                // part is null.
                showError(null);
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void addVideoClarity(RequestBody requestBody) {
        mModel.addVideoClarity(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "添加测试视频信息失败";
                }
                mView.onErrorAddVideoClarity(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Success needs a ReSultState whose nested data has retCode exactly "0"; a null
                // retCode, any other code or a different response type falls through to
                // showError(null).
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    if (reSultState != null) {
                        ReSultState.State reSultDataBean = reSultState.getData();
                        if (reSultDataBean != null) {
                            String retCode = reSultDataBean.getRetCode();
                            if ("0".equals(retCode)) {
                                mView.onAddVideoClaritySuccess();
                                return;
                            }
                        }
                    }
                }
                showError(null);
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }
}
