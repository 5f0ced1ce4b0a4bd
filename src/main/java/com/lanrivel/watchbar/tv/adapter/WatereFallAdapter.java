/*
 * Presenter for the home-page waterfall list, in which each WaterFall's getType value becomes the
 * view type. That type picks a layout: RECOMMEND_TYPE and SECTIONS_TYPE rows get header holders,
 * and every other type gets a content holder. Holders attach the shared focus listener to their
 * tiles and forward clicks to MainActivity.afterClick. Binding sets the first row's upward focus
 * target and fills each tile from the row's Water list. It also tags the tile with its row
 * position and slot index, which notifyItemRangeInserted reads back after a load-more. setAdapter
 * must have supplied the GeneralAdapter before either notify method runs, since both call through
 * mAdapter.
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
 * 封装首页瀑布流的适配器
 */
public class WatereFallAdapter extends OpenPresenter {

    private RecyclerViewVerticalCenter recyclerViewVerticalCenter;
    /**
     * Holds the caller's list itself, since the constructor assigns the reference rather than
     * copying it; after changing it, call one of the notify methods.
     */
    private ArrayList<WaterFall> mWaterFalls = new ArrayList<>();
    private GeneralAdapter mAdapter;
    /**
     * Row type codes from WaterFall.getType, used directly as view types; each one picks a layout
     * in onCreateViewHolder.
     */
    public static final int RECOMMEND_TYPE = 1;
    public static final int SECTIONS_TYPE = 2;
    public static final int ADS_TYPE = 3;
    public static final int SORT_TYPE = 4;
    public static final int ACTIVITY_TYPE = 5;
    public static final int PERSON_CENTER_TYPE = 6;
    public static final int MY_WALLET_TYPE = 7;
    public static final int MY_SIGN_TYPE = 8;
    public static final int CHANGE_SCORE_TYPE = 9;
    public static final int FULL_PIC_TYPE = 10;
    /**
     * Has no case in onCreateViewHolder, so a row of this type falls to the default and inflates
     * item_waterfall_01.
     */
    public static final int LOADING_MORE_TYPE = 100;
    /**
     * These share the values 1 and 2 with RECOMMEND_TYPE and SECTIONS_TYPE, so HeaderViewHolder's
     * check against HEADER_COMMON matches a SECTIONS_TYPE row.
     */
    public final static int HEADER_GOODCHOICE = 1;
    public final static int HEADER_COMMON = 2;

    //具体内容模板
    public final static int TEMPLATE_1 = 3;
    /**
     * Values 3 to 10 coincide with ADS_TYPE to FULL_PIC_TYPE and reach those cases; only
     * TEMPLATE_8_1 to TEMPLATE_10 (11 to 14) have cases of their own.
     */
    public final static int TEMPLATE_2 = 4;
    public final static int TEMPLATE_3 = 5;
    public final static int TEMPLATE_4 = 6;
    public final static int TEMPLATE_5_1 = 7;
    public final static int TEMPLATE_5_2 = 8;
    public final static int TEMPLATE_6 = 9;
    public final static int TEMPLATE_7 = 10;
    public final static int TEMPLATE_8_1 = 11;
    public final static int TEMPLATE_8_2 = 12;
    public final static int TEMPLATE_9 = 13;
    public final static int TEMPLATE_10 = 14;
    //第一行向上的焦点
    private int nextFocusUpId = -1;

    /**
     * One listener instance shared by every header ReflectItemView and every content tile across
     * all holders.
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    private MainActivity mainActivity;
    /**
     * Checked for MainCommonFragment during load-more refreshes, and passed to every
     * GlideUtil.loadNetPic call.
     */
    private Fragment mFragment;

