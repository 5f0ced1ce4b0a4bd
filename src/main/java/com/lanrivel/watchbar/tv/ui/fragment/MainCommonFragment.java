/*
 * Shows one column's content as a single-column, paged list, fetched through a presenter and drawn
 * by WaterFallAdapter inside a RecyclerViewVerticalCenter. onCreateView reads the column id and
 * up-focus target from the arguments, builds the views and list, then requests page one. Presenter
 * callbacks replace or append to the waterFalls list the adapter holds. More pages come from the
 * list's load-more callback or from exeuteKeyEvent, which the host can call, and both end in
 * requestData(true). Item focus changes move the highlight, start a marquee title, show or hide
 * the activity's tab bar and decide whether to center the item, using flags that the scroll
 * listener also updates.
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

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.base.BaseFragment;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.WaterFallAdapter;
import com.lanrivel.watchbar.tv.bean.WaterFall;
import com.lanrivel.watchbar.tv.mvp.contract.MainCommonConstant;
import com.lanrivel.watchbar.tv.mvp.presenter.MainCommonPresenter;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.lanrivel.watchbar.tv.view.RecyclerViewVerticalCenter;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class MainCommonFragment extends BaseFragment<MainCommonConstant.MainCommonPresenter> implements RecyclerViewTV.OnItemListener,RecyclerViewTV.OnItemClickListener, RecyclerViewTV.PagingableListener, MainCommonConstant.MainCommonView,View.OnFocusChangeListener {

    private RecyclerViewVerticalCenter recyclerViewTV;
    private  View view;
    /**
     * This same list object is handed to the adapter's constructor and is only ever changed in
     * place, by the presenter callbacks.
     */
    private ArrayList<WaterFall> waterFalls=new ArrayList<>();
    //adapter
    private WaterFallAdapter adapter;
    /**
     * Time of the last end-of-list toast; onAlert uses it to show at most one toast every 2000 ms.
     */
    private long alertTime;
    /**
     * Stays View.NO_ID when the arguments lack the key; it is passed to the adapter when the list
     * is built.
     */
    private int nextFocusUpId=View.NO_ID;
    private MainActivity activity;
    /**
     * create_time of the last first-page result that was applied. A result with the same
     * create_time is skipped, and errors or empty results reset this to 0 so that the next result
     * is always applied.
     */
    private long recordDataTime=0;
    /**
     * Title view whose marquee is currently running, kept so it can be stopped on focus loss or
     * destroy.
     */
    private TextView pr_tv;
    //动画
    Animation animation_enter;//左滑进入
    Animation animation_out;//左滑退出
    /**
     * Screen height in pixels, used for centering and to flag items taller than half the screen.
     */
    private int windowHeight;
    private MainUpView mainUpView;
    /**
     * Last item view that gained focus. onFocusChange, exeuteKeyEvent and the scroll listener read
     * it, and scrollTo0 clears it.
     */
    private View focusView;
    private boolean isScrolling;
    /**
     * Set when a tall item gains focus while the tab bar hides; the next idle scroll state centers
     * it once and clears it.
     */
    private boolean isUseCenter=false;
    private GridLayoutManagerTV layoutManager;
    private RecyclerViewBridge recyclerViewBridge;
    private EffectNoDrawBridge effectNoDrawBridge;
    //data
    private String columnId;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the data
     * comes through the arguments.
     */
    public MainCommonFragment() {

    }
    /**
     * Order matters: the presenter must exist before requestData, initData must run before
     * initRecyclerView because the adapter gets nextFocusUpId, and initView must run first because
     * it looks up mainUpView and the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            view = inflater.inflate(R.layout.fragment_main_common, container, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.vr_main_common_rl));
            activity = (MainActivity) getActivity();
            mPresenter=onCreatePresenter();
            initData();
            initView();
            initRecyclerView();
            requestData(false);
        return view;
    }
    private final int pageSize=5;
    /**
     * -1 means the total is unknown until the first page arrives; onLoadMoreItems and
     * exeuteKeyEvent compare the loaded count against it.
     */
    private int total_size=-1;

    /**
     * Exceptions are swallowed. With no arguments both fields keep their defaults. If
     * nextFocusUpId is missing, unboxing null throws after columnId is already set, so
     * nextFocusUpId stays NO_ID.
     */
    private void initData(){
        windowHeight= FitViewUtil.getDisplayMetrics(getContext()).heightPixels;
        try {
            Bundle arguments = getArguments();
            this.columnId = (String) arguments.get("columnId");
            nextFocusUpId = (int) arguments.get("nextFocusUpId");
        } catch (Exception e) {

        }
    }

    /**
     * Puts back the scroll listener that onPause removes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (recyclerViewTV!=null){
            recyclerViewTV.setOnScrollListener(onScrollListener);
        }
    }
    /**
     * When paging, the page number comes from UIUtils.getPageNumber using the loaded count and the
     * page size. The cache key joins column, page and size; for example, column "12" and page "3"
     * give "waterfalldata12pagenum3pageSize5".
     */
    private void requestData(boolean isLoadingMore) {
        String pageNum;
        if (isLoadingMore) {
            pageNum = UIUtils.getPageNumber(adapter.getItemCount(), pageSize);
        } else {
            pageNum = "1";
        }
        String dataKey = "waterfalldata" + columnId + "pagenum" + pageNum + "pageSize" + String.valueOf(pageSize);
        mPresenter.getWaterFallData(dataKey,isLoadingMore, columnId,RequestBodyUtils.getWaterFallDataRequestBody(columnId,String.valueOf(pageSize),pageNum));

    }
    private View have_no_data;
    /**
     * A RecyclerViewBridge is installed here only so that initRecyclerView can pass it to UIUtils;
     * mainUpView later switches to an EffectNoDrawBridge.
     */
    private void initView(){
        have_no_data = view.findViewById(R.id.have_no_data);
        mainUpView=(MainUpView) view.findViewById(R.id.mainUpView1);
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();
        //recyclerView
        recyclerViewTV=(RecyclerViewVerticalCenter) view.findViewById(R.id.vr_main_common_rv);
        //动画
        animation_enter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_out);

    }
    /**
     * have_no_data is cast to TextView, so the layout must declare it as one.
     */
    private void haveNoData(String alert_text){
        recyclerViewTV.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
        ((TextView)have_no_data).setText(alert_text);
    }
    private void haveData(){
        recyclerViewTV.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
    }
    @Override
    protected MainCommonConstant.MainCommonPresenter onCreatePresenter() {
        return new MainCommonPresenter(this);
    }

    @Override
    public void showLoading(String loadingType, String msg) {

    }

    @Override
    public void hideLoading(String loadingType) {

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
    }
    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

    }
    /**
     * Requests the next page only when the total is unknown or not yet reached. For example, with
     * total 12, 10 loaded items trigger a request and 12 loaded items do not.
     */
    @Override
    public void onLoadMoreItems() {
        if(total_size == -1 || adapter.getItemCount() != total_size) {
            this.requestData(true);
        }
    }
    @Override
    public void onLoadMoreEnd() {
        recyclerViewTV.setOnLoadMoreComplete();
    }

    /**
     * Lists with fewer than 4 items get no toast. Otherwise a hint that the back key returns to
     * the top is shown, throttled to one every 2 seconds.
     */
    @Override
    public void onAlert() {
        if(layoutManager.getItemCount()<4){
            return;
        }
            if ((System.currentTimeMillis() - alertTime) >= 2000) {
                alertTime = System.currentTimeMillis();
                Toast.makeText(activity, "按返回键可快速回到顶部", Toast.LENGTH_SHORT).show();
            }
    }


    /**
     * New items are appended after the old end. For example, 10 existing plus 5 new gives an
     * insert at 10 with count 5, and the adapter also gets the list and the focused view.
     */
    @Override
    public void onLoadMoreWaterFallDataSuccess(ArrayList<WaterFall> list1) {
        int start = waterFalls.size();
        waterFalls.addAll(list1);
        recyclerViewTV.setOnLoadMoreComplete();
        adapter.notifyItemRangeInserted(start, list1.size(),recyclerViewTV,focusView);
    }
    /**
     * Applied only when create_time differs from the last applied one, so a repeated identical
     * response leaves the list and focus untouched.
     */
    @Override
    public void onFirstGetWaterFallDataSuccess(long create_time, int total, ArrayList<WaterFall> list) {

        if (recordDataTime != create_time) {
            recordDataTime = create_time;
            total_size=total;
            haveData();
            // removeAll with the list itself empties it in place, which keeps the adapter's
            // reference valid.
            waterFalls.removeAll(waterFalls);
            waterFalls.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onErrorLoadMoreWaterFallData(String msg) {
        recyclerViewTV.setOnLoadMoreComplete();
    }

    /**
     * Resetting lets the next first-page response through even if its create_time equals the old
     * one.
     */
    @Override
    public void onErrorFirstGetWaterFallData(String msg) {
        recordDataTime = 0;
        recyclerViewTV.setOnLoadMoreComplete();
    }

    @Override
    public void haveNoWaterFallData() {
        recordDataTime = 0;
        haveNoData("暂无相关数据");
        recyclerViewTV.setOnLoadMoreComplete();
    }

    @Override
    public void haveNoLoadMoreWaterFallData() {
        recyclerViewTV.setOnLoadMoreComplete();
    }
    /**
     * A span of 1 gives one column, and this fragment serves as item, click and paging listener.
     * The layout manager is read back as a GridLayoutManagerTV, which UIUtils must have installed.
     */
    private void initRecyclerView(){
        //recyclerView的适配器
        this.adapter = new WaterFallAdapter((MainActivity) getActivity(), this, waterFalls,this,nextFocusUpId);
        recyclerViewBridge = UIUtils.initRecyclerView(getContext(), mainUpView, recyclerViewBridge, span_count, 0, recyclerViewTV, adapter, pageSize, this, this, this);
        adapter.setRecyclerViewVerticalCenter(recyclerViewTV);
        recyclerViewTV.setUseRVKeyDownEvent(false);
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
        layoutManager = (GridLayoutManagerTV) recyclerViewTV.getLayoutManager();
        recyclerViewTV.setOnScrollListener(onScrollListener);
    }


    /**
     * Ignored entirely while canFocusListener is false. Any exception, such as a missing position
     * tag or a non-ViewGroup item, ends the handler silently partway through.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (canFocusListener){
            try {
                if (hasFocus) {
                    focusView = v;
                    effectNoDrawBridge.setVisibleWidget(false);
                    mainUpView.setFocusView(v, activity.scaleValue);
                    //文字处理
                    startTextView(v);
                    UIUtils.setBorderWidth(v, true);
                    // Only the first NewAnd360CornerView child is checked. On focus, its position
                    // type is set to 1 if its draw type is 1; the blur branch sets it back to 0.
                    ViewGroup vg = (ViewGroup) focusView;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        View view = vg.getChildAt(i);
                        if (view instanceof NewAnd360CornerView) {
                            NewAnd360CornerView ainTouTiao = (NewAnd360CornerView) view;
                            if (ainTouTiao.getIsDrawUpdateJiType() == 1) {
                                ainTouTiao.setDrawUpdateJiPosType(1);
                            }
                            break;
                        }
                    }


                    // Item views must carry both position tags, or the unboxing cast throws and
                    // the catch ends the handler.
                    int position = (int) v.getTag(R.id.waterfall_pos_tag_id);
                    int pos_in_group = (int) v.getTag(R.id.waterfall_pos_vg_tag_id);
                    // Items in row 0 with an in-group position below 7 return here, leaving the
                    // tab bar and scroll position as they are.
                    if (position == 0 && pos_in_group < 7) {
                        return;
                    } else {
                        // Reached only for row 0 with an in-group position of 7 or more: the tab
                        // bar is shown and the fragment records that it did so.
                        if (position < 1) {
                            // 展示顶部导航
                            activity.setTabShowOrHide(true);
                            setCanScrollToCenterOrNot();
                            isTabHostShowing = true;

                        } else {
                            // The first focus on a later row after the tab bar was shown hides it
                            // and returns without centering now. Tall items are centered later at
                            // scroll idle instead; for example, with windowHeight 1080 an item 600
                            // high exceeds 540 and is flagged.
                            if (isTabHostShowing) {
                                activity.setTabShowOrHide(false);
                                setCanScrollToCenterOrNot();
                                isTabHostShowing = false;
                                //当前item高度大于屏幕一半时，滚动停止后进行手动居中显示
                                if(v.getHeight() > windowHeight / 2){
                                    isUseCenter = true;
                                }
                                return;
                            }
                        }
                    }
                    if(canScrollToCenter){
                        recyclerViewTV.smoothToCenter(windowHeight, v, position);
                    }
                } else {
                    // The child scan below walks focusView, the last view that gained focus, not
                    // v.
                    mainUpView.setUnFocusView(v);
                    effectNoDrawBridge.setVisibleWidget(true);
                    //文字处理
                    stopTextView();
                    UIUtils.setBorderWidth(v, false);
                    ViewGroup vg1 = (ViewGroup) focusView;
                    for (int i = 0; i < vg1.getChildCount(); i++) {
                        View view = vg1.getChildAt(i);
                        if (view instanceof NewAnd360CornerView) {
                            NewAnd360CornerView ainTouTiao = (NewAnd360CornerView) view;
                            if (ainTouTiao.getIsDrawUpdateJiType() == 1) {
                                ainTouTiao.setDrawUpdateJiPosType(0);
                            }
                            break;
                        }
                    }

                }
            } catch (Exception e) {

            }
        }

    }
    /**
     * Hides the title again and returns it from marquee to end ellipsis, undoing startTextView.
     */
    private void stopTextView() {
        if (pr_tv != null) {
            pr_tv.clearAnimation();
            pr_tv.setVisibility(View.INVISIBLE);
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }
    /**
     * tv文本滚动进入
     */
    private void startTextView(View v) {
        // Items whose type tag is 5 or 2 return early, leaving any previous pr_tv as it was. For
        // the others, setSelected(true) is what lets the MARQUEE ellipsis scroll.
        if (v == null) {
            return;
        }
        Object tag = v.getTag(R.id.waterfall_type_tag_id);
        if (tag != null && (tag instanceof Integer) && (((Integer) tag) == 5 || ((Integer) tag) == 2)) {
            return;
        }
        if (pr_tv != null) {
            pr_tv.clearAnimation();
        }
        pr_tv = (TextView) v.findViewById(R.id.vod_bottom_name);
        if (pr_tv != null) {
            pr_tv.setAnimation(animation_enter);
            pr_tv.setVisibility(View.VISIBLE);
            pr_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            pr_tv.setSelected(true);
            animation_enter.start();
        }
    }

    /**
     * Returns true only when it starts a load, which tells the caller to consume the key. With
     * pageSize 5: 3 items give false; 7 items (7 % 5 != 0) mean the last page, so focus on index 6
     * ends loading and returns false; 10 items with focus on index 9 and no load running start a
     * load and return true.
     */
    public boolean exeuteKeyEvent() {
        int selectPos=-1;
        try {
            if (focusView==null) {
                return false;
            }
            selectPos = (int) focusView.getTag(R.id.waterfall_pos_tag_id);
            int totalItemCount = recyclerViewTV.getLayoutManager().getItemCount();
            // At the last item, when the loaded count equals the server total, the back-to-top
            // hint is shown.
            if (selectPos>=totalItemCount-1){
                if (totalItemCount==total_size){
                    //已经最后一页
                    onAlert();
                }
            }
            if (totalItemCount<pageSize){
                //数据不足一页
                return false;
            }
            if(totalItemCount%pageSize!=0){
                if (selectPos>=totalItemCount-1){
                    //已经最后一页
                    onLoadMoreEnd();
                }
                return false;
            }
            if (!recyclerViewTV.isLoading()&&selectPos>=totalItemCount-1){
                recyclerViewTV.setLoading(true);
                //继续加载更多数据
                onLoadMoreItems();
                //停止执行遥控器上下键的分页
                return true;
            }

        } catch (Exception e) {

        }
        return false;
    }
    private final int span_count=1;

    /**
     * On idle, it recomputes the centering permission, performs any deferred centering and resumes
     * Glide image loads. While settling, it pauses them so images do not load during a fling.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
                setCanScrollToCenterOrNot();
                if(canScrollToCenter && isUseCenter){
                    recyclerViewTV.scrollToCenterVertical(focusView, ifFromTabVisibleToGone);
                    isUseCenter = false;
                }
                layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();
                Glide.with(MainCommonFragment.this).resumeRequests();
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                isScrolling = true;
                Glide.with(MainCommonFragment.this).pauseRequests();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 是否tab已经显示或隐藏
     */
    private boolean isTabHostShowing = false;
    private boolean canScrollToCenter = false;
    /**
     * Set only when the activity's tab bar is hidden but the fragment still records it as shown;
     * it is passed to scrollToCenterVertical.
     */
    private boolean ifFromTabVisibleToGone = false;
    /**
     * While scrolling, centering is always off. When the activity shows tabs, centering is allowed
     * only if the fragment also records them as shown. When tabs are hidden, it is always allowed,
     * and a mismatch also sets ifFromTabVisibleToGone.
     */
    private void setCanScrollToCenterOrNot() {
        ifFromTabVisibleToGone = false;
        if (isScrolling) {
            canScrollToCenter = false;
        } else {
            if (activity.isTabShowOrNot()) {
                if (isTabHostShowing) {
                    canScrollToCenter = true;
                } else {
                    canScrollToCenter = false;
                }
            } else {
                if (!isTabHostShowing) {
                    canScrollToCenter = true;
                } else {
                    ifFromTabVisibleToGone = true;
                    canScrollToCenter = true;
                }
            }
        }
    }

    // 检查是否隐藏标题处理
    private boolean checkShowOrHideTitle() {
        // Returns true with 2 or fewer items, or when the first visible item is 0 and the focused
        // item is at position 0 or nothing is focused. Otherwise it returns false, and any
        // exception keeps the default true.
        boolean tempCheckShowHide = true;
        try {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (waterFalls.size() <= 2) {
                tempCheckShowHide = true;
            } else if (firstVisibleItemPosition > 0) {
                tempCheckShowHide = false;
            } else if (focusView != null) {
                int[] locations = new int[2];
                focusView.getLocationOnScreen(locations);// y
                int parseInt = (int) focusView.getTag(R.id.waterfall_pos_tag_id);
                if (parseInt == 0) {
                    tempCheckShowHide = true;
                } else {
                    tempCheckShowHide = false;
                }
            } else {
                tempCheckShowHide = true;
            }
        } catch (Exception e) {

        }
        return tempCheckShowHide;
    }

    public void scrollTo0() {
        // Scrolls up by a huge distance so the list reaches the top from any offset. Clearing
        // focusView makes exeuteKeyEvent return false until an item gains focus again.
        recyclerViewTV.scrollBy(0,-2000000000);
        focusView = null;
    }
    public void makeItem0RequestFocus() {
        //这个Item0会是自身或是自身的子View
        View firstFocusView = getFirstFocusView(recyclerViewTV);
        if (firstFocusView != null) {
            firstFocusView.requestFocus();
        }
    }
    /**
     * When false, onFocusChange ignores every focus event, including the highlight, tab bar and
     * centering handling.
     */
    private boolean canFocusListener=true;
    public void setCanFocusListener(boolean isFocusListener) {
        this.canFocusListener = isFocusListener;
    }
    /**
     * 查找自身或子View中第一个可获取焦点的View
     */
    public View getFirstFocusView(View view) {
        // Depth-first and pre-order: the view itself wins over its children, and null comes back
        // when nothing in the tree is focusable.
        if (view == null){
            return null;
        }
        if (view.isFocusable()){
            return view;
        }
        if (!(view instanceof  ViewGroup)){
            return null;
        }
        ViewGroup tempView = (ViewGroup) view;
        for (int i = 0; i < tempView.getChildCount(); i++) {
            View child = tempView.getChildAt(i);
            View view2 = getFirstFocusView(child);
            if (null!=view2){
                return view2;
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        // Stops any fling and detaches the listener; onResume attaches it again.
        recyclerViewTV.stopScroll();
        recyclerViewTV.setOnScrollListener(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops a running title animation before the list's own scroll callbacks are removed.
        if (pr_tv!=null){
            pr_tv.clearAnimation();
        }
        recyclerViewTV.removeScrollCallBack();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
