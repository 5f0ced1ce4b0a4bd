/*
 * Shows a VR zone page of up to eight clickable tiles, each bound by position to an entry in the
 * shared MyStorage.prefectureVODS list. onCreate reads the intent first because the type extra
 * picks the layout and how many tiles initView registers. Types 0 and unknown get six tiles, type
 * 3 gets seven, and types 1 and 2 get eight, with tiles 7 and 8 hidden for type 2. After the
 * layout, listeners are attached, the background is loaded, the focus border is set up and
 * initData fills images, names and corner badges. Focusing a tile scales it and scrolls its name,
 * and clicking opens VRMovieDetailActivity with that entry's id.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

/**
 * 描述：VR专区详情页面02
 */
public class Prefecture02Activity extends MyBaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private ImageView prefecture_iv;
    private MainUpView mainUpView;
    private ReflectItemView itemView1;
    private ReflectItemView itemView2;
    private ReflectItemView itemView3;
    private ReflectItemView itemView4;
    private ReflectItemView itemView5;
    private ReflectItemView itemView6;
    private ReflectItemView itemView7;
    private ReflectItemView itemView8;
    private EffectNoDrawBridge effectNoDrawBridge;
    private String bgUrl;//背景
    /**
     * Layout variants chosen by the type extra; they decide the layout file, the tile count and
     * the first tile's placeholder.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private int type;//VR专区类型
    /**
     * Entry i backs tile i+1; getData replaces this with the shared list from MyStorage, and
     * initData and detail both check it for null.
     */
    private ArrayList<RecommendVOD> vods = new ArrayList<>();//VR专区详情数据
    /**
     * Index last passed to detail, recorded even when it is out of range.
     */
    private int selected_pos = -1;//记录点击item
    /**
     * Tiles in on-screen order; a tile's index here equals the vods index it shows, and the list
     * size caps the badge loop in initData.
     */
    private ArrayList<ReflectItemView> reflectItemViews = new ArrayList<>();//item视图集合
    /**
     * Every tile image request uses this low Glide priority.
     */
    private Priority itemPriority = Priority.LOW;
    private TextView pr_tv;
    private View oldView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData must run before setContentView: the type it reads selects the layout, and
        // initView needs the same type to decide whether to find tiles 7 and 8.
        getData();
        switch (type) {
            case TYPE_0:
                setContentView(R.layout.activity_prefecture02_activity00);
                break;
            case TYPE_1:
                setContentView(R.layout.activity_prefecture02_activity01);
                break;
            case TYPE_2:
                setContentView(R.layout.activity_prefecture02_activity01);
                break;
            case TYPE_3:
                setContentView(R.layout.activity_prefecture02_activity02);
                break;
            default:
                setContentView(R.layout.activity_prefecture02_activity02);
                break;
        }
        initView();
        setListener();
        // Background image from the bgUrl extra, loaded with no listener.
        GlideUtil.loadNetPic(Prefecture02Activity.this, null, -1, bgUrl, prefecture_iv, null);
        initFocusBorder();
        initData();
    }

    //获取数据
    private void getData() {
        Intent intent = getIntent();
        bgUrl = intent.getStringExtra("bgUrl");
        type = intent.getIntExtra("type", TYPE_0);
        vods = MyStorage.prefectureVODS;
    }

    /**
     * Passes only the bt_cancel id, as the second id list, to the base class focus-border setup.
     */
    private void initFocusBorder() {
        ArrayList<Integer> ids = new  ArrayList<>();
        ids.add(R.id.bt_cancel);
        openFocusBorder(true,null,ids);
    }

    //初始化视图数据
    private void initData() {
        // A null or empty list leaves every tile at its layout defaults.
        if (vods == null || vods.size() == 0) return;
        try {
            // Sets each tile's badge flag to 1 when the entry's isNew is exactly "1", else 0, and
            // stops at the first entry without a tile. For example, 10 entries and 7 tiles (type
            // 3) flag tiles 0 to 6 and break at i = 7. Any exception ends the loop and is dropped.
            for(int i=0;i<vods.size();++i){
                RecommendVOD vod = vods.get(i);
                if("1".equals(vod.getIsNew())){
                    if(i < reflectItemViews.size()){
                        ReflectItemView reflectItemView = reflectItemViews.get(i);
                        NewAnd360CornerView newAnd360CornerView = (NewAnd360CornerView) reflectItemView.getChildAt(0);
                        newAnd360CornerView.setIsDrawNewCorner02(1).invalidate();
                    }else{
                        break;
                    }
                }else{
                    if(i < reflectItemViews.size()){
                        ReflectItemView reflectItemView = reflectItemViews.get(i);
                        NewAnd360CornerView newAnd360CornerView = (NewAnd360CornerView) reflectItemView.getChildAt(0);
                        newAnd360CornerView.setIsDrawNewCorner02(0).invalidate();
                    }else{
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Only type 3 gives the first tile the square placeholder; every other type uses the
        // normal one, as do tiles 2 to 8.
        String img_type;
        if (type == TYPE_3) {
            img_type = "1";
        } else {
            img_type = "2";//横图加载
        }
        if ("2".equals(img_type)) {
            GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(0).getBreadthImg(), (ImageView) itemView1.getChildAt(0), null);
        } else {
            GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_suqare, vods.get(0).getBreadthImg(), (ImageView) itemView1.getChildAt(0), null);
        }
        // The indexed gets here require at least 6 entries, 7 for type 3 and 8 for types 1 and 2.
        GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(1).getBreadthImg(), (ImageView) itemView2.getChildAt(0), null);
        GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(2).getBreadthImg(), (ImageView) itemView3.getChildAt(0), null);
        GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(3).getBreadthImg(), (ImageView) itemView4.getChildAt(0), null);
        GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(4).getBreadthImg(), (ImageView) itemView5.getChildAt(0), null);
        GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(5).getBreadthImg(), (ImageView) itemView6.getChildAt(0), null);
        ((TextView) itemView1.getChildAt(1)).setText(vods.get(0).getName());
        ((TextView) itemView2.getChildAt(1)).setText(vods.get(1).getName());
        ((TextView) itemView3.getChildAt(1)).setText(vods.get(2).getName());
        ((TextView) itemView4.getChildAt(1)).setText(vods.get(3).getName());
        ((TextView) itemView5.getChildAt(1)).setText(vods.get(4).getName());
        ((TextView) itemView6.getChildAt(1)).setText(vods.get(5).getName());
        if (type == TYPE_1 || type == TYPE_2 || type == TYPE_3) {
            GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(6).getBreadthImg(), (ImageView) itemView7.getChildAt(0), null);
            ((TextView) itemView7.getChildAt(1)).setText(vods.get(6).getName());
            // Type 2 still fills tiles 7 and 8 even though initView set them GONE.
            if (type == TYPE_1 || type == TYPE_2) {
                GlideUtil.loadNetPic(Prefecture02Activity.this, null, itemPriority, R.mipmap.loading_nomal, vods.get(7).getBreadthImg(), (ImageView) itemView8.getChildAt(0), null);
                ((TextView) itemView8.getChildAt(1)).setText(vods.get(7).getName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        // Only tiles registered in initView get click and focus listeners, so the number wired
        // follows the type.
        for (ReflectItemView itemView : reflectItemViews) {
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
        }
    }

    //控件初始化
    private void initView() {
        prefecture_iv = (ImageView) findViewById(R.id.prefecture_iv);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The bridge is kept in a field so onFocusChange can switch its visible-widget flag.
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
        itemView1 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_1);
        itemView2 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_2);
        itemView3 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_3);
        itemView4 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_4);
        itemView5 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_5);
        itemView6 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_6);
        reflectItemViews.add(itemView1);
        reflectItemViews.add(itemView2);
        reflectItemViews.add(itemView3);
        reflectItemViews.add(itemView4);
        reflectItemViews.add(itemView5);
        reflectItemViews.add(itemView6);
        // Tiles 7 and 8 are looked up only for types 1 to 3; type 2 keeps them registered but
        // GONE, so they cannot take focus or clicks.
        if (type == TYPE_1 || type == TYPE_2) {
            itemView7 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_7);
            itemView8 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_8);
            if (type == TYPE_2) {
                itemView7.setVisibility(View.GONE);
                itemView8.setVisibility(View.GONE);
            }
            reflectItemViews.add(itemView7);
            reflectItemViews.add(itemView8);
        } else if (type == TYPE_3) {
            itemView7 = (ReflectItemView) findViewById(R.id.vr_prefecture_item_7);
            reflectItemViews.add(itemView7);
        }
    }

    //每个item详情
    private void detail(int position) {
        // Records the index first, then returns silently when the list is null or the index is
        // past its end. For example, with 6 entries index 6 passes the 6 > 5 check and nothing
        // opens.
        selected_pos = position;
        if (vods == null || position > vods.size()-1){
            return;
        }else{
            Intent intent = new Intent(Prefecture02Activity.this, VRMovieDetailActivity.class);
            // The detail screen receives only the entry's id.
            intent.putExtra("id", vods.get(position).getId());
            startActivity(intent);
        }
    }

    //item焦点
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On focus the bridge's visible-widget flag is turned off and the tile is scaled to
            // 1.1; losing focus reverses both.
            effectNoDrawBridge.setVisibleWidget(false);
            if(v == itemView1){
                mainUpView.setFocusView(v, 1.1f);
            }else{
                mainUpView.setFocusView(v, 1.1f);
            }
            // bringToFront reorders the tile among its siblings so the enlarged tile draws over
            // its neighbours, and updateViewLayout has the parent lay it out again after the
            // reorder.
            v.bringToFront();
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.updateViewLayout(v,v.getLayoutParams());
            // Starts the marquee on this tile's name; pr_tv keeps that view so a later loss of
            // focus can stop it.
            startTextView(v);
            UIUtils.setBorderWidth(v, true);
        } else {
            mainUpView.setUnFocusView(v);
            effectNoDrawBridge.setVisibleWidget(true);
            stopTextView();
            UIUtils.setBorderWidth(v, false);
        }
    }

    //item监听
    @Override
    public void onClick(View v) {
        // Tile ids map to vods indexes 0 to 7; any exception from detail, including from
        // startActivity, is caught and discarded.
        try {
            switch (v.getId()) {
                case R.id.vr_prefecture_item_1:
                    detail(0);
                    break;
                case R.id.vr_prefecture_item_2:
                    detail(1);
                    break;
                case R.id.vr_prefecture_item_3:
                    detail(2);
                    break;
                case R.id.vr_prefecture_item_4:
                    detail(3);
                    break;
                case R.id.vr_prefecture_item_5:
                    detail(4);
                    break;
                case R.id.vr_prefecture_item_6:
                    detail(5);
                    break;
                case R.id.vr_prefecture_item_7:
                    detail(6);
                    break;
                case R.id.vr_prefecture_item_8:
                    detail(7);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    //停止名称文字滚动
    private void stopTextView() {
        // Acts on whichever name view startTextView stored last; before any tile has been focused
        // pr_tv is null and nothing happens.
        if (pr_tv != null) {
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }

    //开始名称文字滚动
    private void startTextView(View v) {
        if (v != null) {
            // A tile without a vod_bottom_name child leaves pr_tv null, so the next stop does
            // nothing.
            pr_tv = (TextView) v.findViewById(R.id.vod_bottom_name);
            if (pr_tv != null) {
                // A TextView scrolls its marquee while selected, so setSelected(true) is what
                // starts the scrolling.
                pr_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                pr_tv.setSelected(true);
            }
        }
    }
}
