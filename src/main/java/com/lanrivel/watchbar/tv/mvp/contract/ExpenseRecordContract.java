/*
 * Declares the view, presenter and model interfaces for the expense record screen. The single
 * action, getExpenseRecord, exists on both presenter and model; the model version adds an
 * AllCallBack.RequestCallback and the asking presenter.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 消费记录
 */

public interface ExpenseRecordContract {
    /**
     * Expense record results.
     */
    interface ExpenseRecordView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void onGetExpenseRecordSuccesss(ConsumptionRecordsBean consumptionRecordsBean);
    }

    /**
     * isRefresh asks for fresh data instead of the cached list.
     */
    abstract class ExpenseRecordPresenter extends BasePresenter<ExpenseRecordContract.ExpenseRecordView, ExpenseRecordContract.ExpenseRecordModel> {

        /**
         * The presenter's isRefresh and the model's ifCache are separate flags, and the contract
         * does not state how one sets the other.
         */
        public abstract void getExpenseRecord(boolean isRefresh, RequestBody body);
    }

    /**
     * Model contract for the expense records.
     */
    interface ExpenseRecordModel extends BaseModel {
        void getExpenseRecord(boolean ifCache, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
