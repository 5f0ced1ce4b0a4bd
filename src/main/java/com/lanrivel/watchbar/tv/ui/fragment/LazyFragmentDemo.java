/*
 * Shows one column's waterfall items in a TV recycler view and fetches them through the presenter
 * in pages of five. onCreateView builds the views, adapter and focus bridges, sets isPrepared, and
 * then calls loadData, which asks for page one only once the fragment is also visible. Presenter
 * callbacks replace the list on a first load, but only when the update timestamp changes, and
 * append to it on load-more. exeuteKeyEvent is called from outside on a key press and uses the
 * focused item's position tag to decide whether to fetch the next page. Focus changes drive the
 * highlight frame, the border width and a marquee title, and the scroll position shows or hides
 * the activity's tabs.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.PresenterFragment;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.WaterFallAdapter;
import com.lanrivel.watchbar.tv.bean.WaterFall;
import com.lanrivel.watchbar.tv.mvp.contract.MainCommonConstant;
import com.lanrivel.watchbar.tv.mvp.presenter.MainCommonPresenter;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class LazyFragmentDemo extends PresenterFragment<MainCommonConstant.MainCommonPresenter>
        implements RecyclerViewTV.OnItemListener, RecyclerViewTV.OnItemClickListener, RecyclerViewTV.PagingableListener,
        MainCommonConstant.MainCommonView, View.OnFocusChangeListener {
    private View view;
    private RecyclerViewTV recyclerViewTV;
    private WaterFallAdapter adapter;
    private GridLayoutManagerTV layoutManager;
    private ArrayList<WaterFall> waterFalls = new ArrayList<>();
    /**
     * Only scales the tab-hiding threshold: with one column, the list must hold more than three
     * items.
     */
    private final int span_count = 1;
    /**
     * Page size for requests and the unit that exeuteKeyEvent divides by to tell whether the last
     * page came back full.
     */
    private final int pageSize = 5;

    private String columnId;

    private View have_no_data;

    private MainUpView mainUpView;
    private EffectNoDrawBridge effectNoDrawBridge;
    private RecyclerViewBridge recyclerViewBridge;

    /**
     * Time in milliseconds of the last hint toast, which onAlert uses to throttle repeats.
     */
    private long alertTime;
    /**
     * Total item count reported by the first load, and -1 until then, so onLoadMoreItems can still
     * request before the total is known.
     */
    private int total_size = -1;
    private MainActivity activity;

    /**
     * Last item view that gained focus; exeuteKeyEvent reads its position tag and scrollTo0 clears
     * it.
     */
    private View focusView;
    //滚动文字
    private TextView pr_tv;

    /**
     * Loaded once in initView and reused for the title of each newly focused item.
     */
    Animation animation_enter;
    Animation animation_out;
    private int nextFocusUpId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs before initRecyclerView because the adapter needs nextFocusUpId, and
        // initView runs first so mainUpView and recyclerViewTV exist; isPrepared is set before
        // loadData so its guard passes.
        view = inflater.inflate(R.layout.fragment_main_common, container, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.vr_main_common_rl));

        activity = ((MainActivity) getActivity());
        mPresenter = onCreatePresenter();
        initData();
        initView();
        initRecyclerView();

        isPrepared = true;
        loadData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();

        // Both keys are required: a null bundle, or a missing nextFocusUpId, makes these lines
        // throw, because the int cast unboxes the stored value.
        columnId = (String) arguments.get("columnId");

        nextFocusUpId = (int) arguments.get("nextFocusUpId");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestData(boolean isLoadMore) {
        String pageNumber;
        if (isLoadMore) {
            pageNumber = UIUtils.getPageNumber(adapter.getItemCount(), pageSize);
        } else {
            pageNumber = "1";
        }
        // Each column, page and size gets its own cache entry; for example column "7", page "1"
        // gives "waterfalldata7pagenum1pageSize5".
        String cacheKey = "waterfalldata" + columnId + "pagenum" + pageNumber + "pageSize" + pageSize;
        mPresenter.getWaterFallData(cacheKey, isLoadMore, columnId, RequestBodyUtils.getWaterFallDataRequestBody(columnId, pageSize + "", pageNumber));
    }

    private void initView() {
        have_no_data = view.findViewById(R.id.have_no_data);

        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView1);
        // This bridge is installed only so it can be read back into recyclerViewBridge;
        // initRecyclerView later replaces mainUpView's bridge with an EffectNoDrawBridge.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();
        recyclerViewTV = (RecyclerViewTV) view.findViewById(R.id.vr_main_common_rv);

        animation_enter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_out);

    }

    private void haveNoData(String alert_text) {
        recyclerViewTV.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
        ((TextView) have_no_data).setText(alert_text);

    }

    private void haveData() {
        recyclerViewTV.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
    }


    @Override
    protected MainCommonConstant.MainCommonPresenter onCreatePresenter() {
        return new MainCommonPresenter(this);
    }


    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onLoadMoreItems() {
        // Requests while the total is still unknown or the adapter holds fewer items than it; with
        // a total of 12 and 12 items loaded, nothing is sent.
        if (total_size == -1 || adapter.getItemCount() != total_size) {
            requestData(true);
        }
    }

    @Override
    public void onLoadMoreEnd() {
        recyclerViewTV.setOnLoadMoreComplete();
    }

    @Override
    public void onAlert() {
        // The hint appears only with at least four items, and at most once per 2000 ms; presses at
        // 0 ms and 1500 ms give one toast, and a press at 2000 ms gives a second.
        if (layoutManager.getItemCount() >= 4) {
            if (System.currentTimeMillis() - alertTime >= 2000) {
                alertTime = System.currentTimeMillis();
                Toast.makeText(activity, "按返回键可快速回到顶部", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showLoading(String tag, String msg) {

    }

    @Override
    public void hideLoading(String tag) {

    }

    @Override
    public void onLoadMoreWaterFallDataSuccess(ArrayList<WaterFall> mInfoList) {
        // The start index is taken before addAll so the inserted range covers exactly the new
        // items; 10 existing plus 5 new gives positions 10 to 14.
        int start = waterFalls.size();
        waterFalls.addAll(mInfoList);
        recyclerViewTV.setOnLoadMoreComplete();
        adapter.notifyItemRangeInserted(start, mInfoList.size(), recyclerViewTV, focusView);

    }

    /**
     * Timestamp of the last first-page data applied; 0 means none, and the error and no-data paths
     * reset it so the next first load is applied even with the same timestamp.
     */
    private long recordDataTime = 0L;

    @Override
    public void onFirstGetWaterFallDataSuccess(long lastUpdateTimeStamp, int totalSize, ArrayList<WaterFall> mInfoList) {
        // A repeated first-page response with the same timestamp leaves the list and total_size
        // untouched.
        if (recordDataTime != lastUpdateTimeStamp) {
            recordDataTime = lastUpdateTimeStamp;
            total_size = totalSize;
            haveData();
            // The list is emptied and refilled in place rather than reassigned, since waterFalls
            // was handed to the adapter at construction.
            waterFalls.removeAll(waterFalls);
            waterFalls.addAll(mInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorLoadMoreWaterFallData(String msg) {
        recyclerViewTV.setOnLoadMoreComplete();
    }

    @Override
    public void onErrorFirstGetWaterFallData(String msg) {
        recordDataTime = 0L;
        recyclerViewTV.setOnLoadMoreComplete();
    }

    @Override
    public void haveNoWaterFallData() {
        recordDataTime = 0L;
        haveNoData("暂无相关数据");
        recyclerViewTV.setOnLoadMoreComplete();
    }

    @Override
    public void haveNoLoadMoreWaterFallData() {
        recyclerViewTV.setOnLoadMoreComplete();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (hasFocus) {
                focusView = v;
                // The no-draw bridge is hidden while an item holds focus and shown again when
                // focus leaves, in step with the frame set on mainUpView.
                effectNoDrawBridge.setVisibleWidget(false);
                mainUpView.setFocusView(v, activity.scaleValue);
                startTextView(v);
                UIUtils.setBorderWidth(v, true);

            } else {
                mainUpView.setUnFocusView(v);
                effectNoDrawBridge.setVisibleWidget(true);
                stopTextView();
                UIUtils.setBorderWidth(v, false);

            }
        } catch (Exception e) {
        }
    }


    private void stopTextView() {
        if (pr_tv != null) {
            pr_tv.clearAnimation();
            pr_tv.setVisibility(View.INVISIBLE);
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }

    private void startTextView(View view) {
        if (view != null) {
            Object type = view.getTag(R.id.waterfall_type_tag_id);
            // A missing or non-Integer type tag falls through to the marquee path.
            if (type == null || !(type instanceof Integer)) {
            } else {
                // item types 5 and 2 have no scrolling title
                if ((int) type == 5 || (int) type == 2) {
                    return;
                }
            }

            // Stops the previous title's animation before pr_tv is pointed at the new item,
            // because otherwise the old reference would be lost while still animating.
            if (pr_tv != null) {
                pr_tv.clearAnimation();
            }
            // Items without a vod_bottom_name view leave pr_tv null, and stopTextView then does
            // nothing.
            pr_tv = (TextView) view.findViewById(R.id.vod_bottom_name);
            if (pr_tv != null) {

                pr_tv.setAnimation(animation_enter);
                pr_tv.setVisibility(View.VISIBLE);
                // A TextView marquee scrolls only while the view is selected, hence
                // setSelected(true); stopTextView undoes this and restores END ellipsizing.
                pr_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                pr_tv.setSelected(true);
                animation_enter.start();

            }
        }
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }

    /**
     * Returns true only when this call started a load-more. With pageSize 5, 10 items, focus on
     * position 9 and no load running, it sets loading, calls onLoadMoreItems and returns true.
     * With 8 items, 8 % 5 leaves a partial last page, so position 7 only calls onLoadMoreEnd. With
     * fewer than 5 items it always returns false.
     */
    public boolean exeuteKeyEvent() {
        boolean isStart = false;
        try {
            if (focusView == null) {
                isStart = false;
            } else {
                // Relies on the adapter tagging each item with its position; a missing tag throws
                // inside the try block and the method returns false.
                int selectPos = (int) focusView.getTag(R.id.waterfall_pos_tag_id);
                int totalItemCount = recyclerViewTV.getLayoutManager().getItemCount();
                // Shows the hint when focus is on the last item and every item has been loaded.
                if (selectPos >= totalItemCount - 1 && totalItemCount == total_size) {
                    onAlert();
                }
                if (totalItemCount < pageSize) {
                    isStart = false;
                } else if (totalItemCount % pageSize != 0) {
                    if (selectPos >= totalItemCount - 1) {
                        onLoadMoreEnd();
                    }
                    isStart = false;
                } else {

                    if (recyclerViewTV.isLoading()) {
                        isStart = false;
                    } else {
                        if (selectPos >= totalItemCount - 1) {
                            recyclerViewTV.setLoading(true);
                            onLoadMoreItems();
                            isStart = true;
                        } else {
                            isStart = false;
                        }

                    }

                }
            }
        } catch (Exception e) {
        }
        return isStart;
    }

    private void initRecyclerView() {
        adapter = new WaterFallAdapter((MainActivity) getActivity(), this, waterFalls, this, nextFocusUpId);
        // The helper configures the recycler view with this fragment as its listeners, and its
        // returned bridge replaces the field.
        recyclerViewBridge = UIUtils.initRecyclerView(getContext(), mainUpView,
                recyclerViewBridge,
                1, 0,
                recyclerViewTV,
                adapter, pageSize, this, this, this);

        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
        // Assumes the helper installed a GridLayoutManagerTV; onAlert and both scroll callbacks
        // use this field.
        layoutManager = (GridLayoutManagerTV) recyclerViewTV.getLayoutManager();
        recyclerViewTV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the first item at the top, or with no items, where the
                // position is -1, the tabs are shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition <= 0) {
                        activity.setTabShowOrHide(true);
                    }
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Tabs hide while the first item is scrolled off and the list holds more than
                // span_count * 3 items.
                if (firstVisibleItemPosition > 0 && layoutManager.getItemCount() > span_count * 3) {
                    activity.setTabShowOrHide(false);

                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    public void scrollTo0() {
        // A very large upward scroll reaches the top from any offset; clearing focusView makes
        // exeuteKeyEvent return false until some item gains focus again.
        recyclerViewTV.scrollBy(0, -2000000000);
        focusView = null;
    }

    public void makeItem0RequestFocus() {
        View firstFocusView = getFirstFocusView(recyclerViewTV);
        if (firstFocusView != null) {
            firstFocusView.requestFocus();
        }
    }

    /**
     * Depth-first search in child order that returns the view itself if focusable, else the first
     * focusable descendant, or null when none exists.
     */
    public View getFirstFocusView(View view) {
        if (view == null) {
            return null;
        } else {
            if (view.isFocusable()) {
                return view;
            } else {
                if (view instanceof ViewGroup) {
                    ViewGroup tempView = (ViewGroup) view;
                    for (int i = 0; i < tempView.getChildCount(); i++) {
                        View v = getFirstFocusView(tempView.getChildAt(i));
                        if (v != null) {
                            return v;
                        }
                    }
                    return null;
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops any running title animation before the fragment is destroyed.
        if (pr_tv != null) {
            pr_tv.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        // Loads only after the views are built and the fragment is visible; otherwise the request
        // is skipped.
        if (!isPrepared || !isVisable) {
            return;
        }
        requestData(false);
    }

    @Override
    protected void destroy() {
        // Unbinds drawables under the root view inflated in onCreateView.
        Utils.unbindDrawables(view);
    }


}
