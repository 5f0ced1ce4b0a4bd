/*
 * Shows one column's VOD items as a paged five-column TV grid, with the selected item's number and
 * the total count in the header. onCreate reads the intent extras, binds the views, builds the
 * adapter over the shared vods list, requests the first page and then enables the focus border.
 * Page numbers come from the current contents of vods through UIUtils.getPageNumber. The presenter
 * answers through onSuccessVrVod, haveNoVODData or showError. The focus callbacks remember the
 * last selected item view so its caption animation and border can be undone when focus moves, and
 * a click opens VRMovieDetailActivity for that item.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRVODAdapter;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.FullViewClassifyEntity;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.mvp.contract.VrVodContract;
import com.lanrivel.watchbar.tv.mvp.presenter.VrVodPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.view.DampRecyclerViewTV;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class VRVODActivity extends BaseActivity<VrVodContract.VrVodPresenter>
        implements View.OnClickListener, RecyclerViewTV.OnItemListener, VrVodContract.VrVodView, RecyclerViewTV.OnItemClickListener, RecyclerViewTV.PagingableListener {

    private int windowHeight;
    private DampRecyclerViewTV vr_vod_rv_content;
    private GridLayoutManagerTV layoutManagerTV;
    private ArrayList<RecommendVOD> vods = new ArrayList<>();
    private MainUpView mainUpView1;
    private VRVODAdapter adapter;
    private RecyclerViewBridge recyclerViewBridge;
    /**
     * Used both as the page size sent in the request body and as the divisor that turns vods into
     * the next page number.
     */
    private final int pageSize = 20;
    private String id;//栏目ID
    private TextView have_no_data;
    private String title_id;
    /**
     * -1 means no page has been answered yet; onLoadMoreItems then always allows a request.
     */
    private int total_size = -1;
    private TextView tv_totoal;
    private TextView tv_num_now;
    /**
     * 1-based position of the focused item, so position 0 is shown as 第1部.
     */
    private int now_selected_movie_num = -1;
    String sort_name = null;
    private ImageView mSortBgIv;
    private String sortBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrvod);
        // Order matters: initView binds the text views and initRecyclerView creates the adapter,
        // and requestData touches both, so it must run after them.
        initData();
        initView();
        initRecyclerView();
        requestData(false);
        initFocusBorder();
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
    }

    /**
     * 获取intent传递的参数
     */
    private void initData() {
        windowHeight = FitViewUtil.getDisplayMetrics(getApplicationContext()).heightPixels;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title_id = intent.getStringExtra("title_id");
        sort_name = intent.getStringExtra("name");
        sortBg = intent.getStringExtra("sort_bg");
    }

    private void initFocusBorder() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.item_vr_show_main_rl);
        openFocusBorder(true, ids, null);
    }

    /**
     * 请求二级分类的VOD数据
     *
     * @param isLoadMore 是否是加载更多的请求
     */
    private void queryVODListData(boolean isLoadMore) {
        // The page number is computed three times from the same vods list, so all three values
        // match. The cache key combines id, title_id and the page, while the request body is built
        // from title_id only.
        mPresenter.getVrVodList(UIUtils.getPageNumber(vods, pageSize), isLoadMore,
                "get_second_sort_data_key" + id + "title_id" + title_id + "pagenumber" + UIUtils.getPageNumber(vods, pageSize),
                RequestBodyUtils.getChildColumnIdRequestBody(title_id, String.valueOf(pageSize), UIUtils.getPageNumber(vods, pageSize)));
    }

    /**
     * 请求更多 或者重新请求数据(会去清空数据)
     */
    private void requestData(boolean isLoadMore) {
        // A fresh request clears the counters, the list and the grid before asking for the first
        // page. A load-more request keeps them.
        if (!isLoadMore) {
            tv_num_now.setText("");
            tv_totoal.setText("");
            now_selected_movie_num = -1;
            total_size = -1;
            // removeAll with the list itself as argument empties vods in place, so the adapter,
            // which holds the same list, sees it empty.
            vods.removeAll(vods);
            adapter.notifyDataSetChanged();
        }
        // The empty-state text is hidden before every request; haveNoData shows it again if a
        // first page comes back empty.
        have_no_data.setVisibility(View.GONE);
        queryVODListData(isLoadMore);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        ((TextView) findViewById(R.id.inclue_title_tv_name)).setText(sort_name);
        vr_vod_rv_content = (DampRecyclerViewTV) findViewById(R.id.vr_vod_rv_content);
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        have_no_data = (TextView) findViewById(R.id.have_no_data);
        tv_totoal = (TextView) findViewById(R.id.tv_totoal);
        tv_num_now = (TextView) findViewById(R.id.tv_num_now);
        mSortBgIv = (ImageView) findViewById(R.id.iv_vr_vod_root_bg);
        tv_totoal.setText("");
        tv_num_now.setText("");
        animation_enter = AnimationUtils.loadAnimation(this, R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(this, R.anim.anim_title_out);
    }

    @Override
    public void onClick(View view) {

    }

    Animation animation_enter;
    Animation animation_out;
    private int span_count = 5;

    private void initRecyclerView() {
        if (!TextUtils.isEmpty(sortBg)) {
            GlideUtil.loadNetPic(this, null, -1, sortBg, mSortBgIv, null);
        }
        adapter = new VRVODAdapter(VRVODActivity.this, vods);
        // This activity is passed as the item, click and paging listener, so focus changes, clicks
        // and scroll-to-end reach the callbacks below.
        recyclerViewBridge = UIUtils.initRecyclerView(this, mainUpView1, recyclerViewBridge, span_count, 0, vr_vod_rv_content, adapter, pageSize, this, this, this);
        vr_vod_rv_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused only while a fling settles and resumed once the list is
                // idle. A drag does not change it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with((Activity) VRVODActivity.this).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with((Activity) VRVODActivity.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Kept from the grid itself after UIUtils has configured it.
        layoutManagerTV = (GridLayoutManagerTV) vr_vod_rv_content.getLayoutManager();
    }

    private View oldView;
    private TextView pre_tv;

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // oldView is the view from the previous onItemSelected, so its border and marker state are
        // reset before the new item takes focus.
        if (oldView != null) {
            recyclerViewBridge.setUnFocusView(oldView);
            pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
            NewAnd360CornerView iv = (NewAnd360CornerView) oldView.findViewById(R.id.vr_vod_item_iv);
            if (iv != null) {
                // Only items whose marker type is 1 switch position type: 0 when unfocused and 1
                // when focused (see onItemSelected).
                if (iv.getIsDrawUpdateJiType() == 1) {
                    iv.setDrawUpdateJiPosType(0).invalidate();
                }
            }
        }
        // Before any selection oldView and pre_tv are both null, so the first call only resets the
        // border of itemView.
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setVisibility(View.INVISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        UIUtils.setBorderWidth(itemView, false);
    }


    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

        // Keeps the focused row near two thirds of the screen height; on a 1080-pixel screen that
        // is 720.
        vr_vod_rv_content.smoothToCenter(windowHeight * 2 / 3, itemView, position);
        recyclerViewBridge.setFocusView(itemView, 1.1f);
        now_selected_movie_num = position + 1;
        tv_num_now.setText("第" + now_selected_movie_num + "部");
        oldView = itemView;
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        NewAnd360CornerView iv = (NewAnd360CornerView) oldView.findViewById(R.id.vr_vod_item_iv);
        if (iv != null) {
            if (iv.getIsDrawUpdateJiType() == 1) {
                iv.setDrawUpdateJiPosType(1).invalidate();
            }
        }
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setAnimation(animation_enter);
            pre_tv.setVisibility(View.VISIBLE);
            // MARQUEE lets the focused caption scroll, while onItemPreSelected turns it back to
            // END ellipsis.
            pre_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            animation_enter.start();
        }
        UIUtils.setBorderWidth(itemView, true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg, false);
    }

    @Override
    public void showError(String msg) {
        // A failed page still ends the grid's loading-more state, so a later scroll can ask again.
        errorAlert(msg, true);
        vr_vod_rv_content.setOnLoadMoreComplete();
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    @Override
    public void onSuccessVrVod(String request_pN, boolean isLoadMore, int total, ArrayList<RecommendVOD> recommendVODS) {
        // Stale replies are dropped: the reply's page must equal the page derived from vods now.
        // Because vods does not change between a request and its reply, a matching reply is
        // appended or applied once. Both values must be numeric strings, or parseInt throws.
        if (Integer.parseInt(request_pN) == Integer.parseInt(UIUtils.getPageNumber(vods, pageSize))) {
            total_size = total;
            tv_totoal.setText("共" + total_size + "部");
            // Taken before the append so the inserted range runs from the old size to the new
            // size.
            int positionStart = vods.size();
            if (isLoadMore) {
                vods.addAll(recommendVODS);
                adapter.notifyItemRangeInserted(positionStart, vods.size() - positionStart, vr_vod_rv_content);
            } else {
                vods.removeAll(vods);
                vods.addAll(recommendVODS);
                adapter.notifyDataSetChanged();
            }
            // Clears the loading-more flag so the next scroll to the end can trigger
            // onLoadMoreItems again.
            vr_vod_rv_content.setOnLoadMoreComplete();
        }
    }

    @Override
    public void onSuccessCityImageVod(String request_pN, boolean isLoadMore, int total, FullViewCityImageEntity entity) {

    }

    @Override
    public void haveNoVODData(boolean isLoadMore) {
        // An empty load-more page keeps the items already shown; only an empty first page shows
        // the no-data state.
        if (!isLoadMore) {
            haveNoData();
        }
    }

    @Override
    public void onSucessClassify(FullViewClassifyEntity entity) {

    }

    @Override
    public void onErrorClassify(String msg) {

    }

    @Override
    protected VrVodContract.VrVodPresenter onCreatePresenter() {
        return new VrVodPresenter(this);
    }


    @Override
    protected void onDestroy() {
        // The time listener and the grid listeners are removed, and the running caption animation
        // is stopped, before the base class tears down.
        super.removeTimeListener(this);
        vr_vod_rv_content.setOnItemListener(null);
        vr_vod_rv_content.setOnScrollListener(null);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
        }
        super.onDestroy();
    }

    /**
     * 没有数据
     */
    private void haveNoData() {
        tv_num_now.setText("");
        tv_totoal.setText("");
        have_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // The grid position indexes vods directly, as the adapter is built over the same list.
        RecommendVOD vod = vods.get(position);
        Intent intent = new Intent(VRVODActivity.this, VRMovieDetailActivity.class);
        intent.putExtra("id", vod.getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreItems() {
        // Example: total 45 and 40 items shown triggers another page; at 45 items nothing more is
        // requested.
        if (total_size == -1 || adapter.getItemCount() != total_size) {
            requestData(true);
        }
    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onAlert() {
        // Forwards the alert to the grid's scroll-to-bottom handling.
        vr_vod_rv_content.onScrollToBottom();
    }

    /**
     * 时间监听
     */
    @Override
    public void onTimeChanged(String nowTime) {
        TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
        super.setTime(textView, nowTime);
    }
}
