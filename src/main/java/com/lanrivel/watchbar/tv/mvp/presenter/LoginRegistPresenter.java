/*
 * Turns account requests from the login and registration view into model calls and routes each
 * result back to that view. Every public method hands its input to LoginRegistModel together with
 * an anonymous RequestCallback and this presenter. The callback maps loading events to the view's
 * loading indicator with a fixed text, and it maps errors to the view's showError. In showData, a
 * ReSultState whose data has retCode "0" counts as success and triggers the matching view method,
 * while any other ReSultState usually shows the server's retMsg. mView and mModel come from the
 * contract's base class and are set once in the constructor, so every callback reads them when the
 * response arrives.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.TwoCodeLoginBean;
import com.lanrivel.watchbar.tv.mvp.contract.LoginAndRegistContract;
import com.lanrivel.watchbar.tv.mvp.model.LoginRegistModel;

import okhttp3.RequestBody;

public class LoginRegistPresenter extends LoginAndRegistContract.LoginRegistPresenter {
    /**
     * Each presenter instance creates and owns its own LoginRegistModel, and the view passed in
     * here receives the outcome of every request this presenter starts.
     */
    public LoginRegistPresenter(LoginAndRegistContract.LoginRegistView mView) {
        this.mView = mView;
        mModel = new LoginRegistModel();
    }

    @Override
    public void getCode(RequestBody requestBody) {
        // The anonymous callback reaches mView through the enclosing presenter, so the field is
        // read at response time, not when the request is sent. showSuccess stays empty because
        // success is decided only from the parsed body in showData.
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
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // A response of any other type is ignored, so neither success nor error reaches
                // the view.
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    // A null data counts as failure, and showError then receives null instead of a
                    // message.
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onGetCode();
                    } else {
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                }
            }
        }, this);
    }

    @Override
    public void regist(RequestBody requestBody) {
        mModel.regist(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在注册");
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
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    // Same success rule as getCode: only the exact string "0" passes, so a code
                    // such as "00" or a null retCode goes to the error branch.
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onSuccessRegist();
                    } else {
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                }
            }
        }, this);
    }

    @Override
    public void findPassword(RequestBody requestBody) {
        // Password reset follows the same flow as regist; only the loading text and the success
        // method onSuccessFindPassword differ.
        mModel.findPassword(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("密码修改中，请稍等");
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
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onSuccessFindPassword();
                    } else {
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                }
            }
        }, this);
    }

    @Override
    public void login(RequestBody requestBody) {
        mModel.login(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在登录中");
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
                // A null message from the model is replaced with a fixed login-failure text. The
                // failure branch in showData below calls the view directly, so a null retMsg there
                // still reaches the view as null.
                if (msg == null) {
                    msg = "登录失败";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        // On success the user object from the response data is handed to the view
                        // as returned, without a null check.
                        mView.onSuccessLogin(entity.getData().getUser());
                    } else {
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                }
            }
        }, this);
    }

    @Override
    public void addCreits(RequestBody requestBody) {
        // Credits are added quietly: the loading and error callbacks do nothing, and the view is
        // told only about success, never about a failure or a non-zero code.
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

            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onSuccessAddCredits();
                    }
                }
            }
        }, this);
    }

    @Override
    public void getLoginTwoCode() {
        // Every failure to fetch the login code ends in onErrorGetLoginTwoCode. This covers a
        // callback error, a response of another type, and a TwoCodeLoginBean without data.
        mModel.getLoginTwoCode(new AllCallBack.RequestCallback() {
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
                mView.onErrorGetLoginTwoCode();
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof TwoCodeLoginBean) {
                    TwoCodeLoginBean bean = (TwoCodeLoginBean) t;
                    if (bean != null && bean.getData() != null) {
                        // Only the bean's data object is passed on, not the whole response.
                        mView.onSuccessGetLoginTwoCode(bean.getData());
                    } else {
                        mView.onErrorGetLoginTwoCode();
                    }
                } else {
                    mView.onErrorGetLoginTwoCode();
                }
            }
        }, this);
    }

    @Override
    public void queryLoginTwoCode(String codeToken) {
        // The codeToken goes straight to the model. Only a successful state is reported, and
        // failures and callback errors are dropped without reaching the view.
        mModel.queryLoginTwoCode(codeToken, new AllCallBack.RequestCallback() {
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

            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        // Unlike the other success paths, the whole ReSultState is handed to the
                        // view rather than a field from it.
                        mView.onSuccessQueryH5LoginState(entity);
                    }
                }
            }
        }, this);
    }

    /**
     * 校验验证码
     */
    @Override
    public void checkCode(RequestBody requestBody) {
        // Unlike getCode and regist, a response that is not a ReSultState is turned into an error
        // here.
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
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                if (msg == null) {
                    msg = "校验失败，请重试";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onCheckCodeSuccess();
                    } else {
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                } else {
                    // This unqualified showError resolves to the callback's own method, not the
                    // view's. The parse-error text therefore passes through the null check above
                    // before reaching mView.
                    showError("解析异常");
                }
            }
        }, this);
    }

    /**
     * 更换手机号码
     */
    @Override
    public void updatePhone(RequestBody requestBody) {
        mModel.updatePhone(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("修改手机号中");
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
                if (msg == null) {
                    msg = "修改手机号失败，请重试";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onUpdataPhoneSuccess();
                    } else {
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                } else {
                    // As in checkCode, a non-ReSultState response goes through the callback's own
                    // showError with a parse-error text.
                    showError("解析异常");
                }
            }
        }, this);

    }

    /**
     * 修改密码
     */
    @Override
    public void updatePassword(RequestBody requestBody) {
        // Same flow as updatePhone: a fixed default text for a null error message, retMsg for a
        // non-zero code, and a parse-error text for an unexpected response type.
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
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                if (msg == null) {
                    msg = "修改密码失败，请重试";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity.getData() != null && "0".equals(entity.getData().getRetCode())) {
                        mView.onUpdatePasswordSuccess();
                    } else {
                        mView.showError(entity.getData() != null ? entity.getData().getRetMsg() : null);
                    }
                } else {
                    showError("解析异常");
                }
            }
        }, this);
    }
}
