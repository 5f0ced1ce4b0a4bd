/*
 * Builds the home page's stacked rows for a TV leanback list. Each WaterFall becomes one row, and
 * its type picks a layout bound either through HeaderViewHolder or through ContentViewHolder.
 * Binding walks the row's child views in order and pairs the i-th item view with the i-th Water
 * entry. It copies the entry's fields into view tags, draws badges and pictures, and hides
 * children that have no data. Focusable children share one focus listener and pass clicks to
 * MainActivity.afterClick. Only the first row receives the caller's nextFocusUpId, and every
 * notify call needs the GeneralAdapter given through setAdapter.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.WaterFall;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.fragment.MainCommonFragment;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.lanrivel.watchbar.tv.view.RecyclerViewVerticalCenter;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

/**
 * 首页：瀑布流适配器
 */
public class WaterFallAdapter extends OpenPresenter {
    /**
     * Row type codes returned by WaterFall.getType and used as view types. HEADER_GOODCHOICE and
     * HEADER_COMMON have the same values, 1 and 2, as RECOMMEND_TYPE and SECTIONS_TYPE. That is
     * why onCreateViewHolder, which switches on the latter pair, and setNextFocusUpId, which
     * switches on the former, match the same rows.
     */
    public static final int HEADER_GOODCHOICE = 1;//精选推荐标题
    public static final int HEADER_COMMON = 2;//信息标题
    public static final int TEMPLATE_1 = 3;//隐形4V1模板
    public static final int TEMPLATE_2 = 4;//明显4V1模板
    public static final int TEMPLATE_3 = 5;//模板3
    public static final int TEMPLATE_4 = 6;//模板4
    public static final int TEMPLATE_5_1 = 7;//模板5_1:"我的钱包"模板
    public static final int TEMPLATE_5_2 = 8;//模板5_2:"我的签到"模板
    public static final int TEMPLATE_6 = 9;//模板6:"个人中心"模板
    public static final int TEMPLATE_7 = 10;//模板7:"运动赛程"模板
    public static final int TEMPLATE_8_1 = 11;//"新的3沙面"模板
    public static final int TEMPLATE_8_2 = 12;//"新的热推"模板
    public static final int TEMPLATE_9 = 13;//"新的vip"模板
    public static final int TEMPLATE_10 = 14;//模板10
    public static final int TEMPLATE_20 = 20;//直播

    /**
     * Content kind codes. Their values overlap the template codes above (3 is both TEMPLATE_1 and
     * ADS_TYPE), and MOVIE_TYPE and FULL_PIC_TYPE are both 10, so a value alone cannot tell them
     * apart.
     */
    public static final int RECOMMEND_TYPE = 1;//精选推荐
    public static final int SECTIONS_TYPE = 2;//信息
    public static final int ADS_TYPE = 3;//广告
    public static final int SORT_TYPE = 4;//分类
    public static final int ACTIVITY_TYPE = 5;//活动
    public static final int PERSON_CENTER_TYPE = 6;//应该是个人中心
    public static final int MY_WALLET_TYPE = 7;//钱包
    public static final int MY_SIGN_TYPE = 8;//应该是签到
    public static final int CHANGE_SCORE_TYPE = 9;//改变我的积分
    public static final int MOVIE_TYPE = 10;//电影
    public static final int FULL_PIC_TYPE = 10;//专题 跟电影一样
    public static final int LIVE_TYPE = 18;//直播
    public static final int LOADING_MORE_TYPE = 100;

    private GeneralAdapter mAdapter;
    private Fragment mFragment;
    private MainActivity mainActivity;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * The constructor replaces this with the caller's list reference. Later edits the caller makes
     * to that list appear after the next notify call.
     */
    private ArrayList<WaterFall> mWaterFalls = new ArrayList<>();
    /**
     * Up-focus target for the first row. -1 equals View.NO_ID, meaning no explicit target.
     */
    private int nextFocusUpId = -1;
    private RecyclerViewVerticalCenter recyclerViewVerticalCenter;

