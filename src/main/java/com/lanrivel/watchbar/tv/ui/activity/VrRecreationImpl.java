/*
 * Runs the VR entertainment tab: seven focusable tiles, of which the first six each show one VOD
 * from the list given to updateData with type 0. The seventh tile opens the full VR entertainment
 * list for the host activity's colume_id. initView must run before initListener or updateData,
 * because both use the views it looks up. A focused tile is scaled and its name starts scrolling
 * as a marquee; the marquee stops when focus leaves. Every lifecycle hook here is empty.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.VODEntity;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

/**
 * vr娱乐
 */
public class VrRecreationImpl implements IHKHomeView, View.OnFocusChangeListener, View.OnClickListener {

    private View vrRecreationView;

    private MainActivity context;
    private MainUpView mainUpView;
    /**
     * itemView1 to itemView6 show vods indices 0 to 5; itemView7 carries no VOD and opens the list
     * screen.
     */
    private ReflectItemView itemView1, itemView2, itemView3, itemView4, itemView5, itemView6, itemView7;
    private EffectNoDrawBridge effectNoDrawBridge;

    public VrRecreationImpl(MainActivity context, View vrRecreationView, MainUpView mainUpView) {
        this.context = context;
        this.vrRecreationView = vrRecreationView;
        this.mainUpView = mainUpView;
    }

    @Override
    public void initView() {

        // A new bridge is installed on the shared MainUpView, and onFocusChange toggles this
        // instance.
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);

