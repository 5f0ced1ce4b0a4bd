/*
 * Shows a search button above a five-column grid of hot search items. onCreateView wires the
 * views, sets the button's up-focus target from the arguments and requests hot items, asking for
 * SPAN_COUNT of them. A successful result replaces the vods list in place and notifies the
 * adapter. Selection callbacks move the highlight frame, a click opens the detail screen for that
 * item, and the button opens SearchActivity. The paging callbacks are empty, so only the one
 * request is ever made.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseFragment;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRMovieAdapter;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.MainSearchContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MainSearchPresenter;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.SearchActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class MainSearchFragment extends BaseFragment<MainSearchContract.MainSearchPresenter> implements MainSearchContract.MainSearchView,RecyclerViewTV.OnItemListener,RecyclerViewTV.OnItemClickListener, RecyclerViewTV.PagingableListener,View.OnClickListener{

    private RecyclerViewTV vr_search_rv;
    private View view;
    private TextView tv_search;

    //adapter
    private VRMovieAdapter adapter;
    //数据
    private ArrayList<RecommendVOD> vods=new ArrayList<>();

    private MainActivity activity;
    private GridLayoutManager gridLayoutManager;
    /**
     * Used both as the grid's column count and as the number of hot items requested, so one full
     * row is asked for.
     */
    private int SPAN_COUNT=5;

    private MainUpView mainUpView;
    private View oldView;
    private RecyclerViewBridge recyclerViewBridge;
    /**
     * Wraps the VRMovieAdapter built in initView and is what the grid is given as its adapter.
     */
    private GeneralAdapter mGeneralAdapter;
    private EffectNoDrawBridge effectNoDrawBridge;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.tv_navigation_vr_search_layout));
        activity = (MainActivity) getActivity();
        mPresenter=onCreatePresenter();
        // Required here: with no arguments or no key, the lookup or the unboxing throws, and
        // nothing catches it.
        int nextFocusUpId = (int) getArguments().get("nextFocusUpId");
        initView(nextFocusUpId);
        initRecyclerView();
        //请求数据
        getHotSearchData();
        return view;
    }

    private void getHotSearchData() {
        mPresenter.getHotSearchData(RequestBodyUtils.getHotSearchRequestBody(String.valueOf(SPAN_COUNT)));
    }

    /**
     * Runs after initView because it needs vr_search_rv, mainUpView and the bridge found there. It
     * builds a second VRMovieAdapter over the same vods list, and the page size passed is 50.
     */
    private void initRecyclerView() {
        adapter = new VRMovieAdapter(activity, 1, vods);
        recyclerViewBridge = UIUtils.initRecyclerView(getContext(), mainUpView, recyclerViewBridge, SPAN_COUNT, 0, vr_search_rv, adapter, 50, this, this, this);
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
    }

    /**
     * The grid gets a vertical GridLayoutManagerTV with SPAN_COUNT columns. The up key from the
     * search button moves focus to nextFocusUpId.
     */
    private void initView(int nextFocusUpId) {
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        vr_search_rv = (RecyclerViewTV) view.findViewById(R.id.vr_search_rv);

        mainUpView=(MainUpView) view.findViewById(R.id.mainUpView);
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();
        this.gridLayoutManager = new GridLayoutManagerTV(activity, SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new VRMovieAdapter(activity, 1, vods);
        mGeneralAdapter = new GeneralAdapter(adapter);
        vr_search_rv.setLayoutManager(gridLayoutManager);
        vr_search_rv.setAdapter(mGeneralAdapter);
        vr_search_rv.setSelectedItemOffset(111, 111);
        tv_search.setNextFocusUpId(nextFocusUpId);

    }

    @Override
    protected MainSearchContract.MainSearchPresenter onCreatePresenter() {
        return new MainSearchPresenter(this);
    }

    @Override
    public void showLoading(int loadingType, String msg) {

    }

    @Override
    public void hideLoading(int loadingType) {

    }

    @Override
    public void onSuccessGetHotSearchData(ArrayList<RecommendVOD> result, long create_time) {
        // Cleared and refilled in place because the adapters were built with this same list
        // object.
        vods.clear();
        vods.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void haveNoHotSearchData() {

    }

    @Override
    public void onErrorGetHotSearchData(String msg) {
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Removes the highlight from the previously selected item before the new one is marked in
        // onItemSelected.
        recyclerViewBridge.setUnFocusView(oldView);
        UIUtils.setBorderWidth(itemView,false);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Scales the selected item by 1.1 and remembers it so the next pre-select can clear it.
        recyclerViewBridge.setFocusView(itemView, 1.1f);
        oldView = itemView;
        UIUtils.setBorderWidth(itemView,true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // The click position indexes vods directly, and the item's id travels to the detail screen
        // as the "id" extra.
        String vodId = vods.get(position).getId();
        Intent intent = new Intent(activity, VRMovieDetailActivity.class);
        intent.putExtra("id", vodId);
        activity.startActivity(intent);
    }

    @Override
    public void onLoadMoreItems() {

    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onAlert() {

    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; other views fall through the switch.
        switch (v.getId()){
            case R.id.tv_search:
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
        }
    }
}
