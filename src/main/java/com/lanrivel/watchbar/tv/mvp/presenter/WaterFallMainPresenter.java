/*
 * Sends the main screen's background requests: user lookup by phone, an update check, adding and
 * removing favourites, and two fetches typed as QuitRecommend. Each method passes its request body
 * to the model with an anonymous callback. No callback drives a loading indicator. Every callback
 * except the detail-page ad one ignores errors, so for those a failed request leaves the view
 * untouched. Success handling varies: nested null checks for user info and the new version, any
 * delivered data for favourites, and direct casts for the quit recommendation and the detail-page
 * ad.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.watchbar.tv.bean.QuitRecommend;
import com.lanrivel.watchbar.tv.mvp.contract.MainWaterFallContract;
import com.lanrivel.watchbar.tv.mvp.model.WaterfallMainModel;

import okhttp3.RequestBody;

public class WaterFallMainPresenter extends MainWaterFallContract.WaterfallMainPresenter {


    /**
     * Sets the inherited view and model fields that every callback in this class reads.
     */
    public WaterFallMainPresenter(MainWaterFallContract.WaterFallMainView iView) {
        mView = iView;
        mModel = new WaterfallMainModel();
    }

    @Override
    public void queryUserInfoByPhone(RequestBody requestBody) {

        mModel.queryUserInfoByPhone(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    // Success here depends on a data status of "OK", not on a return code; any
                    // other status, a null data object or a response that is not a ReSultState is
                    // dropped without notifying the view.
                    if (reSultState != null && reSultState.getData() != null &&"OK".equals(reSultState.getData().getStatus())) {
                        mView.onQueryUsereInfoSuccess(reSultState.getData().getUser());
                    }
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void getNewVersion(RequestBody requestBody) {
        mModel.getNewVersion(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {

            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // The view hears only of a non-null new-version message; a missing data block or
                // version entry ends the call silently.
                if (data instanceof ApplicationBean) {
                    ApplicationBean applicationBean = (ApplicationBean) data;
                    if (applicationBean != null) {
                        ApplicationBean.AppData appData = applicationBean.getData();
                        if (appData != null) {
                            AppMsg appMsg = appData.getNewVersion();
                            if (appMsg != null)
                                mView.onGetNewVersion(appMsg);
                        }
                    }
                }
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }

    @Override
    public void addCollect(RequestBody requestBody) {
        mModel.addCollect(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {

            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Any delivered data counts as success, whatever its content, and the view gets a
                // fixed confirmation text.
                mView.onCollectSuccess("收藏成功！");
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void delCollect(RequestBody requestBody) {
        mModel.delCollect(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {

            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // As with adding, any response counts as a successful removal.
                mView.onCancleCollectSuccess("取消收藏成功！");
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void getQuitRecommend(RequestBody requestBody) {
        mModel.getQuitRecommend(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {

            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // The model must deliver a QuitRecommend or null here: null is passed through,
                // while any other TextBean subtype makes the cast throw ClassCastException.
                mView.onSuccessQuitRecommend((QuitRecommend) data);
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void getDetailPageAd(RequestBody requestBody) {
        mModel.getDetailPageAd(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {
                // The only callback in this class that reports errors to the view, and it drops
                // the message text.
                mView.onErrorDetailPageAd();
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Uses the same QuitRecommend type as getQuitRecommend, with the same cast
                // requirement.
                mView.onSuccessDetailPageAd((QuitRecommend) data);
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

}
