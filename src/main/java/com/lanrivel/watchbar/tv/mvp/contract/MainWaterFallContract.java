/*
 * Declares the home page's background requests: user lookup by phone, new version check, adding
 * and removing a collection, quit recommendations and the detail page ad. Presenter methods take a
 * RequestBody; the model versions add a RequestCallback and the presenter. The view has no loading
 * or general error methods, so these requests show no progress through it.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.QuitRecommend;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 首页（瀑布流）：用户信息、新版本、收藏、退出推荐、详情页广告
 */

public interface MainWaterFallContract {
    /**
     * Background results of the home page.
     */
    interface WaterFallMainView extends BaseView {

        /**
         * The lookup result is the same User type the login screens receive.
         */
        void onQueryUsereInfoSuccess(User user);

        void onGetNewVersion(AppMsg appMsg);

        void onCollectSuccess(String msg);

        void onCancleCollectSuccess(String msg);

        /**
         * Quit recommendations and the detail page ad both arrive as QuitRecommend; of the two,
         * only the ad has an error callback.
         */
        void onSuccessQuitRecommend(QuitRecommend quitRecommend);

        void onSuccessDetailPageAd(QuitRecommend quitRecommend);

        void onErrorDetailPageAd();
    }

    /**
     * Presenter contract for the home page.
     */
    abstract class WaterfallMainPresenter extends BasePresenter<MainWaterFallContract.WaterFallMainView, MainWaterFallContract.WaterFallMainModel> {

        public abstract void queryUserInfoByPhone(RequestBody body);

        public abstract void getNewVersion(RequestBody body);

        /**
         * Collect and cancel each report success with a message string through their own
         * callbacks.
         */
        public abstract void addCollect(RequestBody body);

        public abstract void delCollect(RequestBody body);

        public abstract void getQuitRecommend(RequestBody body);

        public abstract void getDetailPageAd(RequestBody body);
    }

    /**
     * Model contract for the home page.
     */
    interface WaterFallMainModel extends BaseModel {
        void queryUserInfoByPhone(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getNewVersion(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void delCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getQuitRecommend(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getDetailPageAd(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
