/*
 * Shows the user's collected videos as a five-column TV grid, reloading the list from the
 * presenter on every resume and opening a detail screen for the clicked entry. The presenter
 * reports back through the view callbacks: showLoading and hideLoading toggle the spinner,
 * onGetCollectionSuccess refills the shared vod2s list that the adapter renders, and
 * haveNoCollectionData or an empty result swaps the grid for the empty-state view. Focus
 * highlighting is drawn by a RecyclerViewBridge owned by the MainUpView, with oldView remembering
 * the last highlighted cell. Errors open a dialog whose retry button sends the same request again.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRVODAdapter;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.mvp.contract.MyCollectionContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MyCollectionPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.ListRowPresenter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity<MyCollectionContract.MyCollectionPresenter>
        implements MyCollectionContract.MyCollectionView,RecyclerViewTV.OnItemListener{

    /**
     * The adapter is built over this exact list instance, so updates must change it in place and
     * then notify the adapter; assigning a new list would leave the grid showing stale items.
     */
    private ArrayList<RecommendVOD> vod2s = new ArrayList<>();
    private MainUpView mainUpView;
    /**
     * Last highlighted item cell, used by onItemPreSelected to clear the focus effect before the
     * next cell is highlighted; null until the first selection.
     */
    private View oldView;
    private RecyclerViewBridge recyclerViewBridge;

    private RecyclerViewTV recyclerViewTV;
    private int mSavePos = 0;
    private VRVODAdapter adapter;

    private GridLayoutManagerTV layoutManager;
    /** 1级view的容器 */
    private GeneralAdapter mGeneralAdapter;

    private TextView time_tv;
    private View have_no_data;
    private View app_list_pb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_watch);
        ViewGroup main_rl = (ViewGroup) findViewById(R.id.vr_offlinewatch_main_rl);
        FitViewUtil.scaleContentView(main_rl);
        // initView must run first because initRecyclerView and setListener both use
        // recyclerViewTV, which is only looked up there.
        initView();
        initRecyclerView();
        setListener();
        super.initTime(this,(TextView) findViewById(R.id.inclue_title_tv_time));
    }
//更新收藏列表
    @Override
    protected void onResume() {
        // Requesting here rather than in onCreate reloads the list each time the screen returns to
        // the foreground, including after the detail screen opened from it is closed.
        requestData();
        super.onResume();
    }

    private void requestData(){
        // Every call asks for page "1" with isLoadMore false, so each success replaces the whole
        // list instead of appending to it.
        mPresenter.getCollection("1", false, RequestBodyUtils.getCollections());
    }

    private void setListener() {
        recyclerViewTV.setOnItemListener(this);

        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

                // The click position indexes vod2s directly, which holds because the adapter
                // renders that same list in order.
                RecommendVOD vod2 = vod2s.get(position);
                Intent intent = new Intent(MyCollectionActivity.this, VRMovieDetailActivity.class);
                intent.putExtra("id", vod2.getId());
                startActivity(intent);
            }
        });
    }



    private void initRecyclerView() {
        // Five items per row in a vertical grid, so position 7 sits in row 2, column 3.
        layoutManager = new GridLayoutManagerTV(this, 5);
        layoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        recyclerViewTV.setLayoutManager(layoutManager);

        adapter = new VRVODAdapter(this, vod2s);

        mGeneralAdapter = new GeneralAdapter(adapter);

        recyclerViewTV.setAdapter(mGeneralAdapter);
        recyclerViewTV.setSelectedItemOffset(111,111);
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
//                TODO 翻页功能
            }
        });
    }

    //判断是否为listrow
    private boolean isListRowPresenter() {
        // The cast relies on initRecyclerView having set a GeneralAdapter on the grid.
        GeneralAdapter generalAdapter = (GeneralAdapter)recyclerViewTV.getAdapter();
        OpenPresenter openPresenter = generalAdapter.getPresenter();
        return openPresenter instanceof ListRowPresenter;
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // The bridge focus effect is only driven when the adapter's presenter is not a
        // ListRowPresenter.
        if (!isListRowPresenter()) {
            recyclerViewBridge.setUnFocusView(oldView);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (!isListRowPresenter()) {
            // Highlights the newly selected cell at 1.15 times its size and records it so the next
            // pre-select can unfocus it.
            recyclerViewBridge.setFocusView(itemView, 1.15f);
            oldView = itemView;
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        if (!isListRowPresenter()) {
            recyclerViewBridge.setFocusView(itemView, 1.15f);
            oldView = itemView;
        }
    }

    private void initView() {
        time_tv = (TextView) findViewById(R.id.inclue_title_tv_time);
        TextView title_name_tv = (TextView) findViewById(R.id.inclue_title_tv_name);
        title_name_tv.setText("我的收藏");
        have_no_data = findViewById(R.id.have_no_data);
        mainUpView = (MainUpView)findViewById(R.id.mainUpView1);
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        // Reading the bridge back from the MainUpView makes this field refer to the instance the
        // view actually draws with.
        recyclerViewBridge = (RecyclerViewBridge)mainUpView.getEffectBridge();

        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.vr_offlinewatch_rv);
        app_list_pb = findViewById(R.id.app_list_pb);

    }

    /**
     * The spinner, grid and empty-state views are kept mutually exclusive by this method and
     * haveData.
     */
    private void haveNoData(){
        app_list_pb.setVisibility(View.GONE);
        recyclerViewTV.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
    }
    private void haveData(){
        app_list_pb.setVisibility(View.GONE);
        recyclerViewTV.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
    }

    @Override
    public void onTimeChanged(String nowTime) {
        super.setTime(time_tv,nowTime);
    }

    @Override
    protected void onDestroy() {
        super.removeTimeListener(this);
        super.onDestroy();
    }

    @Override
    protected MyCollectionContract.MyCollectionPresenter onCreatePresenter() {
        return new MyCollectionPresenter(this);
    }

    @Override
    public void showLoading(String s) {
        app_list_pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        app_list_pb.setVisibility(View.GONE);
    }

    @Override
    public void showError(String s) {
        app_list_pb.setVisibility(View.GONE);
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
//                重试
                requestData();
                // After resending the request the retry button dismisses the dialog; the new
                // request's result then drives the spinner and grid.
                cancle();
            }
        });
        errorAlert(s, false);

    }

    @Override
    public void haveNoCollectionData() {
        haveNoData();
    }

    @Override
    public void onGetCollectionSuccess(String request_pN, boolean isLoadMore, ArrayList<RecommendVOD> vodEntities, int total) {
        // A null or empty list is handled exactly like haveNoCollectionData.
        if (vodEntities!=null&&vodEntities.size()>0){
            haveData();
            // Removing every element of the list from itself empties it, so with 8 old items and 3
            // new ones the list ends holding exactly the 3 new items.
            vod2s.removeAll(vod2s);
            vod2s.addAll(vodEntities);
            adapter.notifyDataSetChanged();
        } else {
            haveNoData();
        }
    }
}
