/*
 * Declares the goods list view, presenter and model. The presenter's queryGoods takes a cache key
 * and a RequestBody; the model takes the same two plus a RequestCallback and the presenter. The
 * view receives one GoodsBean, or a message through showError or showSuccess.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 更多商品
 */

public interface MoreGoodsContract {
    /**
     * Goods list results.
     */
    interface MoreGoodsView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void showSuccess(String msg);

        void onQueryGoodsSuccess(GoodsInfo.GoodsBean goodsBean);
    }

    /**
     * key is the cache key of the goods list.
     */
    abstract class MoreGoodsPresenter extends BasePresenter<MoreGoodsContract.MoreGoodsView, MoreGoodsContract.MoreGoodsModel> {

        public abstract void queryGoods(String key, RequestBody body);
    }

    /**
     * Model contract for the goods list.
     */
    interface MoreGoodsModel extends BaseModel {
        /**
         * The presenter's key arrives here under the name type.
         */
        void queryGoods(String type, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
