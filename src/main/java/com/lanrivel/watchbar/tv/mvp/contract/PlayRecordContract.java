/*
 * Declares the play record view, presenter and model for listing and deleting records. The
 * presenter's list request takes a page number and a load-more flag besides the body, but the
 * model method takes only the body, a RequestCallback and the presenter. The view gets the page
 * number and flag back with the records and the total.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.PlayRecordVOD;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 播放记录
 */

public interface PlayRecordContract {
    /**
     * Play record list and delete results; the page number and load-more flag are echoed back.
     */
    interface MyPlayRecordView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        /**
         * Takes isLoadMore so an empty later page can be told apart from an empty first page.
         */
        void haveNoPlayRecordData(boolean isLoadMore);

        void onDeletePlayRecordSuccess();

        void onErrorDeletePlayRecord(String msg);

        /**
         * Argument order is isLoadMore then request_pN, the reverse of getPlayRecordData's
         * parameters.
         */
        void onGetPlayRecordSuccess(boolean isLoadMore, String request_pN, ArrayList<PlayRecordVOD> playRecordVODS, int total);
    }

    /**
     * Presenter contract for the play records.
     */
    abstract class MyPlayRecordPresenter extends BasePresenter<PlayRecordContract.MyPlayRecordView, PlayRecordContract.MyPlayRecordModel> {

        public abstract void getPlayRecordData(String request_pN, boolean isLoadMore, RequestBody body);

        public abstract void deletePlayRecordData(RequestBody body);
    }

    /**
     * Model contract for the play records.
     */
    interface MyPlayRecordModel extends BaseModel {
        void getPlayRecordData(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        /**
         * The presenter's deletePlayRecordData matches deleteRecordData here.
         */
        void deleteRecordData(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
