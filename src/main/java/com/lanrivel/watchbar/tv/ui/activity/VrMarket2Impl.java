/*
 * Binds server video entries to a seven-tile focusable grid and turns remote-control focus and
 * clicks on those tiles into visual feedback and navigation to MoreGoodsActivity. initView must
 * run before initListener and before any focus event, because both use the tiles and the effect
 * bridge it creates. updateData with type 0 replaces vods and fills tiles one to six from entries
 * zero to five. onClick later reads the same list by index to get the asset code for the tile that
 * was pressed, and tile seven opens the same screen without a code.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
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
 * A single instance listens for focus and clicks on all seven tiles. onFocusChange tells them
 * apart by object identity, and onClick tells them apart by view id.
 */
public class VrMarket2Impl implements IHKHomeView, View.OnFocusChangeListener, View.OnClickListener{
    /**
     * The host activity, used as the Intent context and to start every screen opened from a tile.
     */
    private MainActivity context;
    /*layout布局*/
    private View vrMarket;
    /*效果引擎*/
    private EffectNoDrawBridge effectNoDrawBridge;
    private MainUpView mainUpView;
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
     * Only stores the references. The tiles are looked up later, in initView.
     */
    public VrMarket2Impl(MainActivity context, View vrMarket, MainUpView mainUpView) {
        this.context = context;
        this.vrMarket = vrMarket;
        this.mainUpView = mainUpView;
    }

    @Override
    public void initView() {
        // The bridge is kept in a field because onFocusChange hides and shows its widget on every
        // focus change.
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
        // Each tile is expected to hold an ImageView as child 0, and as child 1 a view containing
        // vod_bottom_name. initDataR relies on both; when they are absent, its catch blocks leave
        // the tile unchanged.
        itemView1 = (ReflectItemView) vrMarket.findViewById(R.id.vr_market_item_1);
        itemView2 = (ReflectItemView) vrMarket.findViewById(R.id.vr_market_item_2);
        itemView3 = (ReflectItemView) vrMarket.findViewById(R.id.vr_market_item_3);
        itemView4 = (ReflectItemView) vrMarket.findViewById(R.id.vr_market_item_4);
        itemView5 = (ReflectItemView) vrMarket.findViewById(R.id.vr_market_item_5);
        itemView6 = (ReflectItemView) vrMarket.findViewById(R.id.vr_market_item_6);
        itemView7 = (ReflectItemView) vrMarket.findViewById(R.id.vr_market_item_7);
    }

    /**
     * Acts only when type is 0 and the payload is a VODEntity. Anything else is ignored without
     * error.
     */
    @Override
    public void updateData(int type, Object object) {
        if (object instanceof VODEntity) {
            VODEntity vodEntity = (VODEntity) object;
            if (type == 0) {
                initDataR(vodEntity.getData());
            }
        }
    }

