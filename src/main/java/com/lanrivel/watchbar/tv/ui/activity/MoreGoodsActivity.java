/*
 * Shows the points-mall goods in a single-column TV grid and sends a chosen item to order
 * confirmation. When no user is stored, it goes through the login page first. onCreate connects
 * the adapter to goodsList and asks the presenter for goods. The presenter answers through
 * onQueryGoodsSuccess, which refills that same list and refreshes the grid. Each row's buy button
 * calls buy, and an item parked in pendingGoods waits out the login round trip until
 * onActivityResult resumes the purchase.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.MoreGoodsViewHolder;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.mvp.contract.MoreGoodsContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MoreGoodsPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;

/**
 * 积分商城商品列表（可带 code：只列该内容相关的商品）；"立即购买"进入订单确认页（extra goods），未登录先登录
 */
public class MoreGoodsActivity extends BaseActivity<MoreGoodsContract.MoreGoodsPresenter> implements MoreGoodsContract.MoreGoodsView {

    /**
     * Request code that links the login result in onActivityResult to a purchase started by buy.
     */
    private static final int REQUEST_LOGIN = 100;

    private RecyclerViewTV recyclerView;
    private TextView have_no_data;
    private GeneralAdapter generalAdapter;
    /**
     * Backing list shared by GoodsPresenter and onQueryGoodsSuccess. It is refilled in place
     * rather than replaced, so the adapter keeps reading the same object.
     */
    private ArrayList<GoodsInfo.GoodsBean.Goods> goodsList = new ArrayList<>();
    private String code;
    /** 登录返回后继续购买的商品 */
    private GoodsInfo.GoodsBean.Goods pendingGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_goods);
        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.vr_more_goods_main_rl));
        ((TextView) findViewById(R.id.inclue_title_tv_name)).setText("积分商城");
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
        // Null when the caller passes no code extra, and it is still used in the query below.
        code = getIntent().getStringExtra("code");

        have_no_data = (TextView) findViewById(R.id.have_no_data);
        recyclerView = (RecyclerViewTV) findViewById(R.id.vr_more_goods_rv);
        // A span count of 1 lays the goods out as a vertical list of full-width rows.
        recyclerView.setLayoutManager(new GridLayoutManagerTV(this, 1));
        generalAdapter = new GeneralAdapter(new GoodsPresenter());
        recyclerView.setAdapter(generalAdapter);

        // The first argument joins a fixed prefix with code, so each code gets its own key.
        // Without a code extra the concatenation yields "more_goodsnull".
        mPresenter.queryGoods("more_goods" + code, RequestBodyUtils.getQueryGoodsRequestBody(code));
    }

    private void buy(GoodsInfo.GoodsBean.Goods goods) {
        // With no stored user the purchase must wait for login, so the item is parked in
        // pendingGoods and the flow resumes in onActivityResult.
        if (MyStorage.user == null) {
            pendingGoods = goods;
            Intent intent = new Intent(this, PersonCenterActivity.class);
            intent.putExtra("forResult", true);
            intent.putExtra("type", 1);
            startActivityForResult(intent, REQUEST_LOGIN);
            return;
        }
        Intent intent = new Intent(this, IndentConfirmActivity.class);
        intent.putExtra("goods", goods);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request with result code 200 resumes the purchase. Any other result
        // leaves pendingGoods as it was.
        if (requestCode == REQUEST_LOGIN && resultCode == 200 && pendingGoods != null) {
            buy(pendingGoods);
            pendingGoods = null;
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
    public void showSuccess(String msg) {
    }

    @Override
    public void onQueryGoodsSuccess(GoodsInfo.GoodsBean goodsBean) {
        // Clearing first makes each response replace the list. A null bean or a null goods list
        // therefore ends with an empty grid and the no-data text shown.
        goodsList.clear();
        if (goodsBean != null && goodsBean.getGoods() != null) {
            goodsList.addAll(goodsBean.getGoods());
        }
        have_no_data.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeChanged(String nowTime) {
        super.setTime((TextView) findViewById(R.id.inclue_title_tv_time), nowTime);
    }

    @Override
    protected void onDestroy() {
        // Removes the time listener registered by initTime in onCreate before the base class tears
        // down.
        super.removeTimeListener(this);
        super.onDestroy();
    }

    @Override
    protected MoreGoodsContract.MoreGoodsPresenter onCreatePresenter() {
        return new MoreGoodsPresenter(this);
    }

    /**
     * 商品行：图标、名称、介绍、所需积分、立即购买
     */
    private class GoodsPresenter extends OpenPresenter {

        @Override
        public int getItemCount() {
            // Reads the activity's goodsList directly, so the count follows every refill.
            return goodsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Left empty because the activity refreshes through its own generalAdapter field.
         */
        @Override
        public void setAdapter(GeneralAdapter adapter) {
            // 刷新直接使用 generalAdapter 字段
        }

        @Override
        public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_goods, parent, false);
            FitViewUtil.scaleContentView((ViewGroup) view);
            return new MoreGoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, int position) {
            MoreGoodsViewHolder holder = (MoreGoodsViewHolder) viewHolder;
            final GoodsInfo.GoodsBean.Goods goods = goodsList.get(position);
            GlideUtil.loadNetPic(MoreGoodsActivity.this, null, -1, goods.getSmallurl(), holder.vr_more_goods_item_iv01, null);
            holder.vr_more_goods_item_tv01.setText(goods.getName());
            holder.vr_more_goods_item_tv02.setText(goods.getIntro());
            holder.vr_more_goods_item_tv03.setText("所需积分：" + goods.getCreditsCount());
            // The listener is set again on every bind, so a recycled row always buys the goods at
            // its current position, captured in the final local above.
            holder.vr_more_goods_bt_buy01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(goods);
                }
            });
        }
    }
}
