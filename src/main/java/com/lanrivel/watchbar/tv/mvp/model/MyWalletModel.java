/*
 * Supplies three wallet-related user API requests: credit records, the score rule and expense
 * records. Each passes CacheManager a distinct key, a bean class and a NetworkCache whose get
 * forwards the captured body to the matching endpoint, with false, false flags throughout. The two
 * record keys end in the stored user's id while the score-rule key does not, so rules are kept
 * once for all users and records per user.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.bean.CreditsRecordBean;
import com.lanrivel.watchbar.tv.bean.ScoreRuleBean;
import com.lanrivel.watchbar.tv.mvp.contract.MyWalletContract;
import com.lanrivel.watchbar.tv.storage.MyStorage;

import okhttp3.RequestBody;

import rx.Observable;

public class MyWalletModel  implements MyWalletContract.MyWalletModel {
    @Override
    public void getCreditsInfo(boolean isRefresh, final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // Key example: user id 7 gives "mywalletrecord_key7". MyStorage.user has to be non-null
        // here.
        CacheManager.getInstance().load(false,false,"mywalletrecord_key"+MyStorage.user.getId(),CreditsRecordBean.class,new NetworkCache<CreditsRecordBean>() {
            @Override
            public Observable<CreditsRecordBean> get(String key, Class<CreditsRecordBean> clazz) {
                return ApiWrapperUtil.getUserApiWrapper().getCreditsInfo(body);
            }
        },callback,mPresenter);
    }

    @Override
    public void getScoreRule(final RequestBody body, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // Score rules are parsed into ScoreRuleBean under one shared key.
        CacheManager.getInstance().load(false,false,"score_rule_key",ScoreRuleBean.class, new NetworkCache<ScoreRuleBean>() {
            @Override
            public Observable<ScoreRuleBean> get(String key, Class<ScoreRuleBean> clazz) {
                return ApiWrapperUtil.getUserApiWrapper().getScoreRule(body);
            }
        },requestCallback,mPresenter);
    }

    @Override
    public void getExpenseRecord(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // A separate prefix keeps expense records for user 7 ("expenserecordmodel_key7") from
        // sharing an entry with credit records.
        CacheManager.getInstance().load(false,false,"expenserecordmodel_key" +MyStorage.user.getId(), ConsumptionRecordsBean.class, new NetworkCache<ConsumptionRecordsBean>() {
            @Override
            public Observable<ConsumptionRecordsBean> get(String key, Class<ConsumptionRecordsBean> clazz) {
                return ApiWrapperUtil.getUserApiWrapper().getExpenseRecord(body);
            }
        },callback,mPresenter );
    }
}
