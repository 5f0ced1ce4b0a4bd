/*
 * Loads three kinds of wallet data through MyWalletModel, each with its own anonymous callback:
 * credits history, score rules and expense records. All three follow the same pattern. A loading
 * indicator is shown and hidden around the request. Any error goes to the view's common showError,
 * with a per-request default when the model supplies no text. A reply of the expected bean type is
 * handed to the view unchanged, and a reply of any other type is sent back through the callback's
 * own showError as a parse error.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.bean.CreditsRecordBean;
import com.lanrivel.watchbar.tv.bean.ScoreRuleBean;
import com.lanrivel.watchbar.tv.mvp.contract.MyWalletContract;
import com.lanrivel.watchbar.tv.mvp.model.MyWalletModel;

import okhttp3.RequestBody;

public class MyWalletPresenter extends MyWalletContract.MyWalletPresenter {
    public MyWalletPresenter(MyWalletContract.MyWalletView mView) {
        this.mView = mView;
        this.mModel = new MyWalletModel();
    }


    @Override
    public void getCreditsInfo(boolean isMy, RequestBody requestBody) {
        // isMy is forwarded to the model untouched. The presenter never branches on it, so
        // whatever it selects happens inside the model.
        mModel.getCreditsInfo(isMy, requestBody,new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String type) {
                String msg = type;
                // A null error type means the model had no message, so a fixed history-query
                // failure text is shown instead.
                if (msg == null) {
                    msg = "查询积分历史记录失败";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof CreditsRecordBean) {
                    CreditsRecordBean entity = (CreditsRecordBean)t;
                    // The bean is passed as is, with no null or emptiness checks on its contents
                    // here, so the view must cope with an empty record list.
                    mView.onGetCreditsSuccess(entity);
                } else {
                    // This calls the enclosing callback's showError rather than mView.showError,
                    // so wrong-type replies go through the same path as request failures. The
                    // non-null text skips the default-message branch.
                    showError("解析异常");
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }

    @Override
    public void getScoreRule(RequestBody requestBody) {
        mModel.getScoreRule(requestBody,new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String type) {
                String msg = type;
                if (msg == null) {
                    msg = "查询积分规则失败";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ScoreRuleBean) {
                    ScoreRuleBean entity = (ScoreRuleBean)t;
                    // As with the credits reply, the score-rule bean goes to the view without its
                    // data being inspected.
                    mView.onGetScoreRuleSuccess(entity);
                } else {
                    showError("解析异常");
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }

    @Override
    public void getExpenseRecord(RequestBody requestBody) {
        mModel.getExpenseRecord(requestBody,new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String type) {
                String msg = type;
                if (msg == null) {
                    msg = "查询消费记录失败";
                }
                mView.showError(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ConsumptionRecordsBean) {
                    ConsumptionRecordsBean entity = (ConsumptionRecordsBean)t;
                    // The consumption bean reaches the view unchecked. Only its runtime type is
                    // verified here.
                    mView.onGetExpenseRecordSuccesss(entity);
                } else {
                    showError("解析异常");
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }
}
