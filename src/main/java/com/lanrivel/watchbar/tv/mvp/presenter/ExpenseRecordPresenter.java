/*
 * Connects the expense record view to its model: the constructor binds the view and creates the
 * model, and getExpenseRecord hands the model a callback that turns request events into view calls
 * with fixed Chinese messages.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.mvp.contract.ExpenseRecordContract;
import com.lanrivel.watchbar.tv.mvp.model.ExpenseRecordModel;

import okhttp3.RequestBody;

public class ExpenseRecordPresenter extends ExpenseRecordContract.ExpenseRecordPresenter {

    public ExpenseRecordPresenter(ExpenseRecordContract.ExpenseRecordView view){
        mView = view;
        mModel = new ExpenseRecordModel();
    }

    @Override
    public void getExpenseRecord(boolean isRefresh, RequestBody body) {
        // The presenter itself is passed along with the callback as the last argument.
        mModel.getExpenseRecord(isRefresh, body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("正在查询消费记录，请稍后");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String msg) {
                // A null error message is replaced with the default query-failed text.
                if(msg == null)
                    msg = "查询消费记录失败";

                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // Only a ConsumptionRecordsBean counts as success; any other TextBean subtype goes
                // to showError with the parse-error text.
                if(t instanceof ConsumptionRecordsBean){
                    ConsumptionRecordsBean entity = (ConsumptionRecordsBean) t;
                    mView.onGetExpenseRecordSuccesss(entity);
                }else{
                 showError("解析异常");
                }
            }

            // Success without data needs no view update.
            @Override
            public void showSuccess() {

            }
        }, this);
    }
}
