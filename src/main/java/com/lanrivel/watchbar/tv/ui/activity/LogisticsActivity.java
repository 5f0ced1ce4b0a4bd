/*
 * Shows the logistics records of one Order passed in the intent and offers one status-dependent
 * action. The order's status string drives both setState, which chooses the button, and onClick,
 * which chooses the request. Presenter results come back through the view callbacks. Only a
 * successful receipt confirmation changes local state: it rewrites the status and sets isRefresh,
 * which finish reports to the caller. The title clock is kept current through initTime and
 * onTimeChanged, and is detached in onDestroy.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.LogisticsAdapter;
import com.lanrivel.watchbar.tv.bean.Order;
import com.lanrivel.watchbar.tv.mvp.contract.LogisticsContract;
import com.lanrivel.watchbar.tv.mvp.presenter.LogisticsPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

/**
 * 物流跟踪：显示订单的物流记录；"未发货"可提醒发货，"已发货"可确认收货。
 * 返回时 resultCode 200，isRefresh 表示订单状态是否改变
 */
public class LogisticsActivity extends BaseActivity<LogisticsContract.LogisticsPresenter> implements LogisticsContract.LogisticsView, View.OnClickListener {

    /**
     * The order's status is compared as a literal string; 未发货, 已发货 and 已收货 are the values this
     * screen handles.
     */
    private Order order;
    private TextView tv_name;
    private TextView tv_state;
    private Button bt_operate;
    private TextView have_no_data;
    /**
     * Set to true only in onUpdateStateSuccess; a delivery reminder does not change it.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // Scales the whole layout to the screen before any child view is looked up.
        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.logistics_main_rl));
        ((TextView) findViewById(R.id.inclue_title_tv_name)).setText("物流信息");
        // Registers the title clock; removeTimeListener in onDestroy undoes this.
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
        order = (Order) getIntent().getSerializableExtra("order");

        tv_name = (TextView) findViewById(R.id.logistics_tv_name);
        tv_state = (TextView) findViewById(R.id.logistics_tv_state);
        bt_operate = (Button) findViewById(R.id.logistics_bt_operate);
        have_no_data = (TextView) findViewById(R.id.have_no_data);
        bt_operate.setOnClickListener(this);

        // A null record list is replaced by an empty one, so the adapter and the isEmpty check
        // both get a list.
        ArrayList<Order.VipLogisticsInfo> logistics = order.getVipLogisticsInfos() == null
                ? new ArrayList<Order.VipLogisticsInfo>() : order.getVipLogisticsInfos();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.logistics_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LogisticsAdapter(this, logistics));
        have_no_data.setVisibility(logistics.isEmpty() ? View.VISIBLE : View.GONE);

        // Without goods the name view keeps its layout text.
        if (order.getGoods() != null) {
            tv_name.setText(order.getGoods().getName());
        }
        setState();
    }

    /**
     * Runs in onCreate and again after a successful confirmation. Example: 已发货 shows 确认收货; after
     * success the status becomes 已收货, which falls to the else branch and hides the button. Focus
     * moves to the button so the remote's OK key reaches it.
     */
    private void setState() {
        tv_state.setText(order.getOrderStatus());
        if ("未发货".equals(order.getOrderStatus())) {
            bt_operate.setText("提醒发货");
            bt_operate.setVisibility(View.VISIBLE);
            bt_operate.requestFocus();
        } else if ("已发货".equals(order.getOrderStatus())) {
            bt_operate.setText("确认收货");
            bt_operate.setVisibility(View.VISIBLE);
            bt_operate.requestFocus();
        } else {
            bt_operate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logistics_bt_operate) {
            if ("未发货".equals(order.getOrderStatus())) {
                // A reminder leaves the order status unchanged, so the button stays as it is.
                mPresenter.alertSendGoods(RequestBodyUtils.getSendGoodsRemindRequestBody(order.getId()));
            } else if ("已发货".equals(order.getOrderStatus())) {
                // 收货状态 2：已收货
                mPresenter.updateState(RequestBodyUtils.getUpdateOrderRequestBody(order.getId(), "2"));
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg, false);
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    @Override
    public void showError(String msg) {
        errorAlert(msg, true);
    }

    @Override
    public void onUpdateStateSuccess() {
        // The local order is updated instead of being reloaded, and the caller is told to refresh
        // through isRefresh.
        isRefresh = true;
        order.setOrderStatus("已收货");
        setState();
        alertAlert("确认收货成功", true);
    }

    @Override
    public void onAlertSendSuccess() {
        alertAlert("已提醒卖家发货", true);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        // Every exit, including the back key, returns result code 200; only the isRefresh extra
        // varies.
        setResult(200, intent);
        super.finish();
    }

    @Override
    public void onTimeChanged(String nowTime) {
        // Receives the formatted time from the shared time callback and writes it into the title.
        super.setTime((TextView) findViewById(R.id.inclue_title_tv_time), nowTime);
    }

    @Override
    protected void onDestroy() {
        super.removeTimeListener(this);
        super.onDestroy();
    }

    @Override
    protected LogisticsContract.LogisticsPresenter onCreatePresenter() {
        return new LogisticsPresenter(this);
    }
}
