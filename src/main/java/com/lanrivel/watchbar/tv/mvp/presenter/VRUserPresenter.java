/*
 * Sends the requests for the account screens: getting a verification code, checking it, changing
 * the phone number and changing the password. Each public method passes its request body to the
 * model together with an anonymous callback, and the callback turns the model's events into calls
 * on the view. All four methods follow one pattern. They show a literal loading message, hide it
 * on request and replace a null error text with a fixed fallback. A response counts as successful
 * only when it is a ReSultState whose data carries the return code "0". No method returns a value,
 * so every result reaches the view through the callback.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.mvp.contract.VRUserContract;
import com.lanrivel.watchbar.tv.mvp.model.VRUserModel;

import okhttp3.RequestBody;

public class VRUserPresenter extends VRUserContract.VRUserPresenter {

    /**
     * Sets the inherited view and model fields that the four request methods and their callbacks
     * read; each presenter creates its own new model.
     */
    public VRUserPresenter(VRUserContract.VRUserView iView) {
        mView = iView;
        mModel = new VRUserModel();
    }

    @Override
    public void getCode(RequestBody requestBody) {
        mModel.getCode(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("发送验证码中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                // A null error text is replaced here, so on this path the view always gets a
                // message; the non-"0" branches in showData call mView.showError directly and skip
                // this substitution.
                if (errorMsg == null) {
                    errorMsg = "获取验证码失败";
                }
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    // Reads the return code without risking a null dereference: a missing data
                    // object yields null, which fails the "0" comparison and takes the error
                    // branch. For example, retCode "0" calls onGetCode, while retCode "1" passes
                    // the server's retMsg to the view.
                    String code = reSultState.getData() != null ? reSultState.getData().getRetCode() : null;
                    if ("0".equals(code)) {
                        mView.onGetCode();
                    } else {
                        // This goes straight to the view, so when data is null the view receives
                        // null rather than the fallback text above.
                        mView.showError(reSultState.getData() != null ? reSultState.getData().getRetMsg() : null);
                    }
                } else {
                    // Any other response type is reported through this callback's own showError,
                    // which passes the given text on unchanged because it is not null.
                    showError("解析异常");
                }

            }

            // Left empty: success is reported only through showData.
            @Override
            public void showSuccess() {

            }
        }, this);
    }


    @Override
    public void checkCode(RequestBody requestBody) {

        // Same flow as getCode; only the loading and fallback texts and the success call,
        // onCheckCodeSuccess, differ.
        mModel.checkCode(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("校验验证码中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "校验失败，请重试";
                }
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    String code = reSultState.getData() != null ? reSultState.getData().getRetCode() : null;
                    if ("0".equals(code)) {
                        mView.onCheckCodeSuccess();
                    } else {
                        mView.showError(reSultState.getData() != null ? reSultState.getData().getRetMsg() : null);
                    }
                } else {
                    showError("解析异常");
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);

    }

    @Override
    public void updatePhone(RequestBody body) {
        // Same flow again, ending in onUpdataPhoneSuccess when the return code is "0".
        mModel.updatePhone(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("修改手机号中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "修改手机号失败，请重试";
                }
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    String code = reSultState.getData() != null ? reSultState.getData().getRetCode() : null;
                    if ("0".equals(code)) {
                        mView.onUpdataPhoneSuccess();
                    } else {
                        mView.showError(reSultState.getData() != null ? reSultState.getData().getRetMsg() : null);
                    }
                } else {
                    showError("解析异常");
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void updatePassword(RequestBody requestBody) {
        // Same flow, ending in onUpdatePasswordSuccess; a non-"0" code forwards the server's
        // retMsg as in the other methods.
        mModel.updatePassword(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在修改密码");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "修改密码失败，请重试";
                }
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof ReSultState) {
                    ReSultState reSultState = (ReSultState) data;
                    String code = reSultState.getData() != null ? reSultState.getData().getRetCode() : null;
                    if ("0".equals(code)) {
                        mView.onUpdatePasswordSuccess();
                    } else {
                        mView.showError(reSultState.getData() != null ? reSultState.getData().getRetMsg() : null);
                    }
                } else {
                    showError("解析异常");
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }
}