    public WaterFallAdapter(MainActivity mainActivity, Fragment mFragment, ArrayList<WaterFall> mWaterFalls, View.OnFocusChangeListener onFocusChangeListener, int nextFocusUpId) {
        this.mWaterFalls = mWaterFalls;
        this.mFragment = mFragment;
        this.mainActivity = mainActivity;
        this.onFocusChangeListener = onFocusChangeListener;
        this.nextFocusUpId = nextFocusUpId;
    }

    public void setRecyclerViewVerticalCenter(RecyclerViewVerticalCenter recyclerViewVerticalCenter) {
        this.recyclerViewVerticalCenter = recyclerViewVerticalCenter;
    }

    /**
     * Holds a template row: an optional title text and a container whose direct children are the
     * item slots. Listeners are attached once, at creation, and survive every rebind.
     */
    class ContentViewHolder extends ViewHolder {
        private View item_view;
        private TextView waterfall_tv;
        private ViewGroup waterfall_rl;

        public ContentViewHolder(View itemView) {
            super(itemView);
            item_view = itemView;
            initView();
            setListener();
        }

        /**
         * Every direct child gets the shared focus listener and a click handler, whatever its
         * class.
         */
        private void setListener() {
            for (int i = 0; i < waterfall_rl.getChildCount(); i++) {
                waterfall_rl.getChildAt(i).setOnFocusChangeListener(onFocusChangeListener);
                waterfall_rl.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.afterClick(v);
                    }
                });
            }
        }

        /**
         * Must run before setListener, which reads waterfall_rl. Every template layout therefore
         * needs a waterfall_rl container.
         */
        private void initView() {
            waterfall_tv = (TextView) item_view.findViewById(R.id.waterfall_tv);
            waterfall_rl = (ViewGroup) item_view.findViewById(R.id.waterfall_rl);
        }
    }

    /**
     * Holds a header row whose items sit directly in waterfall_main. type is the view type the
     * holder was created for.
     */
    class HeaderViewHolder extends ViewHolder {
        private int type;
        private View item_view;
        private ViewGroup waterfall_main;

        public HeaderViewHolder(View itemView, int type) {
            super(itemView);
            item_view = itemView;
            this.type = type;
            initView();
        }

        private void initView() {
            waterfall_main = (ViewGroup) item_view.findViewById(R.id.waterfall_main);
            for (int i = 0; i < waterfall_main.getChildCount(); i++) {
                View childView = waterfall_main.getChildAt(i);
                // In HEADER_COMMON layouts, children at indexes 2 to 6 (five children) each tag
                // the first NewAnd360CornerView they contain with the focus-border tag. Children
                // 0, 1 and any past 6 get no tag.
                if (HEADER_COMMON == type) {
                    if (i > 1 && i < 7) {
                        if (childView instanceof ViewGroup) {
                            ViewGroup temp_vp = (ViewGroup) childView;
                            for (int j = 0; j < temp_vp.getChildCount(); j++) {
                                if (temp_vp.getChildAt(j) instanceof NewAnd360CornerView) {
                                    temp_vp.getChildAt(j).setTag(R.id.focusBorder_tag_id, Application.getInstance().getResources().
                                            getString(R.string.focusBorder_tag));
                                    break;
                                }
                            }
                        }
                    }
                }
                // Here only ReflectItemView children get listeners, unlike ContentViewHolder,
                // which wires every child.
                if (childView instanceof ReflectItemView) {
                    ReflectItemView reflectItemView = (ReflectItemView) childView;
                    reflectItemView.setOnFocusChangeListener(onFocusChangeListener);
                    reflectItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.afterClick(v);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mWaterFalls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data. A type onCreateViewHolder does not know
        // still gets a holder through its default layout.
        return mWaterFalls.get(position).getType();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts rows and then returns focus to the item that had it. It uses the row position and
     * slot index that setData stored as tags on that item, plus the id of the item's parent
     * container. When the fragment is a MainCommonFragment, its focus listener is off while
     * setDefaultSelect runs and on again afterwards. A null focusView, a missing tag (a null
     * unboxed to int) or a parent that is not a ViewGroup throws. The catch then leaves focus
     * where it is.
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV water_fall_rv, View focusView) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        try {
            ViewParent view_parent = focusView.getParent();
            ViewGroup temp_vp = (ViewGroup) view_parent;

            int item_pos = (int) focusView.getTag(R.id.waterfall_pos_tag_id);
            int item_view_pos = (int) focusView.getTag(R.id.waterfall_pos_vg_tag_id);
            if (mFragment instanceof MainCommonFragment)
                ((MainCommonFragment) mFragment).setCanFocusListener(false);
            water_fall_rv.setDefaultSelect(item_pos, item_view_pos, temp_vp.getId());
            if (mFragment instanceof MainCommonFragment)
                ((MainCommonFragment) mFragment).setCanFocusListener(true);
        } catch (Exception e) {

        }
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        boolean isHeaderViewHolder = false;
        int layoutId = 0;
        // Types 1 and 2 create header holders. Every other type creates a ContentViewHolder, and
        // unknown types fall back to the first template's layout.
        switch (viewType) {
            case RECOMMEND_TYPE: {//精选推荐标题
                layoutId = R.layout.item_waterfall_header_goodchoice;
                isHeaderViewHolder = true;
                break;
            }
            case SECTIONS_TYPE: {//信息标题
                layoutId = R.layout.item_waterfall_header_common;
                isHeaderViewHolder = true;
                break;
            }
            case TEMPLATE_1: {//隐形4V1模板
                layoutId = R.layout.item_waterfall_01;
                break;
            }
            case TEMPLATE_2: {//明显4V1模板
                layoutId = R.layout.item_waterfall_02;
                break;
            }
            case TEMPLATE_3: {//模板3
                layoutId = R.layout.item_waterfall_03;
                break;
            }
            case TEMPLATE_4: {//"热推"模板
                layoutId = R.layout.item_waterfall_04;
                break;
            }
            case TEMPLATE_5_1: {//"我的钱包"模板
                layoutId = R.layout.item_waterfall_05_1;
                break;
            }
            case TEMPLATE_5_2: {//"我的签到"模板
                layoutId = R.layout.item_waterfall_05_2;
                break;
            }
            case TEMPLATE_6: {//"个人中心"模板
                layoutId = R.layout.item_waterfall_06;
                break;
            }
            case TEMPLATE_7: {//"运动赛程"模板
                layoutId = R.layout.item_waterfall_07;
                break;
            }
            case TEMPLATE_8_1: {//"新的3沙面"模板
                layoutId = R.layout.item_waterfall_08_1;
                break;
            }
            case TEMPLATE_8_2: {//"新的热推"模板
                layoutId = R.layout.item_waterfall_08_2;
                break;
            }
            case TEMPLATE_9: {//"新的vip"
                layoutId = R.layout.item_waterfall_09;
                break;
            }
            case TEMPLATE_10: {//模板10 滑动展示的
                layoutId = R.layout.item_waterfall_10;
                break;
            }
            case TEMPLATE_20: {//直播
                layoutId = R.layout.item_waterfall_20;
                break;
            }
            default: {
                layoutId = R.layout.item_waterfall_01;
                break;
            }
        }
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Every layout used here must contain waterfall_main, because it is scaled before the
        // holder looks up its children.
        ViewGroup temp_vp = (ViewGroup) view.findViewById(R.id.waterfall_main);
        FitViewUtil.scaleContentView(temp_vp);
        if (isHeaderViewHolder) {
            return new HeaderViewHolder(view, viewType);
        } else {
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Holders are recycled, so rows other than the first are reset to -1. Otherwise they could
        // keep the first row's up target.
        if (position == 0) {
            setNextFocusUpId(viewHolder, nextFocusUpId);
        } else {
            setNextFocusUpId(viewHolder, -1);
        }
        if (viewHolder instanceof HeaderViewHolder) {
            setHeaderData(viewHolder, position);
        } else if (viewHolder instanceof ContentViewHolder) {
            setContentData((ContentViewHolder) viewHolder, position);
        }
    }

    /**
     * Which children get the target depends on the view type of row 0, not on the holder being
     * bound. Passing -1 clears the same children.
     */
    private void setNextFocusUpId(ViewHolder viewHolder, int nextFocusUpId) {
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            ViewGroup temp_vp = headerViewHolder.waterfall_main;
            if (temp_vp != null) {
                for (int i = 0; i < temp_vp.getChildCount(); i++) {
                    // The switch sits inside the loop, so each child index is checked against that
                    // header type's limit. HEADER_COMMON sets children 0 and 1, HEADER_GOODCHOICE
                    // sets children 0 to 2, and any other first-row type sets none.
                    switch (getItemViewType(0)) {
                        case WaterFallAdapter.HEADER_COMMON: {
                            if (i == 0 || i == 1) {
                                View temp_view = temp_vp.getChildAt(i);
                                temp_view.setNextFocusUpId(nextFocusUpId);
                            }
                            break;
                        }
                        case WaterFallAdapter.HEADER_GOODCHOICE: {
                            if (i < 3) {
                                View temp_view = temp_vp.getChildAt(i);
                                temp_view.setNextFocusUpId(nextFocusUpId);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        } else if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            ViewGroup temp_vp = contentViewHolder.waterfall_rl;
            // The first row's template decides how many leading children get the target: all of
            // them for templates 1 to 4 and 5_1, the first 3 for 5_2, 6, 7 and 8_2, the first 4
            // for 8_1 and 9, the first 5 for 10, and all for anything else. For example,
            // TEMPLATE_9 with 6 children sets children 0 to 3, and children 4 and 5 keep their
            // earlier target.
            switch (getItemViewType(0)) {
                case WaterFallAdapter.TEMPLATE_3:
                case WaterFallAdapter.TEMPLATE_4:
                case WaterFallAdapter.TEMPLATE_2:
                case WaterFallAdapter.TEMPLATE_1:
                case WaterFallAdapter.TEMPLATE_5_1: {
                    for (int i = 0; i < temp_vp.getChildCount(); i++) {
                        View temp_view = temp_vp.getChildAt(i);
                        temp_view.setNextFocusUpId(nextFocusUpId);
                    }
                    break;
                }
                case WaterFallAdapter.TEMPLATE_5_2:
                case WaterFallAdapter.TEMPLATE_6:
                case WaterFallAdapter.TEMPLATE_7:
                case WaterFallAdapter.TEMPLATE_8_2: {
                    for (int i = 0; i < temp_vp.getChildCount(); i++) {
                        if (i < 3) {
                            View temp_view = temp_vp.getChildAt(i);
                            temp_view.setNextFocusUpId(nextFocusUpId);
                        }
                    }
                    break;
                }
                case WaterFallAdapter.TEMPLATE_8_1:
                case WaterFallAdapter.TEMPLATE_9: {
                    for (int i = 0; i < temp_vp.getChildCount(); i++) {
                        if (i < 4) {
                            View temp_view = temp_vp.getChildAt(i);
                            temp_view.setNextFocusUpId(nextFocusUpId);
                        }
                    }
                    break;
                }
                case WaterFallAdapter.TEMPLATE_10: {
                    for (int i = 0; i < temp_vp.getChildCount(); i++) {
                        if (i < 5) {
                            View temp_view = temp_vp.getChildAt(i);
                            temp_view.setNextFocusUpId(nextFocusUpId);
                        }
                    }
                    break;
                }
                default: {
                    for (int i = 0; i < temp_vp.getChildCount(); i++) {
                        View temp_view = temp_vp.getChildAt(i);
                        temp_view.setNextFocusUpId(nextFocusUpId);
                    }
                    break;
                }
            }
        }
    }

    private void setHeaderData(ViewHolder viewHolder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        // The size check stops an out-of-range position from throwing. Headers have no title view,
        // so setData receives null for it.
        if (mWaterFalls != null && mWaterFalls.size() > position) {
            final WaterFall waterFall = mWaterFalls.get(position);
            setData(waterFall, null, headerViewHolder.waterfall_main, position);
        }
    }

    private void setContentData(ContentViewHolder contentViewHolder, int position) {
        if (mWaterFalls != null && mWaterFalls.size() > position) {
            final WaterFall waterFall = mWaterFalls.get(position);
            TextView waterfall_tv = contentViewHolder.waterfall_tv;
            ViewGroup waterfall_rl = contentViewHolder.waterfall_rl;
            setData(waterFall, waterfall_tv, waterfall_rl, position);
        }
    }

    /**
     * Binds one WaterFall into a row's item container. A null row or an empty Water list goes to
     * haveNoData and returns. Otherwise the title and container are made visible and the
     * container's children are walked by index.
     */
    private void setData(WaterFall waterFall, TextView waterfall_tv, ViewGroup waterfall_rl, int position) {

        if (waterFall == null) {
            haveNoData(waterfall_tv, waterfall_rl, position);
            return;
        }
        if (waterfall_tv != null && waterFall.getName() != null) {
            waterfall_tv.setText(waterFall.getName());
        }
        final ArrayList<WaterFall.Water> data = waterFall.getWaters();
        if (data == null || data.size() == 0) {
            haveNoData(waterfall_tv, waterfall_rl, position);
            return;
        } else {
            haveData(waterfall_tv, waterfall_rl);
        }
        // Each child is first made visible, which undoes hiding left by an earlier bind of this
        // recycled holder, and is hidden again if its index has no Water. Example: 2 waters and 4
        // children bind children 0 and 1 and hide children 2 and 3. An in-range child that is not
        // a ReflectItemView stays visible and unbound, yet still uses up that Water index.
        for (int i = 0; i < waterfall_rl.getChildCount(); i++) {
            final View temp_view2 = waterfall_rl.getChildAt(i);
            temp_view2.setVisibility(View.VISIBLE);
            if (i < data.size()) {
                if (!(waterfall_rl.getChildAt(i) instanceof ReflectItemView)) {
                    continue;
                }
                final ReflectItemView dis220_item_pro = (ReflectItemView) waterfall_rl.getChildAt(i);
                WaterFall.Water water = data.get(i);
                // notifyItemRangeInserted reads these two tags to restore focus: the row position
                // and the slot index inside the container. The tags after them copy the Water's
                // fields onto the item view.
                dis220_item_pro.setTag(R.id.waterfall_pos_tag_id, position);
                dis220_item_pro.setTag(R.id.waterfall_pos_vg_tag_id, i);

                dis220_item_pro.setTag(R.id.waterfall_id_tag_id, water.getId());//id
                dis220_item_pro.setTag(R.id.waterfall_name_tag_id, water.getName());//名字
                dis220_item_pro.setTag(R.id.waterfall_type_tag_id, water.getType());//类型
                dis220_item_pro.setTag(R.id.waterfall_bg_tag_id, water.getBg());//背景
                dis220_item_pro.setTag(R.id.waterfall_live_time_id,water.getLiveTime());//直播时间

                // Each child of the item is handled by its class. A NewAnd360CornerView gets the
                // badges and the poster, a TextView gets the name, and any other ImageView gets
                // the corner picture.
                for (int i1 = 0; i1 < dis220_item_pro.getChildCount(); i1++) {
                    View temp_view = dis220_item_pro.getChildAt(i1);
                    if (temp_view instanceof NewAnd360CornerView) {
                        //设置是否是新内容
                        NewAnd360CornerView drawCornerView = (NewAnd360CornerView) temp_view;
                        String isNew = water.getIsNew();
                        // Only the string "1" turns on the new-content badge. Null or any other
                        // value clears it, so a recycled view does not keep an old badge.
                        if ("1".equals(isNew)) {
                            drawCornerView.setIsDrawNewCorner02(1);
                        } else {
                            drawCornerView.setIsDrawNewCorner02(0);
                        }
                        String srcType = water.getSrcType();
                        // srcType "4" turns on the 360 corner and turns off the score. Any other
                        // srcType turns off the 360 corner and draws the score when present; a
                        // score of 8 is drawn as "8分".
                        if ("4".equals(srcType)) {//srcType=4，是360的
                            drawCornerView.setIsDraw360Corner(1);
                            drawCornerView.setIsDrawScores(0);
                        } else {
                            if (water.getScores() != null) {
                                drawCornerView.setIsDrawScores(1).setDrawScoresText(water.getScores()+"分");
                            } else {
                                drawCornerView.setIsDrawScores(0);
                            }
                            drawCornerView.setIsDraw360Corner(0);
                        }
                        String contentSum = water.getContentSum();
                        // The episode badge is turned off first, so it stays off when contentSum
                        // is null or not a number. In the chain, parseInt runs before
                        // setIsDrawUpdateJiType(1), so a bad contentSum throws before the badge is
                        // enabled. Example: contentSum "12" and sumNum "40" give 12 of 40. If only
                        // sumNum fails to parse, the badge stays on and no total is set in this
                        // bind.
                        drawCornerView.setIsDrawUpdateJiType(0);
                        if (contentSum != null) {
                            try {
                                drawCornerView.setDrawUpdateJiText_number(Integer.parseInt(contentSum))
                                        .setIsDrawUpdateJiType(1)
                                        .setDrawUpdateJiPosType(0);
                                String sumNum = water.getSumNum();
                                if (sumNum != null) {
                                    drawCornerView.setDrawUpdateJiText_all(Integer.parseInt(sumNum));
                                }
                            } catch (Exception ignored) {

                            }
                        }
                        //识别是第几期还是电影还是第几集
                        //1：电影
                        //2：电视剧
                        //3：综艺
                        String contentClassify = water.getContentClassify();
                        // Classify "2" labels the count with 集 and "3" labels it with 期. "1" or
                        // any other value leaves the label the view already had.
                        if (contentClassify != null) {
                            if ("2".equals(contentClassify)) {//是第几集
                                drawCornerView.setUpdate_ji_or_qi("集");
                            } else if ("3".equals(contentClassify)) {//标示是第几期
                                drawCornerView.setUpdate_ji_or_qi("期");
                            }
                        }
                        // Redraws the badges. It then tags the poster view with the row position
                        // and picture URL before GlideUtil loads the picture, using loading_nomal
                        // as the placeholder.
                        drawCornerView.invalidate();
                        temp_view.setTag(R.id.waterfall_iswaterfall_id, "1");
                        temp_view.setTag(R.id.waterfall_pos_tag_id, position);
                        temp_view.setTag(R.id.waterfall_pic_url_id, water.getPicUrl());
                        GlideUtil.loadNetPic(null, mFragment, R.mipmap.loading_nomal, water.getPicUrl(), drawCornerView, null);
                    } else if (temp_view instanceof TextView) {
                        TextView temp_tv = (TextView) temp_view;
                        // The name is set but kept INVISIBLE, so the view keeps its layout space
                        // without showing.
                        temp_tv.setVisibility(View.INVISIBLE);
                        temp_tv.setText(water.getName());
                    } else if (temp_view instanceof ImageView) {
                        // The corner picture is shown only when a corner URL exists. Otherwise the
                        // view is GONE, so no stale picture from a recycled row remains.
                        if (water.getCornerUrl() != null) {
                            temp_view.setVisibility(View.VISIBLE);
                            GlideUtil.loadNetPic(null, mFragment, -1, water.getCornerUrl(), (ImageView) temp_view, null);
                        } else {
                            temp_view.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                temp_view2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The null checks let header rows, which pass no title view, use the same path.
     */
    private void haveData(TextView waterfall_tv, ViewGroup waterfall_rl) {
        if (waterfall_tv != null) {
            waterfall_tv.setVisibility(View.VISIBLE);
        }
        if (waterfall_rl != null) {
            waterfall_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the first slot and hides the rest. The first slot gets the row position and slot 0 as
     * tags, so focus restoring can still find it. Child 0 is cast to ReflectItemView, and the
     * title view passed in is not changed.
     */
    private void haveNoData(TextView waterfall_tv, ViewGroup waterfall_rl, int pos) {
        try {
            for (int i = 0; i < waterfall_rl.getChildCount(); i++) {
                if (i == 0) {
                    ReflectItemView temp_view_tmp = (ReflectItemView) waterfall_rl.getChildAt(0);
                    temp_view_tmp.setTag(R.id.waterfall_pos_tag_id, pos);
                    temp_view_tmp.setTag(R.id.waterfall_pos_vg_tag_id, i);
                } else {
                    waterfall_rl.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }
}
