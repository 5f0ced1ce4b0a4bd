/*
 * Retrieves the signed-in user's consumption records through the user API. It gives
 * CacheManager.load a fetcher that posts the caller's body and decodes the reply into
 * ConsumptionRecordsBean.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.mvp.contract.ExpenseRecordContract;
import com.lanrivel.watchbar.tv.storage.MyStorage;

import okhttp3.RequestBody;

import rx.Observable;

public class ExpenseRecordModel implements ExpenseRecordContract.ExpenseRecordModel {

    @Override
    public void getExpenseRecord(boolean ifCache,
                                 final RequestBody body,
                                 AllCallBack.RequestCallback callback,
                                 BasePresenter presenter) {
        // The key is the prefix followed by the user id, so id 7 gives "expenserecordmodel_key7"
        // and MyStorage.user must be non-null. ifCache does not reach load, which always receives
        // both flags false.
        CacheManager.getInstance().<ConsumptionRecordsBean>load(false, false,
                "expenserecordmodel_key" + MyStorage.user.getId(), ConsumptionRecordsBean.class,
                new NetworkCache<ConsumptionRecordsBean>() {
                    @Override
                    public Observable<ConsumptionRecordsBean> get(String key,
                                                                  Class<ConsumptionRecordsBean> data) {
                        return ApiWrapperUtil.getUserApiWrapper().getExpenseRecord(body);
                    }
                }, callback, presenter);
    }
}
