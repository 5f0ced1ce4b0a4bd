package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.Region;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 新增收货地址：省市区选择
 */

public interface AddAddressContract {
    /**
     * Region lists come back with the direction and level they were asked for, so the view knows which column to fill.
     */
    interface AddAddressView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        /**
         * isToRight and type come back exactly as they were passed to queryAddressInfo, so the
         * view knows which column to fill.
         */
        void onGetAddress(boolean isToRight, int type, ArrayList<Region> addresses);

        /**
         * Failures carry the same isToRight and type, so the view can tell which column failed.
         */
        void onErrorGetAddress(boolean isToRight, int type, String msg);
    }

    /**
     * isToRight and type are not sent; they are only echoed back to the view.
     */
    abstract class AddAddressPresenter extends BasePresenter<AddAddressContract.AddAddressView, AddAddressContract.AddAddressModel> {

        public abstract void queryAddressInfo(boolean isToRight, String url, int type, RequestBody body);
    }

    /**
     * addressKey is the cache key of the region list.
     */
    interface AddAddressModel extends BaseModel {
        /**
         * Takes neither isToRight nor type, so the presenter must keep both until the callback
         * returns.
         */
        void queryAddressInfo(String addressKey, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
