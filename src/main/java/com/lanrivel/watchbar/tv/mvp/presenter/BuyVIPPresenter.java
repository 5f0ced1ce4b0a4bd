/*
 * Runs three purchase requests for the VIP screen: adding credits, redeeming a refill card and
 * loading promotion schemes. Each goes through the model with an anonymous callback that turns the
 * parsed response into a specific view call. None of these callbacks drives a loading indicator,
 * since their showLoading, hideLoading and showSuccess bodies are empty. The refill and promotion
 * callbacks send every parse failure through their own showError, so a null message falls back to
 * a fixed default text before it reaches the view.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.ActivePromotion;
import com.lanrivel.watchbar.tv.bean.ActivePromotionBean;
import com.lanrivel.watchbar.tv.mvp.contract.BuyVIPContract;
import com.lanrivel.watchbar.tv.mvp.model.BuyVIPModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class BuyVIPPresenter extends BuyVIPContract.BuyVIPPresenter {
    public BuyVIPPresenter(BuyVIPContract.BuyVIPView view) {
        mView = view;
        mModel = new BuyVIPModel();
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
            public void showSuccess() {
            }

            @Override
            public void showError(String msg) {
                mView.onAddCreditsError();
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    // Adding credits succeeds only when the data object exists and its retCode is
                    // the string "0". A missing data object or any other code, such as "1", goes
                    // to the same error callback as a request failure.
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onAddCreditsSuccess();
                    } else {
                        mView.onAddCreditsError();
                    }
                }
            }
        }, this);
    }

    @Override
    public void refillVIP(RequestBody requestBody) {
        mModel.refillVIP(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                // Null arrives from showData when the response cannot be read, and also when a
                // failed status carries no retMsg; both cases show the fixed refill-failure text.
                if (msg == null) msg = "充值卡充值失败！";
                mView.onRefillError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null) {
                        // A status of exactly "OK" passes the server's retMsg and the overDate
                        // value to the view. Any other status, for example "FAIL" with a retMsg,
                        // is routed back through showError so that message is displayed.
                        if ("OK".equals(entity.getData().getStatus())) {
                            mView.onRefillSuccess(entity.getData().getRetMsg(), entity.getData().getOverDate());
                        } else {
                            showError(entity.getData().getRetMsg());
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

    @Override
    public void getPromotionSchemeList(RequestBody requestBody) {
        mModel.getPromotionSchemeList(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                if (msg == null) msg = "获取活动信息失败";
                mView.onErrorGetPromotionSchemeList(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // Each missing level on the path data, activePromotion, promotionScheme counts as
                // an error and is shown with the default text.
                if (t instanceof ActivePromotionBean) {
                    ActivePromotionBean entity = (ActivePromotionBean) t;
                    if (entity.getData() == null) {
                        showError(null);
                    } else {
                        ActivePromotionBean.ActivePromotionData data = entity.getData();

                        if (data != null) {
                            ActivePromotion activePromotion = data.getActivePromotion();
                            if (activePromotion != null) {
                                ArrayList<ActivePromotion.PromotionScheme> promotionScheme = activePromotion.getPromotionScheme();
                                if (promotionScheme == null) {
                                    showError(null);
                                } else {
                                    // An empty list is not an error. The view gets the no-scheme
                                    // callback but still receives the background URL, while a list
                                    // with at least one scheme is passed together with that URL.
                                    if (promotionScheme.size() > 0) {
                                        mView.onGetPromotionSchemeList(promotionScheme, activePromotion.getBackgroundUrl());
                                    } else {
                                        mView.onGetNoPromotionSchemeList(activePromotion.getBackgroundUrl());
                                    }
                                }
                            } else {
                                showError(null);
                            }
                        } else {
                            showError(null);
                        }
                    }
                } else {
                    showError(null);
                }
            }
        }, this);
    }
}
