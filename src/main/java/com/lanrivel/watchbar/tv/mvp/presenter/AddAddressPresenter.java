/*
 * Fetches a list of areas for the address form from a caller-supplied URL and hands it to the
 * address view. The constructor binds the view and creates the model. queryAddressInfo passes the
 * request and an anonymous callback to the model, and that callback drives the loading indicator.
 * Every result or error call forwards the isToRight flag and the type unchanged, so the view can
 * tell which request the answer belongs to.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.AddressBean;
import com.lanrivel.watchbar.tv.mvp.contract.AddAddressContract;
import com.lanrivel.watchbar.tv.mvp.model.AddAddressModel;

import okhttp3.RequestBody;

public class AddAddressPresenter extends AddAddressContract.AddAddressPresenter {
    public AddAddressPresenter(AddAddressContract.AddAddressView view) {
        mView = view;
        mModel = new AddAddressModel();
    }

    @Override
    public void queryAddressInfo(final boolean isToRight, String url, final int type,
                                 RequestBody requestBody) {
        mModel.queryAddressInfo(url, requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("数据加载中");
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
                mView.onErrorGetAddress(isToRight, type, msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // Only an AddressBean with a data object present produces a result; any other
                // response type is reported to the view as a failure with a fixed message.
                if (t instanceof AddressBean) {
                    AddressBean entity = (AddressBean) t;
                    AddressBean.Areas data = entity.getData();
                    if (data != null) {
                        mView.onGetAddress(isToRight, type, data.getAreas());
                    }
                } else {
                    mView.onErrorGetAddress(isToRight, type, "获取失败");
                }
            }
        }, this);
    }
}