    /**
     * A null or empty list returns early, so the tiles keep whatever they showed before instead of
     * being blanked.
     */
    private void initDataR(ArrayList<VODEntity.VOD2> vods) {
        if (vods == null || vods.size() == 0) {
            return;
        }
        // removeAll called with the list itself empties it. addAll then leaves the field as an
        // ordered copy of the new entries, which onClick indexes later.
        this.vods.removeAll(this.vods);
        this.vods.addAll(vods);
        if (this.vods != null) {
            try {
                // Loads the first image of type "1" and stops at that match. If there is no match,
                // the ImageView keeps its current picture.
                for (VODEntity.VOD2.CmsassetImgaes cmsAssetImgae : this.vods.get(0).getCmsAssetImgaes()) {
                    if ("1".equals(cmsAssetImgae.getType())) {
                        GlideUtil.loadPic(R.mipmap.loading_suqare, cmsAssetImgae.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView1.getChildAt(0), null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // Only tile two looks for type "2" and uses the loading_nomal placeholder. The other
            // tiles use type "1" with loading_suqare.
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
            // Each tile has its own try block, so a failure in one does not stop the rest. For
            // example, with four entries, get(4) throws IndexOutOfBoundsException here, the
            // exception is caught, and tiles five and six keep their previous images.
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
            // The title is found by id inside child 1 rather than by casting child 1 itself. Each
            // title is guarded separately, so a missing entry or view skips only that one.
            try {
                ((TextView) itemView1.getChildAt(1).findViewById(R.id.vod_bottom_name)).setText(this.vods.get(0).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView) itemView2.getChildAt(1).findViewById(R.id.vod_bottom_name)).setText(this.vods.get(1).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView) itemView3.getChildAt(1).findViewById(R.id.vod_bottom_name)).setText(this.vods.get(2).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView) itemView5.getChildAt(1).findViewById(R.id.vod_bottom_name)).setText(this.vods.get(4).getName());
            } catch (Exception e) {
            }
            try {
                ((TextView) itemView6.getChildAt(1).findViewById(R.id.vod_bottom_name)).setText(this.vods.get(5).getName());
            } catch (Exception e) {
            }
        }
    }

    /*服务器数据model*/
    private ArrayList<VODEntity.VOD2> vods = new ArrayList<>();

    /**
     * Requires initView first. Otherwise the tile fields are null and the first call throws
     * NullPointerException.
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
     * The lifecycle callbacks are empty, so the host's start, pause, resume, stop and destroy
     * events need no work from this panel.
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
        // On focus gain, the bridge's widget is hidden and MainUpView frames the tile, scaling
        // tile one by 1.1 and the rest by 1.2.
        if (hasFocus) {
            effectNoDrawBridge.setVisibleWidget(false);
            if (v == itemView1) {
                mainUpView.setFocusView(v, 1.1f);
            } else {
                mainUpView.setFocusView(v, 1.2f);
            }
            // bringToFront only changes drawing order inside the parent; updateViewLayout makes
            // the parent lay the tile out again so it appears on top. The parent is cast to
            // RelativeLayout, so the tiles must sit directly in one, or focus gain throws
            // ClassCastException.
            v.bringToFront();
            ((RelativeLayout) v.getParent()).updateViewLayout(v, v.getLayoutParams());
            startTextView(v);
        } else {
            // On focus loss, the frame is released and the widget is shown again. stopTextView
            // then halts the marquee on the last focused title.
            mainUpView.setUnFocusView(v);
            effectNoDrawBridge.setVisibleWidget(true);
            stopTextView();
        }
    }

    /**
     * Restores end-ellipsis and clears the selection. A TextView marquee only runs while the view
     * is selected or focused, so this stops the scrolling.
     */
    private void stopTextView() {
        if (pr_tv != null) {
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }

    /**
     * Looks up the title inside the focused tile, switches it to marquee and selects it so a long
     * name scrolls. If the tile has no such view, pr_tv becomes null and stopTextView later does
     * nothing.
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

    @Override
    public void onClick(View v) {
        // All exceptions are swallowed. A click on tiles one to six before enough entries exist
        // throws IndexOutOfBoundsException, which is caught, so the click does nothing. Ids other
        // than the seven tiles match no case and are ignored.
        try {
            switch (v.getId()) {
            case R.id.vr_market_item_1:
                if (vods != null) {
                    startActivity(vods.get(0).getAssetcode());
                }
                break;
            case R.id.vr_market_item_2:
                if (vods != null) {
                    startActivity(vods.get(1).getAssetcode());
                }
                break;
            case R.id.vr_market_item_3:
                if (vods != null) {
                    startActivity(vods.get(2).getAssetcode());
                }
                break;
            case R.id.vr_market_item_4:
                if (vods != null) {
                    startActivity(vods.get(3).getAssetcode());
                }
                break;
            case R.id.vr_market_item_5:
                if (vods != null) {
                    startActivity(vods.get(4).getAssetcode());
                }
                break;
            case R.id.vr_market_item_6:
                if (vods != null) {
                    startActivity(vods.get(5).getAssetcode());
                }
                break;
            // Tile seven reads nothing from vods and opens MoreGoodsActivity without a "code"
            // extra.
            case R.id.vr_market_item_7:
                Intent intent = new Intent(context, MoreGoodsActivity.class);
                context.startActivity(intent);
                break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens MoreGoodsActivity and passes the given asset code under the "code" extra. The asset
     * code may be null if the entry has none.
     */
    private void startActivity(String code) {
        Intent intent = new Intent(context, MoreGoodsActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
