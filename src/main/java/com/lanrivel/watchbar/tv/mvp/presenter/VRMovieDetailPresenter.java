/*
 * Drives the VR movie detail screen: each public method sends one request through
 * VRMovieDetailModel with its own anonymous RequestCallback and maps the reply onto a matching
 * view method. The detail, playback authorization and pay check requests show and hide loading
 * with code 1, and the recommendation list uses code 2. The credit, play count, collection, play
 * record and play time requests run with empty loading hooks. Error handling differs per request:
 * some put in a fallback message, some call a dedicated view error method, and play count, play
 * record and play time failures are dropped without a view call.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.PlayTimeBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.VODBean;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.bean.VodCheck;
import com.lanrivel.watchbar.tv.bean.VodCheckBean;
import com.lanrivel.watchbar.tv.bean.VodCheckPayBean;
import com.lanrivel.watchbar.tv.mvp.contract.VRMovieDetailContract;
import com.lanrivel.watchbar.tv.mvp.model.VRMovieDetailModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class VRMovieDetailPresenter extends VRMovieDetailContract.VRMovieDetailPresenter {

    /**
     * Each presenter builds its own VRMovieDetailModel; mView and mModel are fields from the
     * contract's presenter type.
     */
    public VRMovieDetailPresenter(VRMovieDetailContract.VRMovieDetailView view) {
        this.mView = view;
        mModel = new VRMovieDetailModel();
    }

    @Override
    public void queryVODById(RequestBody requestBody) {
        mModel.queryVODById(requestBody, new AllCallBack.RequestCallback() {

            @Override
            public void showLoading() {
                // Code 1 here pairs with hideLoading(1) below; vodCheck and checkPay pass the same
                // code 1.
                mView.showLoading("数据加载中", 1);
            }

            @Override
            public void hideLoading() {
                mView.hideLoading(1);
            }

            @Override
            public void showError(String msg) {
                // No fallback text is put in here, so the view receives whatever message the model
                // or showData passes, which may be null.
                mView.onErrorQueryVODById(msg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof VODBean) {
                    VODBean vodBean = (VODBean) data;
                    // Once data is non-null the method returns whether or not content exists, so a
                    // null content calls neither onSucessQueryVODById nor showError.
                    if (vodBean != null && vodBean.getData() != null) {
                        VODDetail dataVODDetail = vodBean.getData().getContent();
                        if (dataVODDetail != null) {
                            mView.onSucessQueryVODById(dataVODDetail);
                        }
                        return;
                    }
                }
                // Reached only for a non-VODBean response or when its data part is null.
                showError("获取详情信息失败,请重试");
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void getRecommendList(RequestBody requestBody) {
        mModel.getRecommendList(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                // A null message is passed with code 2, and hideLoading(2) below uses the same
                // code.
                mView.showLoading(null, 2);
            }

            @Override
            public void hideLoading() {
                mView.hideLoading(2);
            }

            @Override
            public void showError(String errorMsg) {
                // A null message, as passed from showData's fallback path, becomes the fixed
                // recommendation error text; haveNoRecommendData is a separate outcome and does
                // not go through here.
                if (errorMsg == null) {
                    errorMsg = "获取相关推荐失败！";
                }
                mView.onErrorGetRecommend(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof DetailRecommendBean) {
                    DetailRecommendBean detailRecommendBean = (DetailRecommendBean) data;
                    DetailRecommendBean.DetailRecommend dataDataBean = detailRecommendBean.getData();
                    if (dataDataBean != null) {
                        ArrayList<RecommendVOD> recommendVODDataBeans = dataDataBean.getContents();
                        // A null or empty list calls haveNoRecommendData and returns without
                        // reaching showError(null).
                        if (recommendVODDataBeans != null && recommendVODDataBeans.size() > 0) {
                            //过滤不正常数据
                            try {
                                // Filtering runs only when IS_FILTER_DATA is set. It removes every
                                // item whose name exactly equals one of FILTER_VOD_LIST_NAMES, so
                                // items with a null name are kept; for example, contents [A, B, C]
                                // with filter names [B] becomes [A, C].
                                if (BaseMyConfigConstant.IS_FILTER_DATA) {
                                    // Index i walks the list while it shrinks; the inner loop
                                    // stops at the first matching filter name, since one match is
                                    // enough to remove the item.
                                    for (int i = 0; i < recommendVODDataBeans.size(); i++) {
                                        for (int j = 0; j < BaseMyConfigConstant.FILTER_VOD_LIST_NAMES.length; j++) {
                                            if (BaseMyConfigConstant.FILTER_VOD_LIST_NAMES[j]
                                                    .equals(recommendVODDataBeans.get(i).getName())) {
                                                recommendVODDataBeans.remove(recommendVODDataBeans.get(i));
                                                // re-check the element that moved into position i
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // The empty check happens before filtering, so if every item was
                            // filtered out the view still gets onSuccessGetRecommend with an empty
                            // list. An exception during filtering is swallowed, and the list is
                            // delivered as far as it had been filtered.
                            mView.onSuccessGetRecommend(recommendVODDataBeans);
                            return;
                        } else {
                            mView.haveNoRecommendData();
                            return;
                        }
                    }
                }
                // Reached for a non-DetailRecommendBean response or a null data part.
                showError(null);
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void addCredits(RequestBody requestBody) {
        mModel.addCredits(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {
                mView.onErrorAddcredits();
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // A response of any other type leads to neither the success call nor the error
                // call.
                if (data instanceof ReSultState) {
                    // A null data or any retCode other than "0" is reported through showError,
                    // which ignores the message.
                    if (((ReSultState) data).getData() != null && "0".equals(((ReSultState) data).getData().getRetCode())) {
                        mView.onAddcreditsSuccess();
                    } else {
                        showError("添加积分失败");
                    }
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void addPlayCount(RequestBody requestBody) {
        mModel.addPlayCount(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            // Failures of the play count request are ignored; nothing reaches the view.
            @Override
            public void showError(String errorMsg) {
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    ReSultState.State reSultStateDataBean =
                            reSultState.getData();
                    if ("OK".equals(reSultStateDataBean.getStatus())) {
                    }
                }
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
                if (errorMsg == null) {
                    errorMsg = "取消收藏失败！";
                }
                // A null message gets the fixed fallback text; delCollect and addCollect both
                // report failures through the view's generic showError rather than a dedicated
                // method.
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Any response that reaches showData counts as success, whatever its type or
                // content; only the model's error path leads to showError.
                mView.onCancleCollectSuccess("取消收藏成功！");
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
                if (errorMsg == null) {
                    errorMsg = "收藏失败";
                }
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // As with delCollect, every response that reaches showData is treated as a
                // successful collect.
                mView.onCollectSuccess("收藏成功！");
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void vodCheck(RequestBody requestBody) {
        // vodCheck and checkPay use the same loading code 1 and the same fallback message, so the
        // view shows the same indicator and error text for both authorization steps.
        mModel.vodCheck(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("播放鉴权中", 1);
            }

            @Override
            public void hideLoading() {
                mView.hideLoading(1);
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "播放鉴权失败，请重试";
                }
                // Errors from the model go to the view's generic showError, while incomplete
                // authorization data goes to onErrorGetVodCheck in showData.
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Success needs a VodCheckBean with non-null data and auth; a missing part calls
                // onErrorGetVodCheck(null) rather than showError, and a response of another type
                // causes no view call.
                if (data instanceof VodCheckBean) {
                    VodCheckBean vodCheckBean = (VodCheckBean) data;
                    if (vodCheckBean != null) {
                        VodCheckBean.VodCheckData vodCheckDataBean = vodCheckBean.getData();
                        if (vodCheckDataBean != null) {
                            VodCheck vodCheck = vodCheckDataBean.getAuth();
                            if (vodCheck != null) {
                                mView.onSuccessGetVodCheck(vodCheck);
                                return;
                            }
                        }
                    }
                    mView.onErrorGetVodCheck(null);
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void checkPay(RequestBody requestBody) {
        mModel.checkPay(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("播放鉴权中", 1);
            }

            @Override
            public void hideLoading() {
                mView.hideLoading(1);
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "播放鉴权失败，请重试";
                }
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Works like vodCheck: a complete VodCheckPayBean with checkPay leads to
                // onSuccessGetCheckPay, and a missing part is reported through
                // onErrorGetVodCheck(null), the same view method vodCheck uses. Other response
                // types cause no call.
                if (data instanceof VodCheckPayBean) {
                    VodCheckPayBean vodCheckPayBean = (VodCheckPayBean) data;
                    VodCheckPayBean.DataBean dataDataBean = vodCheckPayBean.getData();
                    if (dataDataBean != null) {
                        CheckPayBean checkPayDataBean = dataDataBean.getCheckPay();
                        if (checkPayDataBean != null) {
                            mView.onSuccessGetCheckPay(checkPayDataBean);
                            return;
                        }
                    }
                    mView.onErrorGetVodCheck(null);
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void addPlayRecord(RequestBody requestBody) {
        // The request is sent only for its effect; every callback is empty, so neither success nor
        // failure reaches the view.
        mModel.addPlayRecord(requestBody, new AllCallBack.RequestCallback() {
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

            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void getPlayTimes(RequestBody requestBody) {
        mModel.getPlayTimes(requestBody, new AllCallBack.RequestCallback() {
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
                if (data instanceof PlayTimeBean) {
                    PlayTimeBean playTimeBean = (PlayTimeBean) data;
                    PlayTimeBean.PlayTimeData dataDataBean = playTimeBean.getData();
                    if (dataDataBean != null) {
                        ArrayList<PlayTimeBean.PlayTimeData.PlayTime> playTimeDataBeans = dataDataBean.getPalyTimes();
                        // Only a non-empty play time list reaches the view; errors, other response
                        // types, a null data part and empty or null lists cause no view call.
                        if (playTimeDataBeans != null && playTimeDataBeans.size() > 0) {
                            mView.onGetPlayTimesData(playTimeDataBeans);
                        }
                    }
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }


}
