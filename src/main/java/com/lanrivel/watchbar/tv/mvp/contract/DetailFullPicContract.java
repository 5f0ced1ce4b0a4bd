/*
 * Declares the view, presenter and model interfaces for the panorama picture detail screen. Each
 * of the presenter's two actions maps to a same-named model method that takes the RequestBody plus
 * an AllCallBack.RequestCallback and the asking presenter.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 全景图片详情
 */

public interface DetailFullPicContract {
    /**
     * Detail and recommendation results of a panorama picture.
     */
    interface DetailFullPicView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void onSuccessGetRecommend(ArrayList<RecommendVOD> recommendVOD);

        /**
         * Takes no arguments, unlike the hook that receives an ArrayList of RecommendVOD and the
         * error hook that receives a message.
         */
        void haveNoRecommendData();

        void onErrorGetRecommend(String msg);

        /**
         * Receives the whole VODDetail, while the matching error hook gets only a message.
         */
        void onSucessQueryVODById(VODDetail vod);

        void onErrorQueryVODById(String msg);
    }

    /**
     * Presenter contract for the panorama picture detail.
     */
    abstract class DetailFullPicPresenter extends BasePresenter<DetailFullPicContract.DetailFullPicView, DetailFullPicContract.DetailFullPicModel> {

        public abstract void queryVODById(RequestBody body);

        public abstract void getRecommendList(RequestBody body);
    }

    /**
     * Model contract for the panorama picture detail.
     */
    interface DetailFullPicModel extends BaseModel {
        void queryVODById(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getRecommendList(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
