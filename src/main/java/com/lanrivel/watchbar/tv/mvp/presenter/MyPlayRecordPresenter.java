/*
 * Presenter for the play-record screen that loads a page of play records and deletes records, both
 * through one MyPlayRecordModel. Loading and deleting each show the view's loading indicator and
 * report through their own error and success methods. Failures without a message get a default
 * text.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.PlayRecordBean;
import com.lanrivel.watchbar.tv.bean.PlayRecordVOD;
import com.lanrivel.watchbar.tv.mvp.contract.PlayRecordContract;
import com.lanrivel.watchbar.tv.mvp.model.MyPlayRecordModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class MyPlayRecordPresenter extends PlayRecordContract.MyPlayRecordPresenter {

    public MyPlayRecordPresenter(PlayRecordContract.MyPlayRecordView view) {
        mView = view;
        mModel = new MyPlayRecordModel();
    }

    /**
     * Only the body goes to the model; the page value and load-more flag are captured and returned
     * unchanged with the records.
     */
    @Override
    public void getPlayRecordData(final String reqeust_pN, final boolean isLoadMore, RequestBody body) {
        mModel.getPlayRecordData(body, new AllCallBack.RequestCallback() {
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
                    error = "获取播放列表失败！";
                }
                mView.showError(error);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof PlayRecordBean) {
                    PlayRecordBean recordBean = (PlayRecordBean) data;
                    if (recordBean != null) {
                        int total = recordBean.getTotal();
                        // A total of zero or less reports no data and passes isLoadMore along, so
                        // the view is told whether the empty result belongs to a further page.
                        if (total <= 0) {
                            mView.haveNoPlayRecordData(isLoadMore);
                            return;
                        }
                        PlayRecordBean.PlayRecordData recordData = recordBean.getData();
                        if (recordData != null) {
                            ArrayList<PlayRecordVOD> playRecords = recordData.getPlayRecords();
                            if (playRecords != null && playRecords.size() > 0) {
                                mView.onGetPlayRecordSuccess(isLoadMore, reqeust_pN, playRecords, total);
                                return;
                            }
                        }
                    }
                }
                // Reached when the data is not a PlayRecordBean, or when the total is positive but
                // the data object or record list is missing or empty. It gives the default
                // play-list failure message.
                showError(null);
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }

    /**
     * Deleting calls the model's deleteRecordData. The returned bean is not inspected, so any
     * delivered data counts as a successful delete, while failures go to onErrorDeletePlayRecord
     * with a default message when none is given.
     */
    @Override
    public void deletePlayRecordData(RequestBody body) {
        mModel.deleteRecordData(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在删除播放记录");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String error) {
                if (error == null) {
                    error = "删除播放记录失败";
                }
                mView.onErrorDeletePlayRecord(error);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                mView.onDeletePlayRecordSuccess();
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }
}
