/*
 * Connects the sign-in screen to MySignInModel: each method sends the caller's request body to the
 * model with an anonymous callback, and that callback turns the model's outcome into view calls.
 * querySignIn shows and hides a loading indicator around the request, then reports one of three
 * outcomes: a non-empty sign-in list, an empty state, or an error. signin shows no loading
 * indicator and counts as a success only when the reply's status is the string OK.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.SignInBean;
import com.lanrivel.watchbar.tv.mvp.contract.MySignInContract;
import com.lanrivel.watchbar.tv.mvp.model.MySignInModel;

import okhttp3.RequestBody;

public class MySignInPresenter extends MySignInContract.MySignInPresenter{
    /**
     * mView and mModel are not declared in this class, so they are inherited from the contract's
     * base presenter; each presenter instance builds its own model.
     */
    public MySignInPresenter(MySignInContract.MySignInView mView) {
        this.mView = mView;
        this.mModel = new MySignInModel();
    }

    @Override
    public void querySignIn(RequestBody requestBody) {
        mModel.querySignIn(requestBody,new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String type) {
                String msg = type;
                // A null error type means the model gave no text of its own, so a fixed
                // query-failure message is sent to the view instead.
                if (msg == null) {
                    msg = "查询签到信息失败";
                }
                mView.onErrorQuerySignIn(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // A reply that is not a SignInBean, or whose data or list is null or empty, is
                // shown as having no records rather than as an error. For example, a list of size
                // 0 takes the else branch.
                if (t instanceof SignInBean) {
                    SignInBean entity = (SignInBean)t;
                    if (entity != null && entity.getData()!=null && entity.getData().getList()!=null && entity.getData().getList().size()>0) {
                        mView.onQuereySignInSuccess(entity.getData().getList());
                    } else {
                        mView.haveNoSignInInfo();
                    }
                } else {
                    mView.haveNoSignInInfo();
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }

    @Override
    public void signin(RequestBody requestBody) {
        mModel.signin(requestBody, new AllCallBack.RequestCallback() {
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
                    msg = "签到失败";
                }
                mView.onErrorSignIn(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // Only the OK branch returns early. A non-OK status first reports the server's
                // retMsg and then also reaches the fixed failure message below. Null data goes
                // straight to the fixed message. A reply that is not a ReSultState reports
                // nothing.
                if (t instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState)t;
                    if (reSultState.getData()!=null) {
                        if ("OK".equals(reSultState.getData().getStatus())) {
                            mView.onSuccessSignIn();
                            return;
                        } else {
                            mView.onErrorSignIn(reSultState.getData().getRetMsg());
                        }
                    }
                    mView.onErrorSignIn("签到失败");
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }
}
