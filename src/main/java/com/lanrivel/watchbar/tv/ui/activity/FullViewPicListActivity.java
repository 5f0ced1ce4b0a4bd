/*
 * Shows a paged grid of images for one column, with two horizontal filter rows above it: a tag row
 * and a classify row whose entries depend on the chosen tag. onCreate reads the intent extras,
 * builds the views and adapters, then asks the presenter for the first page for title_id. Replies
 * come back through the VrVodView callbacks, which fill the images list, the tag row and the
 * classify row and then end the grid's load-more state. Clicking a filter entry clears the grid
 * and requests again with that entry's id. That id is kept in loadMoreId, so scrolling to the end
 * pages within the current filter.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.FullPicCityAdapter;
import com.lanrivel.watchbar.tv.adapter.FullViewPicAdapter;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.FullViewClassifyEntity;
import com.lanrivel.watchbar.tv.bean.FullViewImageBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.lanrivel.watchbar.tv.mvp.contract.VrVodContract;
import com.lanrivel.watchbar.tv.mvp.presenter.VrVodPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class FullViewPicListActivity extends BaseActivity<VrVodContract.VrVodPresenter> implements View.OnClickListener, RecyclerViewTV.OnItemListener, VrVodContract.VrVodView, RecyclerViewTV.OnItemClickListener, RecyclerViewTV.PagingableListener {


    /**
     * id only goes into the request cache key; title_id is the column's root id and serves as the
     * first load id and as the id of every initial "全部" entry.
     */
    private String id, title_id;
    /**
     * Id that load-more requests use. It starts as title_id and is replaced on each filter click,
     * so onLoadMoreItems continues the filter the user last chose.
     */
    private String loadMoreId;
    private MainUpView mainUpView1;
    private RecyclerViewTV vr_vod_rv_content, rv_city01, rv_city02;
    private RecyclerViewBridge recyclerViewBridge;
    private ArrayList<RecommendVOD> vods = new ArrayList<>();
    private FullViewPicAdapter adapter;
    /**
     * Used both as the requested page size and by UIUtils.getPageNumber to turn a list size into a
     * page number.
     */
    private final int pageSize = 15;
    /**
     * -1 means no total has arrived yet; onLoadMoreItems then always asks for more.
     */
    private int total_size = -1;
    private TextView have_no_data;
    /**
     * One-based index of the focused grid item, shown as "第N张"; -1 until something is selected.
     */
    private int now_selected_movie_num = -1;
    String sort_name = null;
    private TextView tv_num_now;
    private TextView tv_totoal;
    private TextView pre_tv;
    /**
     * Last focused grid item; onItemPreSelected takes its frame and caption away before focus
     * moves on.
     */
    private View oldView;
    Animation animation_enter;
    Animation animation_out;
    private int span_count = 3;
    private LinearLayoutManager ll01;
    private LinearLayoutManager ll02;
    private FullPicCityAdapter fullPicCityAdapter01;
    private FullPicCityAdapter fullPicCityAdapter02;
    private ArrayList<String> citys01 = new ArrayList<>();
    private ArrayList<String> citys02 = new ArrayList<>();
    private ArrayList<FullViewImageBean> images = new ArrayList<>();
    private ArrayList<FullViewCityImageEntity.DataBean.TagsBean> tags = new ArrayList<>();
    private ArrayList<Sort> classifys = new ArrayList<>();
    private GeneralAdapter generalAdapter01;
    /**
     * Stays true until the first non-paged reply that carries tags has filled both filter rows, so
     * later replies do not rebuild them.
     */
    private boolean isFirst = true;
    /**
     * One flag per tag, true only at the clicked index, handed to the tag adapter to mark the
     * selection.
     */
    private List<Boolean> cityBooleens = new ArrayList<>();
    /**
     * Id of the currently chosen tag, used as the id of the "全部" entry in the classify row.
     */
    private String city_classify_id;
    private List<Boolean> classifyBooleens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view_pic_list);
        // Order matters: initView reads sort_name set by initData, and requestData touches the
        // adapter and counters built by initView and initRecyclerView, so the request must come
        // after both.
        initData();
        initView();
        initRecyclerView();
        initListener();
        requestData(false, title_id);
        initFocusBorder();
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
    }

    private void initData() {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title_id = intent.getStringExtra("title_id");
        loadMoreId = title_id;
        sort_name = intent.getStringExtra("name");
        city_classify_id = title_id;

    }

    private void initFocusBorder() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.item_full_pic_main);
        openFocusBorder(true, ids, null);
    }


    /**
     * 获取当前栏目内容的视频列表
     * id(column_id),title_id(title_id）
     */
    private void queryVODListData(boolean isLoadMore, String loadId) {
        // The page number is derived from the current size of images, and the cache key joins id,
        // title_id, loadId and that page, so each filter and page gets its own key.
        mPresenter.getFullViewPicCity(UIUtils.getPageNumber(images, pageSize), isLoadMore, "get_second_sort_data_key" + id + "title_id" + title_id + "loadId" + loadId + "pagenumber" + UIUtils.getPageNumber(images, pageSize),
                RequestBodyUtils.getWaterFallDataRequestBody(loadId, pageSize + "", UIUtils.getPageNumber(images, pageSize)));
    }

    /**
     * 获取分类数据
     */
    private void queryFullViewPicClassify(String columnsId) {
        mPresenter.getFullViewPicCityClassifys("getFullViewPicCityClassifys" + columnsId, RequestBodyUtils.getCityClassifyDataReqestBody(columnsId));
    }

    private void requestData(boolean isLoadMore, String loadId) {


        // A fresh (non-paged) load resets the counters and clears both lists, then refreshes the
        // grid before the request goes out, so stale items disappear while the reply is pending.
        if (!isLoadMore) {

            tv_num_now.setText("");
            tv_totoal.setText("");
            now_selected_movie_num = -1;
            total_size = -1;
            vods.removeAll(vods);
            images.removeAll(images);
            adapter.notifyDataSetChanged();
        }
        have_no_data.setVisibility(View.GONE);
        queryVODListData(isLoadMore, loadId);
    }

    private void initView() {

        TextView tvName = (TextView) findViewById(R.id.inclue_title_tv_name);
        tvName.setText(sort_name);
        vr_vod_rv_content = (RecyclerViewTV) findViewById(R.id.vr_vod_rv_content);
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        have_no_data = (TextView) findViewById(R.id.have_no_data);
        tv_totoal = (TextView) findViewById(R.id.tv_totoal);
        tv_num_now = (TextView) findViewById(R.id.tv_num_now);
        tv_totoal.setText("共0张");
        tv_num_now.setText("第0张");
        animation_enter = AnimationUtils.loadAnimation(this, R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(this, R.anim.anim_title_out);


    }

    @Override
    public void onClick(View v) {

    }

    private void initRecyclerView() {
        adapter = new FullViewPicAdapter(this, vods);
        adapter.setImages(images);
        // UIUtils builds the 3-column grid with the focus frame and page size, and this activity
        // is passed as the item, click and paging listener.
        recyclerViewBridge = UIUtils.initRecyclerView(this, mainUpView1, recyclerViewBridge, span_count, 0, vr_vod_rv_content, adapter, pageSize, this, this, this);
        rv_city01 = (RecyclerViewTV) findViewById(R.id.rv_city01);
        rv_city02 = (RecyclerViewTV) findViewById(R.id.rv_city02);
        // The string argument tells the two FullPicCityAdapter instances apart; the first is fed
        // tags, the second classifys.
        fullPicCityAdapter01 = new FullPicCityAdapter(this, "rv_city01");
        fullPicCityAdapter01.setTags(tags);
        generalAdapter01 = new GeneralAdapter(fullPicCityAdapter01);
        fullPicCityAdapter02 = new FullPicCityAdapter(this, "rv_city02");
        fullPicCityAdapter02.setClassifys(classifys, false);
        GeneralAdapter generalAdapter02 = new GeneralAdapter(fullPicCityAdapter02);
        ll01 = new LinearLayoutManager(this);
        ll01.setOrientation(LinearLayoutManager.HORIZONTAL);
        ll02 = new LinearLayoutManager(this);
        ll02.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_city01.setLayoutManager(ll01);
        rv_city02.setLayoutManager(ll02);
        rv_city01.setAdapter(generalAdapter01);
        rv_city02.setAdapter(generalAdapter02);


    }

    private void initListener() {
        // The cast relies on UIUtils having installed a GridLayoutManagerTV; the scroll listener
        // below captures this manager.
        GridLayoutManagerTV layoutManager = (GridLayoutManagerTV) vr_vod_rv_content.getLayoutManager();
        vr_vod_rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops with the first item visible again, both filter rows are
                // shown again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition <= 0) {
                        FullViewPicListActivity.this.rv_city01.setVisibility(View.VISIBLE);
                        FullViewPicListActivity.this.rv_city02.setVisibility(View.VISIBLE);
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The filter rows are hidden only after scrolling past the first item and when
                // there are more than 3 items, i.e. more than one 3-column row; with 3 or fewer
                // items they stay visible.
                if (firstVisibleItemPosition > 0) {
                    if (layoutManager.getItemCount() > 3) {
                        FullViewPicListActivity.this.rv_city01.setVisibility(View.GONE);
                        FullViewPicListActivity.this.rv_city02.setVisibility(View.GONE);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rv_city01.setOnItemListener(this);
        rv_city01.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // An activated item is the current selection, so clicking it again triggers no
                // reload.
                if (!itemView.isActivated()) {
                    if (tags != null && tags.size() > 0) {
                        cityBooleens.removeAll(cityBooleens);
                        // Rebuilds the selection flags from scratch; with 4 tags and a click at
                        // position 2 this yields [false, false, true, false].
                        for (int i = 0; i < tags.size(); i++) {
                            if (i == position) {
                                cityBooleens.add(true);
                            } else {
                                cityBooleens.add(false);
                            }
                        }
                        fullPicCityAdapter01.setCityBooleans(cityBooleens);
                        FullViewCityImageEntity.DataBean.TagsBean tagsBean = tags.get(position);
                        String id = tagsBean.getId();
                        if (!TextUtils.isEmpty(id)) {
                            city_classify_id = id;
                            // Only the "全部" tag carries title_id. Choosing it skips the classify
                            // request and leaves the classify row with a single "全部" entry for
                            // that id.
                            if (!city_classify_id.equals(title_id)) {//获取二级分类
                                queryFullViewPicClassify(id);
                            } else {//没有二级分类，右侧列表只显示全部
                                classifys.clear();
                                classifys.add(new Sort(id, "全部"));
                                fullPicCityAdapter02.notifyDataSetChanged();
                            }
                            // loadMoreId is updated before the reload so later paging uses this
                            // tag's id.
                            loadMoreId = id;
                            images.removeAll(images);
                            requestData(false, id);


                        }
                    }
                }

            }
        });
        rv_city02.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

                if (!itemView.isActivated()) {
                    if (classifys != null && classifys.size() > 0) {
                        classifyBooleens.removeAll(classifyBooleens);
                        for (int i = 0; i < classifys.size(); i++) {
                            if (i == position) {
                                classifyBooleens.add(true);
                            } else {
                                classifyBooleens.add(false);
                            }
                        }

                        // Same one-true-flag scheme as the tag row, applied to the classify
                        // entries.
                        fullPicCityAdapter02.setClassifyBooleans(classifyBooleens, true);

                        String id = classifys.get(position).getId();
                        loadMoreId = id;
                        if (!TextUtils.isEmpty(id)) {//请求分类下图片接口
                            images.removeAll(images);
                            requestData(false, id);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Only the tag row and the grid report here; items from the tag row are skipped, so the
        // moving frame and caption apply to grid items.
        if (parent != rv_city01) {
            recyclerViewBridge.setUnFocusView(oldView);
            pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
            if (pre_tv != null) {
                pre_tv.clearAnimation();
                pre_tv.setVisibility(View.INVISIBLE);
                pre_tv.setEllipsize(TextUtils.TruncateAt.END);
            }
            UIUtils.setBorderWidth(itemView, false);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (parent != rv_city01) {
            recyclerViewBridge.setFocusView(itemView, 1.1f);
            // position is zero-based, so the first item reads "第1张".
            now_selected_movie_num = position + 1;
            tv_num_now.setText("第" + now_selected_movie_num + "张");
            oldView = itemView;
            pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
            if (pre_tv != null) {
                pre_tv.clearAnimation();
                // The caption of the focused item gets the enter animation and a marquee;
                // onItemPreSelected hides it again with END ellipsis.
                pre_tv.setAnimation(animation_enter);
                pre_tv.setVisibility(View.VISIBLE);
                pre_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                animation_enter.start();
            }
            UIUtils.setBorderWidth(itemView, true);
        }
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
        errorAlert(msg, true);
        // On a failed request each filter row is given at least a "全部" entry for title_id, so
        // neither row is left empty.
        if (tags != null && tags.size() <= 0) {
            tags.add(0, new FullViewCityImageEntity.DataBean.TagsBean(title_id, 0, "全部"));
            fullPicCityAdapter01.notifyDataSetChanged();
        }
        if (classifys != null && classifys.size() <= 0) {
            classifys.add(0, new Sort(title_id, "全部"));
            fullPicCityAdapter02.notifyDataSetChanged();
        }
        // Ends the grid's pending load-more state even after an error.
        vr_vod_rv_content.setOnLoadMoreComplete();
    }

    @Override
    public void hideLoading() {
        cancle();
    }


    /**
     * 栏目分类内容视频列表
     */

    @Override
    public void onSuccessVrVod(String request_pN, boolean isLoadMore, int total, ArrayList<RecommendVOD> recommendVODS) {

        // The reply is applied only when its page number equals the page computed from the current
        // size of vods.
        int page = Integer.parseInt(request_pN);
        String pn = UIUtils.getPageNumber(vods, pageSize);
        if (page == Integer.parseInt(pn)) {
            total_size = total;
            tv_totoal.setText("" + total_size);

            int positionStart = vods.size();
            if (isLoadMore) {
                vods.addAll(recommendVODS);
                adapter.notifyItemRangeInserted(positionStart, vods.size() - positionStart, vr_vod_rv_content);
            } else {
                vods.removeAll(vods);
                vods.addAll(recommendVODS);
                adapter.notifyDataSetChanged();
            }
            vr_vod_rv_content.setOnLoadMoreComplete();
        }
    }

    @Override
    public void onSuccessCityImageVod(String request_pN, boolean isLoadMore, int total, FullViewCityImageEntity entity) {

        if (entity != null && entity.getData() != null) {
            FullViewCityImageEntity.DataBean dataBean = entity.getData();
            // A paged reply is taken only if its page still matches the page the current images
            // expect, so a reply sent before the filter changed is dropped.
            if (dataBean.getImages() != null && (!isLoadMore || Integer.parseInt(request_pN) == Integer.parseInt(UIUtils.getPageNumber(images, pageSize)))) {
                vr_vod_rv_content.setVisibility(View.VISIBLE);
                have_no_data.setVisibility(View.GONE);
                ArrayList<FullViewImageBean> dataBeanList = dataBean.getImages();
                total_size = total;
                // The focused-item counter is reset because the list content has just changed.
                tv_num_now.setText("第0张");
                tv_totoal.setText("共" + total_size + "张");
                int positionStart = images.size();
                // Paged replies are appended and only the new range is announced. A fresh load
                // replaces the whole list.
                if (isLoadMore) {
                    images.addAll(dataBeanList);
                    adapter.notifyItemRangeInserted(positionStart, images.size() - positionStart, vr_vod_rv_content);
                } else {
                    images.removeAll(images);
                    images.addAll(dataBeanList);
                    adapter.notifyDataSetChanged();
                }

            }
            // Tags arrive with the first fresh load only. The tag row is rebuilt with "全部" at
            // index 0, and the classify row is reset to a single "全部" entry.
            if (!isLoadMore && isFirst && dataBean.getTags() != null) {
                ArrayList<FullViewCityImageEntity.DataBean.TagsBean> tagsBean = dataBean.getTags();
                tags.removeAll(tags);
                tags.add(0, new FullViewCityImageEntity.DataBean.TagsBean(title_id, 0, "全部"));
                tags.addAll(tagsBean);
                fullPicCityAdapter01.setTags(tags);
                fullPicCityAdapter01.notifyDataSetChanged();

                classifys.removeAll(classifys);
                classifys.add(0, new Sort(title_id, "全部"));
                fullPicCityAdapter02.setClassifys(classifys, false);
                fullPicCityAdapter02.notifyDataSetChanged();
                isFirst = false;


            }

        }
        // Runs whether or not the reply was applied, so a dropped or empty reply still ends the
        // load-more state.
        vr_vod_rv_content.setOnLoadMoreComplete();
    }


    @Override
    public void haveNoVODData(boolean isLoadMore) {
        // Only an empty fresh load shows the empty view; an empty later page leaves the items
        // already shown.
        if (!isLoadMore) {
            haveNoData();
        }
    }

    @Override
    public void onSucessClassify(FullViewClassifyEntity entity) {
        if (entity != null && entity.getData() != null) {

            rv_city02.setVisibility(View.VISIBLE);
            classifys.removeAll(classifys);
            // The "全部" entry uses the chosen tag's id, so selecting it loads everything under that
            // tag.
            classifys.add(0, new Sort(city_classify_id, "全部"));
            classifys.addAll(entity.getData().getColumns());
            fullPicCityAdapter02.setClassifys(classifys, false);
            fullPicCityAdapter02.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorClassify(String msg) {
        // On error the classify row still shows a "全部" entry for the chosen tag.
        rv_city02.setVisibility(View.VISIBLE);
        classifys.removeAll(classifys);
        classifys.add(0, new Sort(city_classify_id, "全部"));
        fullPicCityAdapter02.setClassifys(classifys, false);
        fullPicCityAdapter02.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.removeTimeListener(this);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
        }
        // Detaches this activity as the grid's item listener before the base class tears down.
        vr_vod_rv_content.setOnItemListener(null);
        super.onDestroy();
    }

    private void haveNoData() {
        tv_num_now.setText("");
        tv_totoal.setText("");
        vr_vod_rv_content.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

        // position indexes images directly, since the grid is backed by that list.
        FullViewImageBean vod = images.get(position);
        if (vod != null) {
            Intent intent = new Intent(this, DetailFullPicActivity.class);
            intent.putExtra("id", vod.getId());
            startActivity(intent);

        }

    }

    @Override
    public void onAlert() {

    }

    @Override
    public void onLoadMoreItems() {


        // More is requested while no total is known or the adapter holds fewer items than the
        // total; with a total of 40 and 30 shown it loads, and at 40 it stops.
        if (total_size == -1 || adapter.getItemCount() != total_size) {
            requestData(true, loadMoreId);
        }
    }

    @Override
    public void onLoadMoreEnd() {
    }

    @Override
    public void onTimeChanged(String nowTime) {
        // The view is looked up on each tick rather than kept in a field.
        TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
        super.setTime(textView, nowTime);

    }


    @Override
    protected VrVodContract.VrVodPresenter onCreatePresenter() {
        return new VrVodPresenter(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity, and the key is still passed to the base class
            // afterwards.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


}
