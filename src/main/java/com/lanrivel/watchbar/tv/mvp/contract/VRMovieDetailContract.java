/*
 * Declares the MVP contract for a movie detail page: a view that receives loading, error and
 * result callbacks, a presenter with one request method per server operation, and a model that
 * repeats each presenter method by name. Each model method takes the same RequestBody plus an
 * AllCallBack.RequestCallback and the presenter, so results come back through the callback instead
 * of a return value.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.bean.PlayTimeBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.bean.VodCheck;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 影片详情
 */

public interface VRMovieDetailContract {
    /**
     * Detail page results; the loading type tells the detail loading (1) from the recommendation loading (2).
     */
    interface VRMovieDetailView extends BaseView {

        void showLoading(String msg, int type);

        void hideLoading(int type);

        void showError(String msg);

        /**
         * The recommendation request has three declared outcomes: a list, no data, or an error
         * message.
         */
        void onSuccessGetRecommend(ArrayList<RecommendVOD> recommendVODS);

        void haveNoRecommendData();

        void onErrorGetRecommend(String msg);

        /**
         * The credits result carries no payload, on success or on failure.
         */
        void onAddcreditsSuccess();

        void onErrorAddcredits();

        /**
         * Collect and uncollect each report a message string on both success and error.
         */
        void onCollectSuccess(String msg);

        void onErrorCollect(String msg);

        void onCancleCollectSuccess(String msg);

        void onErrorCancleCollect(String msg);

        /**
         * A successful detail lookup hands over the parsed VODDetail; a failure passes only a
         * message.
         */
        void onSucessQueryVODById(VODDetail vod);

        void onErrorQueryVODById(String msg);

        void onSuccessGetVodCheck(VodCheck vodCheck);

        /**
         * Takes the parsed CheckPayBean from the checkPay request.
         */
        void onSuccessGetCheckPay(CheckPayBean checkPayBean);

        void onErrorGetVodCheck(String msg);

        /**
         * Receives the innermost PlayTime entries rather than the wrapping PlayTimeBean.
         */
        void onGetPlayTimesData(ArrayList<PlayTimeBean.PlayTimeData.PlayTime> playTimes);
    }

    /**
     * Presenter contract for the detail page.
     */
    abstract class VRMovieDetailPresenter extends BasePresenter<VRMovieDetailContract.VRMovieDetailView, VRMovieDetailContract.VRMovieDetailModel> {

        /**
         * Every presenter method takes a ready-built RequestBody, so the caller builds the
         * request.
         */
        public abstract void queryVODById(RequestBody body);

        public abstract void getRecommendList(RequestBody body);

        public abstract void addCredits(RequestBody body);

        public abstract void addPlayCount(RequestBody body);

        public abstract void addCollect(RequestBody body);

        public abstract void delCollect(RequestBody body);

        public abstract void vodCheck(RequestBody body);

        public abstract void checkPay(RequestBody body);

        public abstract void addPlayRecord(RequestBody body);

        public abstract void getPlayTimes(RequestBody body);
    }

    /**
     * Model contract for the detail page.
     */
    interface VRMovieDetailModel extends BaseModel {
        /**
         * The presenter argument is typed as the raw BasePresenter, so any presenter can be passed
         * to any of these methods.
         */
        void queryVODById(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getRecommendList(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addCredits(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addPlayCount(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void delCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void vodCheck(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void checkPay(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addPlayRecord(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getPlayTimes(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
