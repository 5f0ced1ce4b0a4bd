/*
 * Lists the current user's consumption records. onCreate scales the layout, creates the empty
 * record list, binds it to the RecyclerView through the adapter, then sends a signed request
 * through the presenter, which reports back through showLoading, hideLoading, showError and
 * onGetExpenseRecordSuccesss. Results are appended to the list shared with the adapter and the
 * adapter is notified. MyStorage.isExpenseRecordRefresh is sent as the refresh flag and cleared
 * after every response that reaches onGetExpenseRecordSuccesss.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.ExpenseRecordAdapter;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.bean.ExpenseRecord;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.mvp.contract.ExpenseRecordContract;
import com.lanrivel.watchbar.tv.mvp.presenter.ExpenseRecordPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.SignUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *
 * 消费记录
 */
public class ExpenseRecordActivity extends BaseActivity<ExpenseRecordContract.ExpenseRecordPresenter> implements ExpenseRecordContract.ExpenseRecordView,
        ExpenseRecordAdapter.OnContentItemClickListener {

    private TextView have_no_data;

    private RecyclerView expense_record_rv;

    private LinearLayoutManager linearLayoutManager;

    private ExpenseRecordAdapter adapter;

    private ArrayList<ExpenseRecord> expenseRecords;

    private ExpenseRecordAdapter.SpacesItemDecoration space;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_record);

        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.expense_record_main_rl));

        // Must run before setAdapter, since it creates expenseRecords and finds the RecyclerView
        // that the adapter is bound to.
        initView();

        setAdapter();

        requestData();

        // Starts the title-bar clock that onTimeChanged updates; the listener is removed in
        // onDestroy.
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
    }

    private void setAdapter() {

        // The adapter gets this same list instance, so records added later appear after a notify.
        adapter = new ExpenseRecordAdapter(this, expenseRecords);

        adapter.setContentListener(this);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        expense_record_rv.setLayoutManager(linearLayoutManager);

        // The item count passed here is 0, because the list was just created; setChange updates
        // it.
        space = adapter.new SpacesItemDecoration(this, 48, adapter.getItemCount());

        expense_record_rv.addItemDecoration(space);

        expense_record_rv.setAdapter(adapter);
    }

    private View app_list_pb;

    private void initView() {

        TextView inclue_title_tv_name = (TextView) findViewById(R.id.inclue_title_tv_name);
        inclue_title_tv_name.setText("消费记录");

        have_no_data = (TextView) findViewById(R.id.have_no_data);

        expense_record_rv = (RecyclerView) findViewById(R.id.expense_record_rv);

        expenseRecords = new ArrayList<>();

        app_list_pb = findViewById(R.id.app_list_pb);
    }

    @Override
    public void onContentClick(int position) {

    }

    /**
     * Syncs the decoration's count with the list size before redrawing.
     */
    public void setChange() {
        space.setCount(expenseRecords.size());
        adapter.notifyDataSetChanged();
    }

    private void haveNotData() {

        expense_record_rv.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);

    }

    private void haveData() {

        expense_record_rv.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.removeTimeListener(this);
        super.onDestroy();
    }

    @Override
    protected ExpenseRecordContract.ExpenseRecordPresenter onCreatePresenter() {
        return new ExpenseRecordPresenter(this);
    }

    @Override
    public void onTimeChanged(String nowTime) {
        // Looks the clock view up again on each tick rather than keeping a field.
        TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
        super.setTime(textView, nowTime);
    }

    @Override
    public void showLoading(String msg) {
        app_list_pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        app_list_pb.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // The retry button calls requestData again with the same flag and a freshly signed body.
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        errorAlert(msg, false);
    }

    private void requestData() {
        mPresenter.getExpenseRecord(MyStorage.isExpenseRecordRefresh, getRequestBody());
    }

    /**
     * Builds a form body whose single field params holds JSON. The map holds userId, then the sign
     * over that map; for user id u1 the body is params= followed by JSON with userId u1 and the
     * sign, in HashMap key order.
     */
    private RequestBody getRequestBody() {

        Gson gson = new Gson();

        HashMap<String, String> map = new HashMap<>();

        map.put("userId", MyStorage.user.getId());

        // The sign is computed before it is added, so it covers only userId.
        String sign = SignUtils.buildSign(map, SignUtils.secret);

        map.put("sign", sign);

        String strEntity = gson.toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), "params="+strEntity);

        return body;
    }

    @Override
    public void onGetExpenseRecordSuccesss(ConsumptionRecordsBean consumptionRecordsBean) {
        // A null bean, null data, a null list or an empty list all show the no-data text and still
        // clear the refresh flag.
        if(consumptionRecordsBean == null || consumptionRecordsBean.getData() == null || consumptionRecordsBean.getData().getConsumptionRecords() == null || consumptionRecordsBean.getData().getConsumptionRecords().size() == 0){
            haveNotData();
            MyStorage.isExpenseRecordRefresh = false;
            return;
        }

        haveData();

        // Records are appended to the existing list, so a second successful response adds to
        // entries already shown.
        for (ConsumptionRecordsBean.ConsumptionRecords.ConsumRecord consumRecord : consumptionRecordsBean.getData().getConsumptionRecords()) {
            expenseRecords.add(new ExpenseRecord(consumRecord.getCreateDate(), consumRecord.getInfo(), consumRecord.getMoney()));
        }
        haveData();
        adapter.notifyDataSetChanged();
        // Cleared so later requests pass false as the refresh flag.
        MyStorage.isExpenseRecordRefresh = false;
    }
}
