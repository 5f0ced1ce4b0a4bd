/*
 * Shows a focusable grid of recommended video items over a network background image, with its
 * layout picked by the integer "type" intent extra. The item list is not passed in the intent: it
 * is read from the static MyStorage.prefectureVODS, which the launching screen fills first.
 * onCreate needs getData before initView and initRecyclerView, because the adapter and layout need
 * both the type and the list. Focus callbacks move the MainUpView highlight from item to item and
 * show or hide each item's name label, and a click opens VRMovieDetailActivity with the chosen
 * item's id.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.PrefectureAdapter;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

/**
 * 专区
 */
public class PrefectureActivity extends MyBaseActivity implements RecyclerViewTV.OnItemListener {

    /**
     * Layout codes matched in initRecyclerView; onCreate also turns on the focus border when the
     * type is below TYPE_6.
     */
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    private String bgUrl;
    private MainUpView mainUpView;
    private RecyclerViewBridge recyclerViewBridge;
    private RecyclerViewTV recyclerViewTV;
    private ImageView prefecture_iv;
    /**
     * Holds whichever name label the latest focus callback looked up, so onDestroy can clear its
     * animation.
     */
    private TextView pre_tv;//上一个焦点的控件视图
    /**
     * Item view stored by onItemSelected and read by the next onItemPreSelected, which unfocuses
     * it and hides its label.
     */
    private View oldView;
    private TextView  have_no_data;
    private GridLayoutManagerTV layoutManager;
    private PrefectureAdapter adapter;
    private int type;
    private GeneralAdapter mGeneralAdapter;
    private String columnsId;
    /**
     * Replaced in getData by the shared static list, which may be null; detail checks for that.
     */
    private ArrayList<RecommendVOD> vods = new ArrayList<>();
    Animation animation_enter;
    Animation animation_out;
    /**
     * Stays -1 until an item is selected or clicked; detail records the position even when it is
     * out of range.
     */
    private int selected_pos = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefecture_activity00);
        // Must run first so that type and vods are set before initRecyclerView builds the layout
        // manager and adapter.
        getData();
        initView();
        initRecyclerView();
        setListener();
        // Runs after initView because it needs prefecture_iv.
        GlideUtil.loadNetPic(this, null, -1, bgUrl,prefecture_iv,null);
        if(type < TYPE_6){
            initFocusBorder();
        }
    }

    private void getData() {
        Intent intent = getIntent();
        bgUrl = intent.getStringExtra("bgUrl");
        // A missing extra falls back to 4, which gets the same two-row horizontal layout as the
        // default case.
        type = intent.getIntExtra("type",4);
        vods = MyStorage.prefectureVODS;
    }

    private void initRecyclerView() {
        // The type sets the span count, the scroll direction and the padding. For example, type 4
        // gives two rows that scroll sideways with a 768 top padding, and types 8 to 10 give five
        // columns that scroll down from a 276 top padding.
        switch (type){
            case TYPE_5:
                layoutManager = new GridLayoutManagerTV(this,1);
                layoutManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);
                recyclerViewTV.setPadding(136,1036,136,0);
                break;
            case TYPE_6:
                layoutManager = new GridLayoutManagerTV(this,1);
                layoutManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);
                recyclerViewTV.setPadding(106,1140,106,0);
                break;
            case TYPE_4:
                layoutManager = new GridLayoutManagerTV(this,2);
                layoutManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);
                recyclerViewTV.setPadding(48,768,48,0);
                break;
            case TYPE_7:
                layoutManager = new GridLayoutManagerTV(this,2);
                layoutManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);
                recyclerViewTV.setPadding(164,786,164,0);
                break;
            case TYPE_8:
            case TYPE_9:
            case TYPE_10:
                layoutManager = new GridLayoutManagerTV(this,5);
                layoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
                recyclerViewTV.setPadding(136,276,136,0);
                break;
            default:
                layoutManager = new GridLayoutManagerTV(this,2);
                layoutManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);
                recyclerViewTV.setPadding(48,768,48,0);
                break;
        }
        // Called after the padding is set, so it receives the per-type values.
        FitViewUtil.scaleView(recyclerViewTV);
        recyclerViewTV.setLayoutManager(layoutManager);
        adapter = new PrefectureAdapter(this,vods,type);
        // The PrefectureAdapter is wrapped in a GeneralAdapter before RecyclerViewTV gets it.
        mGeneralAdapter = new GeneralAdapter(adapter);
        recyclerViewTV.setAdapter(mGeneralAdapter);
        recyclerViewTV.setSelectedItemOffset(111,111);
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {

            }

            @Override
            public void onLoadMoreEnd() {

            }

            @Override
            public void onAlert() {

            }
        });
    }

    private void initFocusBorder() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Only views with id item_vr_show_main_rl get the focus border.
        ids.add(R.id.item_vr_show_main_rl);
        openFocusBorder(false,ids,null);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                detail(position);
            }
        });
    }

    private void initView() {
        prefecture_iv = (ImageView) findViewById(R.id.prefecture_iv);
        have_no_data = (TextView) findViewById(R.id.have_no_data);
        have_no_data.setTextColor(getResources().getColor(R.color.black));
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The bridge is read back and cast so that focus and unfocus calls go through
        // recyclerViewBridge.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();
        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.vr_prefecture_rv);
        // Each animation is loaded once and reused for every selected item's label.
        animation_enter = AnimationUtils.loadAnimation(this, R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(this, R.anim.anim_title_out);
    }

    private void detail(int position) {
        selected_pos = position;
        //跳转详情
        if(vods == null || position >= vods.size()){
            Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(PrefectureActivity.this, VRMovieDetailActivity.class);
        // The detail screen gets only the item id.
        intent.putExtra("id",vods.get(position).getId());
        startActivity(intent);
    }

    /** 暂无数据处理*/
    private void haveNoData() {
        // INVISIBLE rather than GONE, so the list keeps its layout space while hidden.
        have_no_data.setVisibility(View.VISIBLE);
        recyclerViewTV.setVisibility(View.INVISIBLE);
    }
    private void haveData() {
        have_no_data.setVisibility(View.INVISIBLE);
        recyclerViewTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Stops the highlight on the previously selected view. Its label is then hidden, and
        // setting END ellipsizing ends the marquee started by onItemSelected.
        recyclerViewBridge.setUnFocusView(oldView);
        //隐藏之前选中项的名称控件
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        if(pre_tv != null){
            pre_tv.clearAnimation();
            pre_tv.setVisibility(View.INVISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        UIUtils.setBorderWidth(itemView,false);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Highlights the new item at 1.1 scale and remembers it as oldView for the next
        // pre-selection.
        recyclerViewBridge.setFocusView(itemView, 1.1f);
        oldView = itemView;
        selected_pos = position;
        //显示当前选中项的名称控件
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setAnimation(animation_enter);
            pre_tv.setVisibility(View.VISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            animation_enter.start();
        }
        UIUtils.setBorderWidth(itemView,true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    protected void onDestroy() {
        // Clears the animation on the last label touched before the activity is torn down.
        if (pre_tv != null){
            pre_tv.clearAnimation();
        }
        super.onDestroy();
    }
}
