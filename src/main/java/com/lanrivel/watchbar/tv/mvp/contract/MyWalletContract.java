/*
 * Declares the wallet view, presenter and model for three requests: credits, score rules and
 * expense records. Presenter methods take a RequestBody, and the model versions add a
 * RequestCallback and the presenter. Each success callback hands the view one bean of its own
 * type.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.bean.CreditsRecordBean;
import com.lanrivel.watchbar.tv.bean.ScoreRuleBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import okhttp3.RequestBody;

/**
 * @Description: 我的钱包：积分、积分规则、消费记录
 */

public interface MyWalletContract {
    /**
     * Credits, credit rules and expense record results.
     */
    interface MyWalletView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void onGetCreditsSuccess(CreditsRecordBean creditsRecordBean);

        void onGetScoreRuleSuccess(ScoreRuleBean scoreRuleBean);

        void onGetExpenseRecordSuccesss(ConsumptionRecordsBean consumptionRecordsBean);

        /**
         * Only the expense record has a dedicated error callback; the view's other failure path is
         * showError.
         */
        void onErrorGetExpenseRecord(String msg);
    }

    /**
     * Presenter contract for the wallet.
     */
    abstract class MyWalletPresenter extends BasePresenter<MyWalletContract.MyWalletView, MyWalletContract.MyWalletModel> {

        /**
         * The only wallet request with an isRefresh flag, and the model method takes the same flag
         * first.
         */
        public abstract void getCreditsInfo(boolean isRefresh, RequestBody body);

        public abstract void getScoreRule(RequestBody body);

        public abstract void getExpenseRecord(RequestBody body);
    }

    /**
     * Model contract for the wallet.
     */
    interface MyWalletModel extends BaseModel {
        void getCreditsInfo(boolean isRefresh, RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getScoreRule(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getExpenseRecord(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
