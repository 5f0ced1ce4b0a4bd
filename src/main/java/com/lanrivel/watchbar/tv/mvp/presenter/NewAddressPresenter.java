/*
 * Handles delivery-address requests for one view: adding a new address, fetching existing address
 * info and updating it. Each method hands the request body to NewAddressModel with an anonymous
 * callback that maps the model's outcome to view calls. The add and update paths read a
 * ReSultState reply and treat the status string OK as success. Only the add path shows a loading
 * indicator, and the fetch path reports nothing on error.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.mvp.contract.NewAddressContract;
import com.lanrivel.watchbar.tv.mvp.model.NewAddressModel;

import okhttp3.RequestBody;

public class NewAddressPresenter extends NewAddressContract.NewAddressPresenter{
    public NewAddressPresenter(NewAddressContract.NewAddressView mView) {
        this.mView = mView;
        this.mModel = new NewAddressModel();
    }

    @Override
    public void addIndentInfo02(RequestBody requestBody) {
        mModel.addIndentInfo02(requestBody,new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("新增收货信息中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String type) {
                // When the model gives no error text, a fixed add-failure message is used so the
                // view never receives null here.
                String msg = type;
                if (msg == null) {
                    msg = "新增收货信息失败";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState)t;
                    // On OK the view receives recvAddId from the reply. A non-OK status passes
                    // retMsg to showError as is. Null data reports nothing at all.
                    if (entity.getData()!=null) {
                        if ("OK".equals(entity.getData().getStatus())) {
                            mView.onAddIndentInfoSuccess(entity.getData().getRecvAddId());
                        } else {
                            mView.showError(entity.getData().getRetMsg());
                        }
                    }
                } else {
                    showError("解析异常");
                }
            }

            @Override
            public void showSuccess() {
                // showSuccess shows a fixed success text independently of showData; whether and
                // when it fires relative to showData is decided by the model.
                mView.showSuccess("新增收货信息成功");
            }
        },this);
    }

    @Override
    public void getIndentInfo02(RequestBody requestBody) {
        // Every callback except showData is empty. Loading, request errors and replies of another
        // type therefore produce no view call; only an IndentInfo reaches the view.
        mModel.getIndentInfo02(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String type) {
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof IndentInfo) {
                    IndentInfo entity = (IndentInfo)t;
                    mView.onGetIndentInfoSuccess(entity);
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }

    @Override
    public void updateIndentInfo(RequestBody requestBody) {
        mModel.updateIndentInfo(requestBody,new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String type) {
                // Unlike the add path, the error type is forwarded with no default, so the view
                // may receive null.
                mView.onErrorUpdateIndent(type);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState) {
                    ReSultState entity = (ReSultState)t;
                    // Only the OK branch returns early. A non-OK status reports retMsg and then
                    // also the fixed failure text below. Null data, or a reply of another type,
                    // reports only the fixed text.
                    if (entity.getData()!=null) {
                        if ("OK".equals(entity.getData().getStatus())) {
                            mView.onUpdteIndentSuccess("修改成功");
                            return;
                        } else {
                            mView.onErrorUpdateIndent(entity.getData().getRetMsg());
                        }
                    }

                }
                mView.onErrorUpdateIndent("修改失败");
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }
}