        itemView1 = (ReflectItemView) vrRecreationView.findViewById(R.id.vr_recreation_item_1);
        itemView2 = (ReflectItemView) vrRecreationView.findViewById(R.id.vr_recreation_item_2);
        itemView3 = (ReflectItemView) vrRecreationView.findViewById(R.id.vr_recreation_item_3);
        itemView4 = (ReflectItemView) vrRecreationView.findViewById(R.id.vr_recreation_item_4);
        itemView5 = (ReflectItemView) vrRecreationView.findViewById(R.id.vr_recreation_item_5);
        itemView6 = (ReflectItemView) vrRecreationView.findViewById(R.id.vr_recreation_item_6);
        itemView7 = (ReflectItemView) vrRecreationView.findViewById(R.id.vr_recreation_item_7);
    }

    /**
     * Tile order: element i belongs to itemView(i+1), for the first six elements only.
     */
    private ArrayList<VODEntity.VOD2> vods = new ArrayList<VODEntity.VOD2>();

    @Override
    public void updateData(int type, Object obj) {
        // Only type 0 is handled; other types and non-VODEntity objects are ignored.
        if (obj instanceof VODEntity) {
            VODEntity vodEntity = (VODEntity) obj;
            if (type == 0) { //初始化VOD数据
                initDataR(vodEntity.getData());
            }
        }
    }

    //初始化推荐数据
    private void initDataR(ArrayList<VODEntity.VOD2> datas) {
        // A null or empty list leaves the tiles showing their previous content.
        if (datas == null || datas.size() == 0) {
            return;
        }
        vods.removeAll(vods);
        vods.addAll(datas);

        if (vods == null) {
            return;
        }
        //初始化显示项目一
        try {
            // Tiles 1 and 3 to 6 take the first type "1" image with the square placeholder; tile 2
            // takes the first type "2" image with the normal placeholder. Each tile sits in its
            // own try block, so with four VODs, tiles 5 and 6 fail on get and keep their old
            // pictures.
            for (VODEntity.VOD2.CmsassetImgaes img : vods.get(0).getCmsAssetImgaes()) {
                if ("1".equals(img.getType())) {
                    // Child 0 of each tile must be an ImageView and child 1 a TextView for the
                    // name; a failed cast is swallowed.
                    GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView1.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目二
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : vods.get(1).getCmsAssetImgaes()) {
                if ("2".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_nomal, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView2.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目三
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : vods.get(2).getCmsAssetImgaes()) {
                if ("1".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView3.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目四
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : vods.get(3).getCmsAssetImgaes()) {
                if ("1".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView4.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目五
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : vods.get(4).getCmsAssetImgaes()) {
                if ("1".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView5.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目六
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : vods.get(5).getCmsAssetImgaes()) {
                if ("1".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView6.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //影片名称显示
        try {
            ((TextView) itemView1.getChildAt(1)).setText(vods.get(0).getName());
        } catch (Exception e) {
        }
        // Names are set independently of images, so a tile whose picture failed can still show its
        // title.
        try {
            ((TextView) itemView2.getChildAt(1)).setText(vods.get(1).getName());
        } catch (Exception e) {
        }
        try {
            ((TextView) itemView3.getChildAt(1)).setText(vods.get(2).getName());
        } catch (Exception e) {
        }
        try {
            ((TextView) itemView4.getChildAt(1)).setText(vods.get(3).getName());
        } catch (Exception e) {
        }
        try {
            ((TextView) itemView5.getChildAt(1)).setText(vods.get(4).getName());
        } catch (Exception e) {
        }
        try {
            ((TextView) itemView6.getChildAt(1)).setText(vods.get(5).getName());
        } catch (Exception e) {
        }
    }


    @Override
    public void initListener() {
        // All seven tiles share this object as both focus and click listener.
        itemView1.setOnFocusChangeListener(this);
        itemView2.setOnFocusChangeListener(this);
        itemView3.setOnFocusChangeListener(this);
        itemView4.setOnFocusChangeListener(this);
        itemView5.setOnFocusChangeListener(this);
        itemView6.setOnFocusChangeListener(this);
        itemView7.setOnFocusChangeListener(this);

        itemView1.setOnClickListener(this);
        itemView2.setOnClickListener(this);
        itemView3.setOnClickListener(this);
        itemView4.setOnClickListener(this);
        itemView5.setOnClickListener(this);
        itemView6.setOnClickListener(this);
        itemView7.setOnClickListener(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
    }

    public void play() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            effectNoDrawBridge.setVisibleWidget(false);//隐藏移动边框
            // The first tile is scaled to 1.1 and every other tile to 1.2.
            if (v == itemView1) {
                mainUpView.setFocusView(v, 1.1f);
            } else {
                mainUpView.setFocusView(v, 1.2f);
            }
            v.bringToFront();
            RelativeLayout parent = (RelativeLayout) v.getParent();
            parent.updateViewLayout(v, v.getLayoutParams());//刷新控件
            // Starts the marquee on the focused tile's name; the losing branch stops it.
            startTextView(v);
        } else {
            mainUpView.setUnFocusView(v);
            effectNoDrawBridge.setVisibleWidget(true);
            // Stops only the TextView stored by the latest startTextView call.
            stopTextView();
        }
    }

    /**
     * Unlike VrRecommendImpl, there is no try/catch here. Clicking a VOD tile whose VOD has not
     * arrived does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vr_recreation_item_1:
                // The size checks mean that with four VODs, clicks on tiles 5 and 6 do nothing.
                if (vods.size() > 0) {
                    startActivity(vods.get(0));
                }
                break;
            case R.id.vr_recreation_item_2:
                if (vods.size() > 1) {
                    startActivity(vods.get(1));
                }
                break;
            case R.id.vr_recreation_item_3:
                if (vods.size() > 2) {
                    startActivity(vods.get(2));
                }
                break;
            case R.id.vr_recreation_item_4:
                if (vods.size() > 3) {
                    startActivity(vods.get(3));
                }
                break;
            case R.id.vr_recreation_item_5:
                if (vods.size() > 4) {
                    startActivity(vods.get(4));
                }
                break;
            case R.id.vr_recreation_item_6:
                if (vods.size() > 5) {
                    startActivity(vods.get(5));
                }
                break;
            case R.id.vr_recreation_item_7://进入VR娱乐列表
                // The list screen gets the host activity's colume_id under the extra key "id".
                String id = context.colume_id;
                Intent intent = new Intent(context, VRVODActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
                break;
        }
    }


    public void onConfigurationChanged(Configuration newConfig) {

    }

    //进入VR ，影片详情,根据VOD进入
    private void startActivity(VODEntity.VOD2 vod) {
        // Opens the VR movie detail screen, passing only the VOD id as the extra "id".
        Intent intent = new Intent(context, VRMovieDetailActivity.class);
        intent.putExtra("id", vod.getId());
        context.startActivity(intent);
    }


    /**
     * Name TextView of the most recently focused tile. It is null before any focus, or when that
     * tile has no vod_bottom_name view.
     */
    private TextView pr_tv;

    //停止textview跑马灯效果
    private void stopTextView() {
        if (pr_tv != null) {
            // Switching back to END ellipsis and clearing the selection stops the marquee, because
            // a TextView marquee scrolls only while the view is selected.
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }

    //开始textview跑马灯效果
    private void startTextView(View v) {

        if (v != null) {
            // Searches the focused tile for its name view; a tile without one leaves pr_tv null,
            // so stopTextView does nothing.
            pr_tv = (TextView) v.findViewById(R.id.vod_bottom_name);
            if (pr_tv != null) {
                // Marquee ellipsis plus setSelected(true) makes the TextView scroll the full name
                // while the tile keeps focus.
                pr_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                pr_tv.setSelected(true);
            }
        }
    }
}
