/*
 * Shows the signed-in user's orders in a single-column TV list and opens LogisticsActivity for a
 * clicked order. Each onResume calls updateData, which either shows a sign-in message or asks
 * MyIndentPresenter for a page of orders. The request carries a key that joins a fixed prefix, the
 * page number and the user id with the divider string. onQueryIndentSuccess splits that key to
 * decide whether the answer replaces the list (page 1) or is appended. Errors open the host
 * activity's dialog with this fragment as click listener, and its retry button calls requestData
 * again.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseFragment;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.ShopCarAdapter;
import com.lanrivel.watchbar.tv.bean.Order;
import com.lanrivel.watchbar.tv.bean.OrderBean;
import com.lanrivel.watchbar.tv.mvp.contract.MyIndentContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MyIndentPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.LogisticsActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class MyIndentFragment extends BaseFragment<MyIndentContract.MyIndentPresenter>
        implements MyIndentContract.MyIndentView, ShopCarAdapter.OnContentItemClickListener, View.OnClickListener {
    private View view;
    private RecyclerViewBridge recyclerViewBridge;
    private View have_no_data;
    private RecyclerViewTV shop_car_rv;
    private PersonCenterActivity activity;
    private boolean canLoadMore = true;
    /**
     * With a page size of 10000, getPageNum stays 1 for any list under 10000 orders, so reloads
     * normally replace the list.
     */
    private final int pageSize = 10000;
    private String receivingState;
    private ShopCarAdapter adapter;
    private ArrayList<Order> indents = new ArrayList<>();
    private int mSavePos = 0;
    private GridLayoutManagerTV gridLayoutManagerTV;
    private ShopCarAdapter.SpacesItemDecoration space;
    /**
     * Joins and splits the parts of the request key. It must not occur inside the user id, or the
     * indexes after splitting shift.
     */
    private final String divider = "divider";
    private final int REQUEST_FOCUES = 2;
    private MainUpView mainUpView1;
    private View haveFocusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_indent, container, false);
        // The cast requires PersonCenterActivity as host, since its dialog methods are used in
        // showError.
        activity = (PersonCenterActivity) getActivity();
        mPresenter = onCreatePresenter();
        //初始化ui
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.shop_car_main_rl));
        // initView must come before setAdapter, which configures shop_car_rv. setAdapter must come
        // before setListener, which uses the adapter, so the listener from setListener is the last
        // one set.
        initView();
        setAdapter();
        setListener();
        return view;
    }

    public void updateData() {
        if (MyStorage.user == null) {
            haveNotData("需要登录才可以查看我的订单信息！");
        } else requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    private void setListener() {
        // Set after setAdapter registered the fragment itself as listener. Clicking a row passes
        // that Order to LogisticsActivity as an extra.
        adapter.setContentListener(new ShopCarAdapter.OnContentItemClickListener() {
            @Override
            public void onContentClick(int position) {
                Order order = indents.get(position);
                Intent intent = new Intent(activity, LogisticsActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
            }
        });
    }

    private void setAdapter() {
        mainUpView1 = (MainUpView) view.findViewById(R.id.mainUpView1);
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        shop_car_rv.setPageSize(pageSize);
        shop_car_rv.setSpanCount(1);
        shop_car_rv.setSelectedItemOffset(111, 111);
        adapter = new ShopCarAdapter(getContext(), indents);
        adapter.setContentListener(this);
        gridLayoutManagerTV = new GridLayoutManagerTV(getContext(), 1);
        gridLayoutManagerTV.setOrientation(gridLayoutManagerTV.VERTICAL);
        shop_car_rv.setLayoutManager(gridLayoutManagerTV);
        // The decoration is built with the item count at this moment, and setCount updates it
        // after each data change.
        space = adapter.new SpacesItemDecoration(getContext(), 48, adapter.getItemCount());
        shop_car_rv.addItemDecoration(space);
        shop_car_rv.setAdapter(adapter);
    }

    private void initView() {

        have_no_data = view.findViewById(R.id.have_no_data);
        shop_car_rv = (RecyclerViewTV) view.findViewById(R.id.shop_car_rv);
    }

    @Override
    public void onContentClick(int position) {

    }

    private void haveNotData(String content_title) {
        have_no_data.setVisibility(View.VISIBLE);
        // have_no_data is cast to TextView, so that layout id must be a TextView.
        TextView tv = (TextView) have_no_data;
        tv.setText(content_title);
        shop_car_rv.setVisibility(View.GONE);
    }

    private void haveData() {
        have_no_data.setVisibility(View.GONE);
        shop_car_rv.setVisibility(View.VISIBLE);
    }




    @Override
    protected MyIndentContract.MyIndentPresenter onCreatePresenter() {
        return new MyIndentPresenter(this);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        shop_car_rv.setOnLoadMoreComplete();
        // Passing this makes onClick handle the dialog's buttons, and only coomon_alert_bt is
        // acted on.
        activity.setAlertDialogMsg("重试", "取消", this);
        activity.errorAlert(msg, false);
    }

    @Override
    public void onQueryIndentSuccess(String key, OrderBean orderbean) {
        // For an empty list and user id 7, the key is myindentactivityinfodivider1divider7, which
        // splits into the prefix, 1 and 7. So keys[1] is the page number, and 1 means replace.
        String[] keys = key.split(divider);
        boolean isLoadMore = true;
        if (keys[1].equals("1")) {
            isLoadMore = false;
        }
        // Any null level, or an empty order list, counts as no data.
        if (orderbean != null && orderbean.getData() != null && orderbean.getData().getOrders() != null && orderbean.getData().getOrders().size() != 0) {
            haveData();
            if (isLoadMore) {
                int size = indents.size();
                indents.addAll(orderbean.getData().getOrders());
                // size is the old count, so the inserted range starts after the existing rows.
                adapter.notifyItemRangeInserted(size, indents.size());
            } else {
                indents.removeAll(indents);
                indents.addAll(orderbean.getData().getOrders());
                adapter.notifyDataSetChanged();
            }
            // Keeps the decoration's count equal to the current list size.
            space.setCount(indents.size());
        } else {
            // An empty later page leaves the current list on screen. Only an empty first page
            // shows the no-orders message.
            canLoadMore = false;
            if (!isLoadMore) {
                haveNotData("暂无订单数据");
            }
        }
    }


    private void requestData() {
        // Hides the empty-state view before the request. haveData or haveNotData sets it again
        // when the answer arrives.
        have_no_data.setVisibility(View.GONE);
        mPresenter.queryIndent(true, getKey(), RequestBodyUtils.getQueryIndentRequestBody(getPageNum(indents), pageSize));
    }

    private String getKey() {
        // MyStorage.user must be non-null here, since its id is part of the key.
        String key = "myindentactivityinfo" + divider + getPageNum(indents) + divider + MyStorage.user.getId();
        return key;
    }

    private String getPageNum(ArrayList<Order> orders) {
        // For example, 0 orders gives 1, 9999 gives 1 and 10000 gives 2. A null list also gives 1.
        return orders == null ? "1" : (orders.size() / pageSize + 1) + "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coomon_alert_bt:
                requestData();
                break;
        }
    }
}
