/*
 * Runs a home-screen panel of seven focusable tiles with vr_trip ids: six show one VOD item each,
 * and the seventh opens a listing screen. The call order is fixed. initView must run first,
 * looking up the tiles and installing a new EffectNoDrawBridge on the given MainUpView. Then
 * initListener runs, and then updateData with a VODEntity at index 0, which fills vods and the
 * tiles. Focus moves the MainUpView highlight, enlarges the tile and scrolls its title. Clicks on
 * tiles 1 to 6 open the vods item at the matching index.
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
import java.util.List;

public class VrTripImpl implements IHKHomeView, View.OnFocusChangeListener,
        View.OnClickListener {

    /**
     * Hosting activity; serves as the Intent context and supplies colume_id for tile 7.
     */
    private MainActivity context;
    /**
     * Root of the panel layout, which holds the vr_trip tiles.
     */
    private View vrShortPlayView;

    /**
     * Focus highlight; it gets the bridge in initView and is moved or released in onFocusChange.
     */
    private MainUpView mainUpView;
    /**
     * Made in initView. Its widget is hidden while a tile holds focus and shown again when focus
     * leaves.
     */
    private EffectNoDrawBridge effectNoDrawBridge;

    /**
     * Tiles 1 to 6 map to vods items 0 to 5, with an ImageView as child 0 and a TextView as child
     * 1, an order that initDataR depends on. Tile 7 has listeners but shows no item data.
     */
    private ReflectItemView itemView1;
    private ReflectItemView itemView2;
    private ReflectItemView itemView3;
    private ReflectItemView itemView4;
    private ReflectItemView itemView5;
    private ReflectItemView itemView6;
    private ReflectItemView itemView7;
    
    /**
     * Items from the last non-empty update, indexed by onClick. It is empty until data arrives, so
     * earlier clicks throw inside onClick's try block and do nothing.
     */
    private ArrayList<VODEntity.VOD2> vods = new ArrayList<>();
    
    public VrTripImpl(MainActivity context, View vrShortPlayView, MainUpView mainUpView) {
        this.context = context;
        this.vrShortPlayView = vrShortPlayView;
        this.mainUpView = mainUpView;
    }

    /**
     * The tile fields stay null until this runs, and initListener and updateData use them without
     * checks.
     */
    @Override
    public void initView() {
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
        itemView1 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_trip_item_1);
        itemView2 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_trip_item_2);
        itemView3 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_trip_item_3);
        itemView4 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_trip_item_4);
        itemView5 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_trip_item_5);
        itemView6 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_trip_item_6);
        itemView7 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_trip_item_7);

    }

    /**
     * Acts only on index 0 with a VODEntity; other indices or payload types change nothing.
     */
    @Override
    public void updateData(int index, Object object) {
        if (object instanceof VODEntity){
            VODEntity entity = (VODEntity) object;
            switch (index){
                case 0:
                    ArrayList<VODEntity.VOD2> vod2s = entity.getData();
                    initDataR(vod2s);
                    break;
            }
        }
    }

    /**
     * Null or empty input returns at once and keeps the old items and tiles. Otherwise vods is
     * replaced, and six picture blocks and six name blocks each run in their own try. Example:
     * with two items, tiles 1 and 2 are filled, and get(2) to get(5) throw, so tiles 3 to 6 keep
     * their earlier content.
     */
    private void initDataR(ArrayList<VODEntity.VOD2> vod2s) {
        if (vod2s == null|| vod2s.size()==0){
            return;
        }
        // removeAll with the list itself clears it before the new items are added.
        vods.removeAll(vods);
        vods.addAll(vod2s);
        if (vods == null){
            return;
        }
        try {
            // Loads the picture of the first entry whose type is "1" into child 0, using the
            // square placeholder. Null lists or picture info, or a wrong child type, throw and are
            // swallowed.
            List<VODEntity.VOD2.CmsassetImgaes> cmsAssetImgaes = vods.get(0).getCmsAssetImgaes();
            for (VODEntity.VOD2.CmsassetImgaes imgaes:cmsAssetImgaes){
                String type = imgaes.getType();
                if ("1".equals(type)){
                    GlideUtil.loadPic(R.mipmap.loading_suqare,imgaes.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView1.getChildAt(0),null);
                    break;
                }
            }
        }catch (Exception e){
            // ignore
        }

        try {
            // Unlike the other tiles, tile 2 picks the first entry of type "2" and uses the
            // loading_nomal placeholder.
            List<VODEntity.VOD2.CmsassetImgaes> cmsAssetImgaes = vods.get(1).getCmsAssetImgaes();
            for (VODEntity.VOD2.CmsassetImgaes imgaes:cmsAssetImgaes){
                String type = imgaes.getType();
                if ("2".equals(type)){
                    GlideUtil.loadPic(R.mipmap.loading_nomal,imgaes.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView2.getChildAt(0),null);
                    break;
                }
            }
        }catch (Exception e){
            // ignore
        }

        try {
            List<VODEntity.VOD2.CmsassetImgaes> cmsAssetImgaes = vods.get(2).getCmsAssetImgaes();
            for (VODEntity.VOD2.CmsassetImgaes imgaes:cmsAssetImgaes){
                String type = imgaes.getType();
                if ("1".equals(type)){
                    GlideUtil.loadPic(R.mipmap.loading_suqare,imgaes.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView3.getChildAt(0),null);
                    break;
                }
            }
        }catch (Exception e){
            // ignore
        }
        try {
            List<VODEntity.VOD2.CmsassetImgaes> cmsAssetImgaes = vods.get(3).getCmsAssetImgaes();
            for (VODEntity.VOD2.CmsassetImgaes imgaes:cmsAssetImgaes){
                String type = imgaes.getType();
                if ("1".equals(type)){
                    GlideUtil.loadPic(R.mipmap.loading_suqare,imgaes.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView4.getChildAt(0),null);
                    break;
                }
            }
        }catch (Exception e){
            // ignore
        }
        try {
            List<VODEntity.VOD2.CmsassetImgaes> cmsAssetImgaes = vods.get(4).getCmsAssetImgaes();
            for (VODEntity.VOD2.CmsassetImgaes imgaes:cmsAssetImgaes){
                String type = imgaes.getType();
                if ("1".equals(type)){
                    GlideUtil.loadPic(R.mipmap.loading_suqare,imgaes.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView5.getChildAt(0),null);
                    break;
                }
            }
        }catch (Exception e){
            // ignore
        }
        try {
            List<VODEntity.VOD2.CmsassetImgaes> cmsAssetImgaes = vods.get(5).getCmsAssetImgaes();
            for (VODEntity.VOD2.CmsassetImgaes imgaes:cmsAssetImgaes){
                String type = imgaes.getType();
                if ("1".equals(type)){
                    GlideUtil.loadPic(R.mipmap.loading_suqare,imgaes.getCmsPictureInfo().getWanxiangUrl(),
                            (ImageView) itemView6.getChildAt(0),null);
                    break;
                }
            }
        }catch (Exception e){
            // ignore
        }
        // Each name is written to child 1 of its tile, and each write fails on its own without
        // affecting the others.
        try {
            TextView tv_content = (TextView) itemView1.getChildAt(1);
            tv_content.setText(vods.get(0).getName());
        }catch (Exception e){
            // ignore
        }
        try {
            TextView tv_content = (TextView) itemView2.getChildAt(1);
            tv_content.setText(vods.get(1).getName());
        }catch (Exception e){
            // ignore
        }
        try {
            TextView tv_content = (TextView) itemView3.getChildAt(1);
            tv_content.setText(vods.get(2).getName());
        }catch (Exception e){
            // ignore
        }
        try {
            TextView tv_content = (TextView) itemView4.getChildAt(1);
            tv_content.setText(vods.get(3).getName());
        }catch (Exception e){
            // ignore
        }
        try {
            TextView tv_content = (TextView) itemView5.getChildAt(1);
            tv_content.setText(vods.get(4).getName());
        }catch (Exception e){
            // ignore
        }
        try {
            TextView tv_content = (TextView) itemView6.getChildAt(1);
            tv_content.setText(vods.get(5).getName());
        }catch (Exception e){
            // ignore
        }
    }

    /**
     * Wires focus and click handling for all seven tiles; initView must have run first.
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
     * The IHKHomeView lifecycle callbacks need no work in this panel.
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

    /**
     * Gaining focus hides the bridge widget and highlights the tile at scale 1.1 for tile 1 and
     * 1.2 for the others. The tile is then raised and its title marquee started. Losing focus
     * releases the highlight, shows the widget and stops the last started marquee.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            effectNoDrawBridge.setVisibleWidget(false);
            if (v == itemView1) {
                mainUpView.setFocusView(v, 1.1f);
            } else {
                mainUpView.setFocusView(v, 1.2f);
            }
            // Raising the tile makes the enlarged view draw over its siblings, and re-applying its
            // layout params has the RelativeLayout parent lay it out again. The uncaught cast
            // requires each tile's parent to be a RelativeLayout.
            v.bringToFront();
            ((RelativeLayout) v.getParent()).updateViewLayout(v, v.getLayoutParams());
            startTextView(v);
        } else {
            mainUpView.setUnFocusView(v);
            effectNoDrawBridge.setVisibleWidget(true);
            stopTextView();
        }
    }

    /**
     * Tiles 1 to 6 open details for vods at the same index, and a missing index is swallowed. Tile
     * 7 opens VRVODActivity with the activity's colume_id, independent of vods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vr_trip_item_1:
                try {
                    if (vods != null) {
                        startActivity(vods.get(0));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_trip_item_2:
                try {
                    if (vods != null) {
                        startActivity(vods.get(1));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_trip_item_3:
                try {
                    if (vods != null) {
                        startActivity(vods.get(2));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_trip_item_4:
                try {
                    if (vods != null) {
                        startActivity(vods.get(3));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_trip_item_5:
                try {
                    if (vods != null) {
                        startActivity(vods.get(4));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_trip_item_6:
                try {
                    if (vods != null) {
                        startActivity(vods.get(5));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_trip_item_7:
                String id = context.colume_id;
                Intent intent = new Intent(context,VRVODActivity.class);
                intent.putExtra("id",id);
                context.startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Sends the item's id as the "id" extra to VRMovieDetailActivity.
     */
    private void startActivity(VODEntity.VOD2 vod2) {
        Intent intent = new Intent(context,VRMovieDetailActivity.class);
        intent.putExtra("id",vod2.getId());
        context.startActivity(intent);
    }

    /**
     * Holds only the title started last. It becomes null if the focused tile has no
     * vod_bottom_name view, and then stopTextView skips.
     */
    private TextView pr_tv;

    /**
     * Switching back to END ellipsizing and deselecting stops the scroll and truncates the title.
     */
    private void stopTextView(){
        if(pr_tv!=null){
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }

    /**
     * Finds vod_bottom_name within the focused tile. The marquee runs only while the TextView is
     * selected, hence the setSelected(true) after setEllipsize.
     */
    private void startTextView(View p){
        if (p!=null){
            pr_tv = (TextView)p.findViewById(R.id.vod_bottom_name);
            if (pr_tv != null) {
                pr_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                pr_tv.setSelected(true);
            }
        }
    }
}
