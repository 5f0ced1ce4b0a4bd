/*
 * Lists the signed-in user's collected videos in a five-column TV grid, loaded twenty at a time
 * through MyCollectionPresenter. Each onResume clears the list and requests from the start.
 * Reaching the end of the grid triggers onLoadMoreItems, which appends more pages until the count
 * matches the server's total. The presenter answers through onGetCollectionSuccess,
 * haveNoCollectionData or showError. recommendVODS is the list given to the adapter, so every
 * change to it is followed by a notify call. Focus callbacks move the highlight frame and run a
 * marquee title on the focused cell.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.base.BaseFragment;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.MyCollectionAdapter;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.MyCollectionContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MyCollectionPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class MyCollectionFragment extends BaseFragment<MyCollectionContract.MyCollectionPresenter>
        implements MyCollectionContract.MyCollectionView, RecyclerViewTV.OnItemListener, RecyclerViewTV.OnItemClickListener, RecyclerViewTV.PagingableListener {
    private View view;
    private RecyclerViewTV recyclerViewTV;
    private TextView pre_tv;
    /**
     * Cast in onCreateView, so this fragment must be hosted by PersonCenterActivity, whose dialog
     * methods showError uses.
     */
    private PersonCenterActivity activity;
    Animation animation_enter, animation_out;
    private RecyclerViewBridge recyclerViewBridge;
    /**
     * The last focused cell: onItemSelected stores it and onItemPreSelected reads it to undo its
     * highlight.
     */
    private View oldView;
    private MainUpView mainUpView;
    private final int span_count = 5;
    private MyCollectionAdapter adapter;
    private final int pageSize = 20;
    private ArrayList<RecommendVOD> recommendVODS = new ArrayList<>();
    /**
     * The total reported by the server. It stays -1 until the first successful response, and
     * onLoadMoreItems treats -1 as unknown.
     */
    private int total_size = -1;
    private View have_no_data;
    private GeneralAdapter mGeneralAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_collection, container, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.vr_offlinewatch_main_rl));
        activity = (PersonCenterActivity) getActivity();
        // The presenter is created here, before onResume sends the first request through it.
        mPresenter = onCreatePresenter();
        // initView must run first, because initRecyclerView uses mainUpView and recyclerViewTV,
        // which initView looks up.
        initView();
        initRecyclerView();
        return view;
    }

    public void updateData() {
        requestData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is rebuilt whenever the fragment becomes visible
        // again.
        updateData();
    }

    private void requestData(boolean isLoadMore) {
        // With no user, no request is made and only the message view is shown.
        if (MyStorage.user == null) {
            haveNoData("需要登录才可以查看我的收藏信息！");
        } else {
            if (!isLoadMore) {
                // A fresh load empties the list and notifies the adapter at once, so the grid
                // drops the old items. The page number is then computed from the emptied list.
                recommendVODS.removeAll(recommendVODS);
                adapter.notifyDataSetChanged();
            }
            queryeCollectionData(isLoadMore);
        }
    }

    @Override
    public void onDestroy() {
        if (null != pre_tv) {
            pre_tv.clearAnimation();
        }
        super.onDestroy();
    }

    private void queryeCollectionData(boolean isLoadMore) {
        // UIUtils derives the page number from the current list size and pageSize. The same value
        // is sent both as the request tag and in the request body, so onGetCollectionSuccess can
        // match the answer to the list state.
        mPresenter.getCollection(UIUtils.getPageNumber(recommendVODS, pageSize), isLoadMore, RequestBodyUtils.getCollections(pageSize + "", UIUtils.getPageNumber(recommendVODS, pageSize)));
    }

    private void initRecyclerView() {
        adapter = new MyCollectionAdapter(this, recommendVODS, span_count);
        recyclerViewBridge = UIUtils.initRecyclerView(getContext(), mainUpView, recyclerViewBridge, span_count, 0, recyclerViewTV, adapter, pageSize, this, this, this);
        recyclerViewTV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide loading pauses while a fling settles and resumes when scrolling stops. In
                // SCROLL_STATE_DRAGGING neither call is made, so the previous state holds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 恢复 Glide 加载图片
                    Glide.with(MyCollectionFragment.this).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 禁止 Glide 加载图片
                    Glide.with(MyCollectionFragment.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Reverses onItemSelected on the cell losing focus: it removes the frame, stops the
        // animation, hides the title and ends the marquee.
        recyclerViewBridge.setUnFocusView(oldView);
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setVisibility(View.INVISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        UIUtils.setBorderWidth(itemView, false);

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Scales the focus frame to 1.1 times the cell and remembers the cell for the next
        // onItemPreSelected.
        recyclerViewBridge.setFocusView(itemView, 1.1f);
        oldView = itemView;

        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setAnimation(animation_enter);
            pre_tv.setVisibility(View.VISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // Titles are hidden on unfocused cells and shown, with the enter animation and marquee
            // scrolling, only on the focused one.
            animation_enter.start();
        }
        UIUtils.setBorderWidth(itemView, true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }

    private void initView() {
        have_no_data = view.findViewById(R.id.have_no_data);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView1);
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();
        recyclerViewTV = (RecyclerViewTV) view.findViewById(R.id.vr_offlinewatch_rv);
        animation_enter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_out);
    }

    private void haveNoData(String alert_text) {
        recyclerViewTV.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
        // have_no_data is cast to TextView, so that layout id must be a TextView.
        TextView tv = (TextView) have_no_data;
        tv.setText(alert_text);
    }

    private void haveData() {
        recyclerViewTV.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
    }

    @Override
    protected MyCollectionContract.MyCollectionPresenter onCreatePresenter() {
        return new MyCollectionPresenter(this);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        activity.setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from scratch by clearing the list, then closes the dialog.
                requestData(false);
                activity.cancle();
            }
        });
        activity.errorAlert(msg, false);
    }

    @Override
    public void haveNoCollectionData() {
        haveNoData("去收藏您的第一部影片吧！");
    }

    @Override
    public void onGetCollectionSuccess(String request_pN, boolean isLoadMore, ArrayList<RecommendVOD> temp_recommends, int total) {
        // A response is dropped when its page number no longer matches the one computed from the
        // current list. For example, a late answer is ignored if onResume has cleared the list
        // since it was requested.
        if (Integer.parseInt(request_pN) == Integer.parseInt(UIUtils.getPageNumber(recommendVODS, pageSize))) {
            total_size = total;
            haveData();
            if (isLoadMore) {
                // start is the old size, so the new rows begin right after the existing ones.
                int start = recommendVODS.size();
                recommendVODS.addAll(temp_recommends);
                adapter.notifyItemRangeInserted(start, recommendVODS.size(), recyclerViewTV, span_count);
            } else {
                // A response that is not load-more replaces the whole list.
                recommendVODS.removeAll(recommendVODS);
                recommendVODS.addAll(temp_recommends);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // position indexes recommendVODS directly, so the grid order must match that list.
        RecommendVOD recommendVOD = recommendVODS.get(position);
        Intent in = new Intent(activity, VRMovieDetailActivity.class);
        in.putExtra("id", recommendVOD.getId());
        startActivity(in);
    }

    @Override
    public void onLoadMoreItems() {
        // 加载更多~~~
        if (total_size == -1 || adapter.getItemCount() != total_size) {
            requestData(true);
        }
    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onAlert() {

    }
}
