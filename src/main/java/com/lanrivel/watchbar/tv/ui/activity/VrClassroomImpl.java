/*
 * Fills a seven-tile focusable grid in a host screen's layout from server video data, and turns
 * remote-control focus and clicks on those tiles into visual feedback and navigation. The host
 * must call initView before initListener or any focus event, because both use the tiles and the
 * effect bridge that initView sets up. updateData copies a VODEntity list into vods and shows
 * entries zero to five on tiles one to six, so list index i backs tile i+1. onClick reads the same
 * list to open a detail page, and tile seven opens a listing instead.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.VODEntity;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

/**
 * A single instance listens for focus and clicks on all seven tiles. onFocusChange tells the tiles
 * apart by object identity, and onClick tells them apart by view id.
 */
public class VrClassroomImpl implements IHKHomeView, View.OnFocusChangeListener, View.OnClickListener{
    /**
     * The host activity. It is the Intent context for every screen opened from a tile, and it
     * supplies colume_id for tile seven.
     */
    private MainActivity context;
    /*layout布局*/
    private View vrClassroom;
    /*效果引擎*/
    private EffectNoDrawBridge effectNoDrawBridge;
    private MainUpView mainUpView;
    /*服务器数据model*/
    private ArrayList<VODEntity.VOD2> vods = new ArrayList<>();
    /*推荐数据*/
    private ReflectItemView itemView1;
    private ReflectItemView itemView2;
    private ReflectItemView itemView3;
    private ReflectItemView itemView4;
    private ReflectItemView itemView5;
    private ReflectItemView itemView6;
    private ReflectItemView itemView7;

    /**
     * The title of the tile that most recently gained focus. It is kept so that the next focus
     * loss can stop its marquee.
     */
    private TextView pr_tv;
    
    /**
     * Only stores the references. No views are looked up until initView runs.
     */
    public VrClassroomImpl(MainActivity context, View vrClassroom, MainUpView mainUpView) {
        this.context = context;
        this.vrClassroom = vrClassroom;
        this.mainUpView = mainUpView;
    }

    @Override
    public void initView() {
        // The bridge is kept in a field because onFocusChange toggles its visible widget on every
        // focus change.
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
        // Each tile is expected to hold an ImageView as child 0 and a TextView as child 1.
        // initDataR casts to those types, so a different layout makes the casts throw; the catch
        // blocks swallow that and the tile simply stays as it was.
        itemView1 = (ReflectItemView) vrClassroom.findViewById(R.id.vr_classroom_item_1);
        itemView2 = (ReflectItemView) vrClassroom.findViewById(R.id.vr_classroom_item_2);
        itemView3 = (ReflectItemView) vrClassroom.findViewById(R.id.vr_classroom_item_3);
        itemView4 = (ReflectItemView) vrClassroom.findViewById(R.id.vr_classroom_item_4);
        itemView5 = (ReflectItemView) vrClassroom.findViewById(R.id.vr_classroom_item_5);
        itemView6 = (ReflectItemView) vrClassroom.findViewById(R.id.vr_classroom_item_6);
        itemView7 = (ReflectItemView) vrClassroom.findViewById(R.id.vr_classroom_item_7);
    }

    /**
     * Acts only on type 0 with a VODEntity payload. Any other type or object is ignored without
     * error.
     */
    @Override
    public void updateData(int type, Object object) {
        // 获取到数据后设置进item
        if (object instanceof VODEntity) {
            VODEntity data = (VODEntity) object;
            if (type == 0) {
                initDataR(data.getData());
            }
        }
    }

