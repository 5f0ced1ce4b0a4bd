/*
 * Declares the home page's view, presenter and model. Loading, column data and the column error
 * carry an int type so results can be matched to the column page that asked; the other results are
 * untyped. Column, hot search and promotion requests take an ifFromNet flag, and their model
 * methods take the same flag before the body, a RequestCallback and the presenter.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.ActivePromotion;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.ColumnDataBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 首页（栏目推荐）
 */

public interface MainContract {
    /**
     * Home page results; type is the index of the column page that asked.
     */
    interface View extends BaseView {

        void showLoading(int type, String msg);

        void hideLoading(int type);

        void onQueryUsereInfoSuccess(User user);

        void onGetNewVersion(AppMsg appMsg);

        void onErrorGetColumnData(int type, String msg);

        /**
         * Success and error echo the type, but haveNoColumnData does not, so an empty result
         * cannot be tied to one column from its arguments.
         */
        void onGetColumnDataSuccess(int type, ColumnDataBean columnDataBean);

        void haveNoColumnData();

        /**
         * Hot search and promotion results each come with a create_time long next to the data.
         */
        void onSuccessGetHotSearchData(ArrayList<RecommendVOD> recommendVODS, long create_time);

        void haveNoHotSearchData();

        void onErrorGetHotSearchData(String msg);

        void onGetActivePromotion(long create_time, ActivePromotion activePromotion);

        void onErrorGetActivePromotion(String msg);

        void onCollectSuccess(String msg);
    }

    /**
     * ifFromNet asks for fresh data instead of the cache.
     */
    abstract class Presenter extends BasePresenter<MainContract.View, MainContract.Model> {

        public abstract void queryUserInfoByPhone(RequestBody body);

        public abstract void getNewVersion(RequestBody body);

        public abstract void getColumnData(boolean ifFromNet, int type, RequestBody body);

        public abstract void getHotSearchData(boolean ifFromNet, RequestBody body);

        public abstract void getActivePromotion(boolean ifFromNet, RequestBody body);

        /**
         * addCollect has only onCollectSuccess in this view; a failed collect has no callback of
         * its own.
         */
        public abstract void addCollect(RequestBody body);
    }

    /**
     * Model contract for the home page.
     */
    interface Model extends BaseModel {
        void queryUserInfoByPhone(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getNewVersion(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        /**
         * The presenter's type argument arrives here under the name id.
         */
        void getColumnData(boolean ifFromNet, int id, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getHotSearchData(boolean ifFromNet, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getActivePromotion(boolean ifFromNet, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addCollect(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
