/*
 * Declares the contract for a column's movie list, the panorama city image list and that list's
 * classifications. The two paged requests carry a page number and a load-more flag, and the view
 * gets both back with the results and a total. This lets the view tell a first page from an
 * appended one without keeping its own request state. The classification request is not paged and
 * has its own success and error callbacks.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.FullViewClassifyEntity;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 栏目影片列表与全景图片列表
 */

public interface VrVodContract {
    /**
     * List results; the page number and load-more flag are echoed back.
     */
    interface VrVodView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * The total is passed alongside the items of the page that was requested.
         */
        void onSuccessVrVod(String request_pN, boolean isLoadMore, int total, ArrayList<RecommendVOD> recommendVODS);

        /**
         * Same shape as onSuccessVrVod, but the payload is a single entity instead of a list.
         */
        void onSuccessCityImageVod(String request_pN, boolean isLoadMore, int total, FullViewCityImageEntity entity);

        /**
         * isLoadMore tells whether the empty result came from a first load or from a later page.
         */
        void haveNoVODData(boolean isLoadMore);

        void onSucessClassify(FullViewClassifyEntity entity);

        void onErrorClassify(String msg);
    }

    /**
     * url is the cache key of the list; request_pN and isLoadMore are only echoed back.
     */
    abstract class VrVodPresenter extends BasePresenter<VrVodContract.VrVodView, VrVodContract.VrVodModel> {

        public abstract void getVrVodList(String request_pN, boolean isLoadMore, String url, RequestBody body);

        public abstract void getFullViewPicCity(String request_pN, boolean isLoadMore, String url, RequestBody body);

        /**
         * Takes no page number or load-more flag, unlike the two list requests.
         */
        public abstract void getFullViewPicCityClassifys(String url, RequestBody body);
    }

    /**
     * json is the cache key of the list.
     */
    interface VrVodModel extends BaseModel {
        /**
         * The model methods take no page arguments; those stay on the presenter side and are only
         * echoed to the view.
         */
        void getVrVodList(String json, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getFullViewPicCity(String json, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getFullViewPicCityClassifys(String json, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