    /**
     * A null or empty list returns before anything is touched, so the tiles keep their previous
     * images and titles instead of being cleared.
     */
    private void initDataR(ArrayList<VODEntity.VOD2> vods) {
        if (vods ==  null || vods.size() == 0) {
            return;
        }
        // Calling removeAll with the list itself empties it. After addAll, the field holds the
        // incoming entries in their original order, and onClick indexes into it later.
        this.vods.removeAll(this.vods);
        this.vods.addAll(vods);
        if (this.vods != null) {
            try {
                // Uses the first image of type "1" for tile one and breaks on that match. If no
                // image matches, the ImageView keeps what it showed before.
                for (VODEntity.VOD2.CmsassetImgaes cmsAssetImgae : this.vods.get(0).getCmsAssetImgaes()) {
                    if ("1".equals(cmsAssetImgae.getType())) {
                        GlideUtil.loadPic(R.mipmap.loading_suqare, cmsAssetImgae.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView1.getChildAt(0), null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // Tile two differs from the others: it looks for type "2" and uses the loading_nomal
            // placeholder, while every other tile uses type "1" with loading_suqare.
            try {
                for (VODEntity.VOD2.CmsassetImgaes cmsAssetImgae : this.vods.get(1).getCmsAssetImgaes()) {
                    if ("2".equals(cmsAssetImgae.getType())) {
                        GlideUtil.loadPic(R.mipmap.loading_nomal, cmsAssetImgae.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView)itemView2.getChildAt(0), null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            try {
                for (VODEntity.VOD2.CmsassetImgaes cmsAssetImgae : this.vods.get(2).getCmsAssetImgaes()) {
                    if ("1".equals(cmsAssetImgae.getType())) {
                        GlideUtil.loadPic(R.mipmap.loading_suqare, cmsAssetImgae.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView3.getChildAt(0), null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // Each tile has its own try block, so one failure does not stop the rest. For example,
            // a three-entry list fills tiles one to three; get(3) then throws
            // IndexOutOfBoundsException here, and tiles four to six keep their earlier content.
            try {
                for (VODEntity.VOD2.CmsassetImgaes cmsAssetImgae : this.vods.get(3).getCmsAssetImgaes()) {
                    if ("1".equals(cmsAssetImgae.getType())) {
                        GlideUtil.loadPic(R.mipmap.loading_suqare, cmsAssetImgae.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView4.getChildAt(0), null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            try {
                for (VODEntity.VOD2.CmsassetImgaes cmsAssetImgae : this.vods.get(4).getCmsAssetImgaes()) {
                    if ("1".equals(cmsAssetImgae.getType())) {
                        GlideUtil.loadPic(R.mipmap.loading_suqare, cmsAssetImgae.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView5.getChildAt(0), null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            try {
                for (VODEntity.VOD2.CmsassetImgaes cmsAssetImgae : this.vods.get(5).getCmsAssetImgaes()) {
                    if ("1".equals(cmsAssetImgae.getType())) {
                        GlideUtil.loadPic(R.mipmap.loading_suqare, cmsAssetImgae.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView6.getChildAt(0), null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // Titles are set in a second pass, and each one is guarded on its own. Child 1 is cast
            // straight to TextView, so a missing entry or child skips only that title.
            try {
                ((TextView)itemView1.getChildAt(1)).setText(this.vods.get(0).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView)itemView2.getChildAt(1)).setText(this.vods.get(1).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView)itemView3.getChildAt(1)).setText(this.vods.get(2).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView)itemView4.getChildAt(1)).setText(this.vods.get(3).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView)itemView5.getChildAt(1)).setText(this.vods.get(4).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView)itemView6.getChildAt(1)).setText(this.vods.get(5).getName());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requires initView to have run. Otherwise the tile fields are still null and the first call
     * throws NullPointerException.
     */
    @Override
    public void initListener() {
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

    /**
     * The lifecycle callbacks are empty, so this panel does nothing when the host starts, pauses,
     * resumes, stops or is destroyed.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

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
        // On focus gain, the bridge's widget is hidden and MainUpView moves to the tile. Tile one
        // is scaled by 1.1 and the rest by 1.2.
        if (hasFocus) {
            effectNoDrawBridge.setVisibleWidget(false);
            if (v == itemView1) {
                mainUpView.setFocusView(v, 1.1f);
            } else {
                mainUpView.setFocusView(v, 1.2f);
            }
            // bringToFront only reorders the child inside its parent. updateViewLayout makes the
            // parent lay it out again, so the raised, enlarged tile draws above its neighbours.
            v.bringToFront();
            ((ViewGroup) v.getParent()).updateViewLayout(v, v.getLayoutParams());
            startTextView(v);
        } else {
            // On focus loss, stopTextView acts on pr_tv, which is the title of the last tile to
            // gain focus and not necessarily a view inside v.
            mainUpView.setUnFocusView(v);
            effectNoDrawBridge.setVisibleWidget(true);
            stopTextView();
        }
    }

    @Override
    public void onClick(View v) {
        // Every exception is swallowed. Clicking tiles one to six before enough data has arrived
        // throws IndexOutOfBoundsException, which is caught, so the click does nothing.
        try {
            switch (v.getId()) {
                case R.id.vr_classroom_item_1:
                    startActivity(vods.get(0));
                    break;
                case R.id.vr_classroom_item_2:
                    startActivity(vods.get(1));
                    break;
                case R.id.vr_classroom_item_3:
                    startActivity(vods.get(2));
                    break;
                case R.id.vr_classroom_item_4:
                    startActivity(vods.get(3));
                    break;
                case R.id.vr_classroom_item_5:
                    startActivity(vods.get(4));
                    break;
                case R.id.vr_classroom_item_6:
                    startActivity(vods.get(5));
                    break;
                // Tile seven does not use vods. It passes the host's colume_id to VRVODActivity
                // under the key "id".
                case R.id.vr_classroom_item_7:
                    String id = context.colume_id;
                    Intent intent = new Intent(context, VRVODActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the detail screen for one entry and passes only that entry's id as the "id" extra.
     */
    private void startActivity(VODEntity.VOD2 vod) {
        Intent intent = new Intent(context, VRMovieDetailActivity.class);
        intent.putExtra("id", vod.getId());
        context.startActivity(intent);
    }

    /**
     * Restores end-ellipsis and clears the selection. A TextView marquee only scrolls while the
     * view is selected or focused, so this stops the scroll.
     */
    private void stopTextView() {
        if (pr_tv != null) {
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }
    /**
     * Finds the title by id inside the focused tile, then sets marquee and selects it so a long
     * name scrolls. If the tile has no view with that id, pr_tv becomes null and stopTextView
     * later does nothing.
     */
    private void startTextView(View v) {
        if (v != null) {
            pr_tv = (TextView) v.findViewById(R.id.vod_bottom_name);
            if (pr_tv != null) {
                pr_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                pr_tv.setSelected(true);
            }
        }
    }
}