    /**
     * nextFocusUpId is a view id given only to tiles of the row at position 0; -1 is View.NO_ID,
     * which leaves upward focus to Android's default search.
     */
    public WatereFallAdapter(MainActivity mainActivity, Fragment fragment,
                             ArrayList<WaterFall> waterFalls,
                             View.OnFocusChangeListener onFocusChangeListener,
                             int nextFocusUpId) {
        this.mWaterFalls = waterFalls;
        this.mFragment = fragment;
        this.mainActivity = mainActivity;
        this.onFocusChangeListener = onFocusChangeListener;
        this.nextFocusUpId = nextFocusUpId;
    }

    public void setRecyclerViewVerticalCenter(RecyclerViewVerticalCenter recyclerViewVerticalCenter) {
        this.recyclerViewVerticalCenter = recyclerViewVerticalCenter;
    }

    @Override
    public int getItemCount() {
        return mWaterFalls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Besides choosing layouts, getItemViewType(0) decides in setNextFocusUpId how many tiles
        // receive the upward focus id.
        return mWaterFalls.get(position).getType();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 瀑布流加载更多刷新
     *
     * @param positionStart
     * @param itemCount
     * @param water_fall_rv
     * @param focusView
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV water_fall_rv, View focusView) {
        // The insertion is reported first, then focus is restored on the tile that had it, using
        // the position tags stored by setData or haveNoData.
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        //焦点数据刷新
        try {
            // The focused tile's parent is the row container, and its id is passed to
            // setDefaultSelect along with the two tags.
            ViewParent parent = focusView.getParent();
            ViewGroup viewGroup = (ViewGroup) parent;
            // A missing tag unboxes as null and throws, as does a parent that is not a ViewGroup;
            // the empty catch then just skips the focus restore.
            int item_pos = (Integer) focusView.getTag(R.id.waterfall_pos_tag_id);
            int item_view_pos = (Integer) focusView.getTag(R.id.waterfall_pos_vg_tag_id);
            // Focus listening in MainCommonFragment is off only while setDefaultSelect moves the
            // selection, and is turned back on once it returns.
            if (mFragment instanceof MainCommonFragment) {
                ((MainCommonFragment) mFragment).setCanFocusListener(false);
            }
            // Example: a tile tagged row 5, slot 2 inside a container with id C leads to
            // setDefaultSelect(5, 2, C).
            water_fall_rv.setDefaultSelect(item_pos, item_view_pos, viewGroup.getId());
            if (mFragment instanceof MainCommonFragment) {
                ((MainCommonFragment) mFragment).setCanFocusListener(true);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // isHeader becomes true only for RECOMMEND_TYPE and SECTIONS_TYPE, the two types that get
        // HeaderViewHolder.
        boolean isHeader = false;
        int layoutId;
        switch (viewType) {
            case RECOMMEND_TYPE:
                layoutId = R.layout.item_waterfall_header_goodchoice;
                isHeader = true;
                break;
            case SECTIONS_TYPE:
                layoutId = R.layout.item_waterfall_header_common;
                isHeader = true;
                break;
            case ADS_TYPE:
                layoutId = R.layout.item_waterfall_01;
                break;
            case SORT_TYPE:
                layoutId = R.layout.item_waterfall_02;
                break;
            case ACTIVITY_TYPE:
                layoutId = R.layout.item_waterfall_03;
                break;
            case PERSON_CENTER_TYPE:
                layoutId = R.layout.item_waterfall_04;
                break;
            case MY_WALLET_TYPE:
                layoutId = R.layout.item_waterfall_05_1;
                break;
            case MY_SIGN_TYPE:
                layoutId = R.layout.item_waterfall_05_2;
                break;
            case CHANGE_SCORE_TYPE:
                layoutId = R.layout.item_waterfall_06;
                break;
            case FULL_PIC_TYPE:
                layoutId = R.layout.item_waterfall_07;
                break;
            case TEMPLATE_8_1:
                layoutId = R.layout.item_waterfall_08_1;
                break;
            case TEMPLATE_8_2:
                layoutId = R.layout.item_waterfall_08_2;
                break;
            case TEMPLATE_9:
                layoutId = R.layout.item_waterfall_09;
                break;
            case TEMPLATE_10:
                layoutId = R.layout.item_waterfall_10;
                break;
            // Catches any type outside 1 to 14, such as LOADING_MORE_TYPE (100).
            default:
                layoutId = R.layout.item_waterfall_01;
                break;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Every layout is expected to contain a waterfall_main group, which is scaled before the
        // holder looks up its children.
        ViewGroup group = (ViewGroup) view.findViewById(R.id.waterfall_main);
        FitViewUtil.scaleContentView(group);
        // The header holder keeps viewType so that its initView can compare it with HEADER_COMMON.
        return isHeader
                ? new HeaderViewHolder(view, viewType)
                : new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {

        // Holders are recycled, so rows other than 0 are reset to -1; otherwise a holder that was
        // once at row 0 would keep the custom upward target.
        if (position == 0) {
            setNextFocusUpId(vh, nextFocusUpId);
        } else {
            setNextFocusUpId(vh, -1);
        }

        // Header rows are bound without a title view, and other holder types are left unbound.
        if (vh instanceof HeaderViewHolder) {
            setHeaderData(vh, position);
        } else if (vh instanceof ContentViewHolder) {
            setContentData((ContentViewHolder) vh, position);
        }
    }

    /**
     * The branch follows the holder's class, but the number of tiles given the id follows the type
     * of row 0, not the bound row.
     */
    private void setNextFocusUpId(ViewHolder viewHolder, int nextFocusUpId) {
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            ViewGroup waterfall_mainL = headerViewHolder.waterfall_main;
            if (null != waterfall_mainL) {
                for (int i = 0; i < waterfall_mainL.getChildCount(); i++) {
                    // Example: with a SECTIONS_TYPE row first, header children 0 and 1 get the id;
                    // with RECOMMEND_TYPE first, children 0 to 2 get it.
                    if (getItemViewType(0) == WatereFallAdapter.SECTIONS_TYPE) {
                        //常用
                        if (i == 0 || i == 1) {
                            waterfall_mainL.getChildAt(i).setNextFocusUpId(nextFocusUpId);
                        }
                    } else if ((getItemViewType(0) == WatereFallAdapter.RECOMMEND_TYPE)) {
                        if (i < 3) {
                            //精选
                            waterfall_mainL.getChildAt(i).setNextFocusUpId(nextFocusUpId);
                        }
                    }
                }
            }
        } else if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            ViewGroup waterfallRl = contentViewHolder.waterfall_rl;

            // Leading tiles given the id: all of them for ADS_TYPE to MY_WALLET_TYPE and for any
            // other type (including header types 1 and 2); 3 for MY_SIGN_TYPE, CHANGE_SCORE_TYPE,
            // FULL_PIC_TYPE and TEMPLATE_8_2; 4 for TEMPLATE_8_1 and TEMPLATE_9; 5 for
            // TEMPLATE_10.
            switch (getItemViewType(0)) {
                case ADS_TYPE:
                case SORT_TYPE:
                case ACTIVITY_TYPE:
                case PERSON_CENTER_TYPE:
                case MY_WALLET_TYPE:
                    for (int i = 0; i < waterfallRl.getChildCount(); i++) {
                        waterfallRl.getChildAt(i).setNextFocusUpId(nextFocusUpId);
                    }
                    break;
                case MY_SIGN_TYPE:
                case CHANGE_SCORE_TYPE:
                case FULL_PIC_TYPE:
                case TEMPLATE_8_2:
                    for (int i = 0; i < waterfallRl.getChildCount(); i++) {
                        if (i < 3) {
                            waterfallRl.getChildAt(i).setNextFocusUpId(nextFocusUpId);
                        }
                    }
                    break;
                case TEMPLATE_8_1:
                case TEMPLATE_9:
                    for (int i = 0; i < waterfallRl.getChildCount(); i++) {
                        if (i < 4) {
                            waterfallRl.getChildAt(i).setNextFocusUpId(nextFocusUpId);
                        }
                    }
                    break;
                case TEMPLATE_10:
                    for (int i = 0; i < waterfallRl.getChildCount(); i++) {
                        if (i < 5) {
                            waterfallRl.getChildAt(i).setNextFocusUpId(nextFocusUpId);
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < waterfallRl.getChildCount(); i++) {
                        waterfallRl.getChildAt(i).setNextFocusUpId(nextFocusUpId);
                    }
                    break;
            }

        }
    }

    //头部VH
    class HeaderViewHolder extends ViewHolder {
        /**
         * Compared with HEADER_COMMON (2), which equals SECTIONS_TYPE.
         */
        private int type;
        private View item_view;
        private ViewGroup waterfall_main;

        public HeaderViewHolder(View itemView, int type) {
            super(itemView);
            item_view = itemView;
            this.type = type;
            initView();
        }

        /**
         * Walks only the direct children of waterfall_main. It tags corner views on SECTIONS
         * headers, and it wires focus and click listeners onto each ReflectItemView child.
         */
        private void initView() {
            waterfall_main = (ViewGroup) item_view.findViewById(R.id.waterfall_main);
            for (int i = 0; i < waterfall_main.getChildCount(); i++) {
                View childView = waterfall_main.getChildAt(i);
                if (HEADER_COMMON == type) {
                    // Covers children 2 to 6 inclusive, so five slots; children 0 and 1 are never
                    // tagged here.
                    if (i > 1 && i < 7 && childView instanceof ViewGroup) {
                        ViewGroup temp_vp = (ViewGroup) childView;
                        for (int j = 0; j < temp_vp.getChildCount(); j++) {
                            if (temp_vp.getChildAt(j) instanceof NewAnd360CornerView) {
                                temp_vp.getChildAt(j).setTag(R.id.focusBorder_tag_id,
                                        Application.getInstance().getResources().getString(R.string.focusBorder_tag));
                                // Stops after the first corner view in each child, so any later
                                // ones stay untagged.
                                break;
                            }
                        }
                    }
                }
                // Children that are not ReflectItemView get no focus or click listener in header
                // rows.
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

    /**
     * A position beyond the list skips binding, so the recycled holder keeps whatever it showed
     * before.
     */
    private void setContentData(ContentViewHolder vh, int position) {
        if (null != mWaterFalls) {
            if (mWaterFalls.size() > position) {
                WaterFall waterFall = mWaterFalls.get(position);
                TextView waterfall_tv = vh.waterfall_tv;
                ViewGroup waterfall_rl = vh.waterfall_rl;
                setData(waterFall, waterfall_tv, waterfall_rl,position);
            }
        }
    }

    /**
     * Shared by header and content rows, with waterfall_tv null for headers. A null row, or a null
     * or empty Water list, goes to haveNoData. Otherwise child slot i shows Water i, and slots
     * past the list end are hidden. For example, 5 slots and 3 Waters fill slots 0 to 2 and set
     * slots 3 and 4 to GONE.
     */
    private void setData(WaterFall waterFall, TextView waterfall_tv, ViewGroup waterfall_rl,int position) {

        //设置是否有数据
        if (null == waterFall) {
            haveNoData(waterfall_tv, waterfall_rl,position);
            return;
        }

        //加载标题
        if (null != waterfall_tv && null != waterFall.getName()) {
            waterfall_tv.setText(waterFall.getName());
        }
        //加载图片及跳转数据
       ArrayList<WaterFall.Water> sub_waterfalls = waterFall.getWaters();
        if (null != sub_waterfalls && sub_waterfalls.size() != 0) {
            haveData(waterfall_tv, waterfall_rl);
            for (int i = 0; i < waterfall_rl.getChildCount(); i++) {
                // Made visible before filling because a recycled holder may have hidden this slot
                // while showing a shorter list.
                waterfall_rl.getChildAt(i).setVisibility(View.VISIBLE);
                if (sub_waterfalls.size() > i) {
                    WaterFall.Water water = sub_waterfalls.get(i);
                    // Non-ReflectItemView slots are made visible but get no tags or data.
                    if (waterfall_rl.getChildAt(i) instanceof ReflectItemView) {
                        ReflectItemView r_tv_item = (ReflectItemView) waterfall_rl.getChildAt(i);
                        // These two tags are what notifyItemRangeInserted reads to restore the
                        // selection.
                        r_tv_item.setTag(R.id.waterfall_pos_tag_id, position);//焦点控制
                        r_tv_item.setTag(R.id.waterfall_pos_vg_tag_id, i);//焦点控制

                        // These tags let any code that is handed the clicked view recover the
                        // Water's id, name and type.
                        r_tv_item.setTag(R.id.waterfall_id_tag_id, water.getId());
                        r_tv_item.setTag(R.id.waterfall_name_tag_id, water.getName());
                        r_tv_item.setTag(R.id.waterfall_type_tag_id, water.getType());

                        // The corner-view test comes before the TextView and ImageView tests, so a
                        // NewAnd360CornerView is always handled by the first branch.
                        for (int j = 0; j < r_tv_item.getChildCount(); j++) {
                            View v=r_tv_item.getChildAt(j);
                            if (v instanceof NewAnd360CornerView) {
                                NewAnd360CornerView drawCornerView = (NewAnd360CornerView) v;
                                // Only the exact string "1" turns the new-corner mark on; any
                                // other value, including null, turns it off.
                                if ("1".equals(water.getIsNew())) {
                                    drawCornerView.setIsDrawNewCorner02(1);
                                } else {
                                    drawCornerView.setIsDrawNewCorner02(0);
                                }
                                // Source type "4" draws the 360 corner and hides scores. Otherwise
                                // a non-null score is drawn with a 分 suffix, so "8.5" becomes
                                // "8.5分".
                                if ("4".equals(water.getSrcType())) {
                                    drawCornerView.setIsDraw360Corner(1);
                                    drawCornerView.setIsDrawScores(0);
                                } else {
                                    if (null != water.getScores()) {
                                        drawCornerView.setIsDrawScores(1).setDrawScoresText(water.getScores() + "分");
                                    } else {
                                        drawCornerView.setIsDrawScores(0);
                                    }
                                    drawCornerView.setIsDraw360Corner(0);
                                }

                                // Reset on every bind so a recycled tile never keeps another
                                // item's episode corner; it is turned on again only if contentSum
                                // parses.
                                drawCornerView.setIsDrawUpdateJiType(0);
                                if (null != water.getContentSum()) {
                                    // If contentSum is not numeric the episode-count corner stays
                                    // off; if sumNum is not, the total keeps its earlier value.
                                    try {
                                        // Example: contentSum "12" and sumNum "40" give number 12,
                                        // draw type 1, position type 0 and total 40.
                                        drawCornerView.setDrawUpdateJiText_number(Integer.parseInt(water.getContentSum()))
                                                .setIsDrawUpdateJiType(1)
                                                .setDrawUpdateJiPosType(0);

                                        if (null != water.getSumNum()) {
                                            drawCornerView.setDrawUpdateJiText_all(Integer.parseInt(water.getSumNum()));
                                        }
                                    } catch (Exception ex) {
                                        //整型转换异常
                                    }
                                }
                                // "2" selects the 集 unit and "3" selects 期; any other value leaves
                                // the unit from the previous binding.
                                if (null != water.getContentClassify()) {
                                    if ("2".equals(water.getContentClassify())) {
                                        drawCornerView.setUpdate_ji_or_qi("集");
                                    } else if ("3".equals(water.getContentClassify())) {
                                        drawCornerView.setUpdate_ji_or_qi("期");
                                    }
                                }
                                // Redraws the corner view so its new flags show, without waiting
                                // for the picture load.
                                drawCornerView.invalidate();
                                // loading_nomal is the placeholder argument for the poster load
                                // into the corner view.
                                GlideUtil.loadNetPic(null, mFragment, R.mipmap.loading_nomal, water.getPicUrl(), drawCornerView, null);
                            } else if (v instanceof TextView) {
                                TextView textView = (TextView) v;
                                // The name is set on the text child but the child is kept
                                // INVISIBLE, so its space stays in the layout.
                                textView.setVisibility(View.INVISIBLE);
                                textView.setText(water.getName());
                            } else if (v instanceof ImageView){
                                //角标
                                if(water.getCornerUrl()!=null){
                                    v.setVisibility(View.VISIBLE);
                                    GlideUtil.loadNetPic(null,mFragment,-1,water.getCornerUrl(),(ImageView)v,null);
                                }else{
                                    v.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    // Slots beyond the Water list are hidden.
                    waterfall_rl.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            // A null or empty Water list is treated the same as a null row.
            haveNoData(waterfall_tv, waterfall_rl,position);
            return;
        }
    }

    /**
     * Each view is skipped when null, which is always the case for the title in header rows.
     */
    private void haveData(TextView waterfall_tv, ViewGroup waterfall_rl) {
        //设置标题
        if (null != waterfall_tv) {
            waterfall_tv.setVisibility(View.VISIBLE);
        }
        if (null != waterfall_rl) {
            waterfall_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps slot 0 and tags it with the row position and slot 0, so focus restoring still works on
     * an empty row. All later slots are hidden. For example, 4 children tag child 0 and hide
     * children 1 to 3. A null container, or a first child that is not a ReflectItemView, throws
     * into the catch before anything is hidden.
     */
    private void haveNoData(TextView waterfall_tv, ViewGroup waterfall_rl,int pos) {
        try {
            for (int i = 0; i < waterfall_rl.getChildCount(); i++) {
                if (i == 0) {
                    ReflectItemView r_tv_item = (ReflectItemView) waterfall_rl.getChildAt(0);
                    r_tv_item.setTag(R.id.waterfall_pos_tag_id, pos);//焦点控制
                    r_tv_item.setTag(R.id.waterfall_pos_vg_tag_id, i);//焦点控制
                } else {
                    waterfall_rl.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            //找不子节点
        }
    }

    private void setHeaderData(ViewHolder vh, int position) {
        // The cast holds because onBindViewHolder calls this only for HeaderViewHolder instances.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) vh;
        if (null != mWaterFalls) {
            if (mWaterFalls.size() > position) {
                WaterFall waterFall = mWaterFalls.get(position);
                ViewGroup waterfall_mainL = headerViewHolder.waterfall_main;
                // Headers have no title view, and their tiles sit in waterfall_main rather than
                // waterfall_rl.
                setData(waterFall, null, waterfall_mainL,position);
            }
        }
    }

    //内容VH
    class ContentViewHolder extends ViewHolder {
        /**
         * Content layouts must contain waterfall_tv and waterfall_rl.
         */
        private TextView waterfall_tv;
        private ViewGroup waterfall_rl;
        private View item_view;

        public ContentViewHolder(View itemView) {
            super(itemView);
            item_view = itemView;
            // initView must run before setListener, which loops over waterfall_rl.
            initView();
            setListener();
        }

        /**
         * Every direct child of waterfall_rl gets the shared focus listener and one click listener
         * created per holder, whatever the child's type.
         */
        private void setListener() {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.afterClick(v);
                }
            };

            for (int i = 0; i < waterfall_rl.getChildCount(); i++) {
                waterfall_rl.getChildAt(i).setOnFocusChangeListener(onFocusChangeListener);
                waterfall_rl.getChildAt(i).setOnClickListener(onClickListener);
            }
        }

        private void initView() {
            waterfall_tv = (TextView) item_view.findViewById(R.id.waterfall_tv);
            waterfall_rl = (ViewGroup) item_view.findViewById(R.id.waterfall_rl);
        }
    }
}
