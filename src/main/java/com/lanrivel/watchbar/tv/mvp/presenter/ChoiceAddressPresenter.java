/*
 * Loads and deletes the saved delivery information on the address-choice screen. Both methods hand
 * a request body to the model along with an anonymous callback that drives the view's loading
 * dialog and turns the parsed response into a view call. The retrieval method also forwards the
 * isShow flag to the model unchanged.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.mvp.contract.ChoiceAddressContract;
import com.lanrivel.watchbar.tv.mvp.model.ChoiceAddressModel;

import okhttp3.RequestBody;

public class ChoiceAddressPresenter extends ChoiceAddressContract.ChoiceAddressPresenter {

    public ChoiceAddressPresenter(ChoiceAddressContract.ChoiceAddressView view) {
        mView = view;
        mModel = new ChoiceAddressModel();
    }

    @Override
    public void getIndentInfo02(boolean isShow, RequestBody requestBody) {
        mModel.getIndentInfo02(isShow, requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在获取收货信息中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showSuccess() {
                // This callback only displays a fixed success text; the retrieved data reaches the
                // view through showData.
                mView.showSuccess("获取地址信息成功");
            }

            @Override
            public void showError(String msg) {
                if (msg == null) msg = "获取收货信息失败";
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // Any IndentInfo is passed to the view whole, without checking its content. Any
                // other response type is reported as a parse error through showError above.
                if (t instanceof IndentInfo) {
                    IndentInfo entity = (IndentInfo) t;
                    mView.onGetIndentInfoSuccess(entity);
                } else {
                    showError("解析异常");
                }
            }
        }, ChoiceAddressPresenter.this);
    }

    @Override
    public void deleteIndentInfo(RequestBody requestBody) {
        mModel.deleteIndentInfo(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在删除...");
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
                if (msg == null) msg = "删除失败";
                mView.onErrorDeleteIndentInfo(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // A delete succeeds only when the data object's status is exactly "OK", and then
                // the server's retMsg is shown as the success text. Otherwise that same retMsg
                // goes straight to the view's error method rather than through showError.
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState) t;
                    if (entity == null || entity.getData() == null) {
                        mView.onErrorDeleteIndentInfo("删除失败");
                        return;
                    }
                    if ("OK".equals(entity.getData().getStatus())) {
                        mView.onDeleteIndentInfoSuccess(entity.getData().getRetMsg());
                    } else {
                        mView.onErrorDeleteIndentInfo(entity.getData().getRetMsg());
                    }
                } else {
                    mView.onErrorDeleteIndentInfo("删除失败");
                }
            }
        }, ChoiceAddressPresenter.this);
    }
}
