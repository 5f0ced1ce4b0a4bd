package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.WaterFall;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 首页栏目瀑布流
 */

public interface MainCommonConstant {
    /**
     * Waterfall rows of one column; the loading type is echoed back so the view knows which loading to show.
     */
    interface MainCommonView extends BaseView {

        /**
         * loadingType is a String, echoed back so the view knows which loading indicator to show
         * or hide.
         */
        void showLoading(String loadingType, String msg);

        void hideLoading(String loadingType);

        /**
         * Only the first page brings create_time and total. Later pages bring just the list.
         */
        void onFirstGetWaterFallDataSuccess(long create_time, int total, ArrayList<WaterFall> list);

        void onLoadMoreWaterFallDataSuccess(ArrayList<WaterFall> list);

        void onErrorFirstGetWaterFallData(String msg);

        void onErrorLoadMoreWaterFallData(String msg);

        /**
         * An empty first page and an empty next page are reported separately.
         */
        void haveNoWaterFallData();

        void haveNoLoadMoreWaterFallData();
    }

    /**
     * cacheKey names the cached page; isLoadMore tells the first page from the next ones.
     */
    abstract class MainCommonPresenter extends BasePresenter<MainCommonConstant.MainCommonView, MainCommonConstant.MainCommonModel> {

        /**
         * isLoadMore and type are not passed to the model, so the presenter keeps them to choose
         * callbacks.
         */
        public abstract void getWaterFallData(String cacheKey, boolean isLoadMore, String type, RequestBody body);
    }

    /**
     * Model contract for the waterfall rows.
     */
    interface MainCommonModel extends BaseModel {
        /**
         * Gets only cacheKey and body, so first page and load-more go through the same call.
         */
        void getWaterFallData(String cacheKey, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
