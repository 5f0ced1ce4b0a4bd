/*
 * Drives one home-screen panel of seven focusable tiles: the first six show one VOD item each, and
 * the seventh opens a full listing. The owner must call initView first, which looks up the tiles
 * and installs a new EffectNoDrawBridge on the given MainUpView. It then calls initListener, and
 * then updateData with a VODEntity at index 0, which fills the tiles from vods. Focus moves the
 * MainUpView highlight onto a tile, enlarges it and scrolls its title as a marquee. Clicks on the
 * first six tiles use the same index into vods that filled them.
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

public class VrShortPlayImpl implements IHKHomeView, View.OnFocusChangeListener,
        View.OnClickListener {

    /**
     * Hosting activity; used as the Intent context and as the source of colume_id for the seventh
     * tile.
     */
    private MainActivity context;
    /**
     * Root of the panel layout; all seven tiles are looked up inside it.
     */
    private View vrShortPlayView;

    /**
     * Highlight view that follows focus; it receives the bridge in initView and the focus and
     * unfocus calls in onFocusChange.
     */
    private MainUpView mainUpView;
    /**
     * Created in initView. Its widget visibility is switched off while a tile has focus and
     * switched back on when focus leaves.
     */
    private EffectNoDrawBridge effectNoDrawBridge;

    /**
     * Tiles 1 to 6 show vods items 0 to 5. Each has an ImageView as child 0 and a TextView as
     * child 1, and initDataR relies on that order. Tile 7 gets listeners but no data.
     */
    private ReflectItemView itemView1;
    private ReflectItemView itemView2;
    private ReflectItemView itemView3;
    private ReflectItemView itemView4;
    private ReflectItemView itemView5;
    private ReflectItemView itemView6;
    private ReflectItemView itemView7;
    
    /**
     * Items from the last non-empty update, read by index in onClick. The list starts empty, so a
     * click before data arrives hits an out-of-range index and is swallowed.
     */
    private ArrayList<VODEntity.VOD2> vods = new ArrayList<>();
    
    public VrShortPlayImpl(MainActivity context, View vrShortPlayView, MainUpView mainUpView) {
        this.context = context;
        this.vrShortPlayView = vrShortPlayView;
        this.mainUpView = mainUpView;
    }

    /**
     * Must run before initListener and updateData, which use the tile fields without null checks.
     * findViewById returns null for an id it cannot find, and the cast accepts null.
     */
    @Override
    public void initView() {
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);
        itemView1 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_short_play_item_1);
        itemView2 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_short_play_item_2);
        itemView3 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_short_play_item_3);
        itemView4 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_short_play_item_4);
        itemView5 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_short_play_item_5);
        itemView6 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_short_play_item_6);
        itemView7 = (ReflectItemView) vrShortPlayView.findViewById(R.id.vr_short_play_item_7);

    }

    /**
     * Only index 0 with a VODEntity payload is handled; any other index or type leaves the tiles
     * as they are.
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
     * Null or empty input returns before touching vods, so the previous items and tiles stay in
     * place. Otherwise vods is emptied and refilled, and each tile is filled in its own try block,
     * so one failure skips only that tile. Example: with four items, tiles 1 to 4 get a picture
     * and a name. The get(4) and get(5) calls throw IndexOutOfBoundsException, so tiles 5 and 6
     * keep whatever they showed before.
     */
    private void initDataR(ArrayList<VODEntity.VOD2> vod2s) {
        if (vod2s == null|| vod2s.size()==0){
            return;
        }
        // Removing every element of the list from itself empties it, so the new items replace the
        // old ones rather than being appended.
        vods.removeAll(vods);
        vods.addAll(vod2s);
        if (vods == null){
            return;
        }
        try {
            // Takes the first image entry of type "1" and stops there. A null image list, a null
            // picture info or a child 0 that is not an ImageView throws, and the exception is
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
            // Tile 2 differs from the others: it takes the first entry of type "2" and uses the
            // loading_nomal placeholder instead of loading_suqare.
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
        // Names go into child 1 of each tile. A missing item, or a child that is not a TextView,
        // skips only that tile's text.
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
     * Registers this object for focus and click on all seven tiles, so initView must already have
     * run.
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
     * The lifecycle callbacks required by IHKHomeView have nothing to do in this panel.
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
     * On gaining focus it hides the bridge widget and moves the highlight to the tile, at scale
     * 1.1 for tile 1 and 1.2 for the rest. It then raises the tile above its neighbours and starts
     * its title marquee. On losing focus it releases the highlight, shows the bridge widget again
     * and stops the marquee of the last started title.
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
            // bringToFront reorders the tile among its siblings so that the enlarged tile draws on
            // top. Re-applying its layout params through the parent then asks the RelativeLayout
            // to lay out again. The cast requires every tile's parent to be a RelativeLayout, and
            // this code is not inside a try block.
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
     * Tiles 1 to 6 open the detail screen for the vods item at the same index. An index past the
     * end throws and is swallowed, so the click does nothing. Tile 7 opens the listing screen with
     * the activity's colume_id and does not read vods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vr_short_play_item_1:
                try {
                    if (vods != null) {
                        startActivity(vods.get(0));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_short_play_item_2:
                try {
                    if (vods != null) {
                        startActivity(vods.get(1));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_short_play_item_3:
                try {
                    if (vods != null) {
                        startActivity(vods.get(2));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_short_play_item_4:
                try {
                    if (vods != null) {
                        startActivity(vods.get(3));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_short_play_item_5:
                try {
                    if (vods != null) {
                        startActivity(vods.get(4));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_short_play_item_6:
                try {
                    if (vods != null) {
                        startActivity(vods.get(5));
                    }
                }catch (Exception e){
                    // ignore
                }
                break;
            case R.id.vr_short_play_item_7:
                String id = context.colume_id;
                Intent intent = new Intent(context,VRVODActivity.class);
                intent.putExtra("id",id);
                context.startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Starts VRMovieDetailActivity from the hosting activity, passing the item's id as the "id"
     * extra.
     */
    private void startActivity(VODEntity.VOD2 vod2) {
        Intent intent = new Intent(context,VRMovieDetailActivity.class);
        intent.putExtra("id",vod2.getId());
        context.startActivity(intent);
    }

    /**
     * Title whose marquee is running. Only the latest one is kept, so stopTextView acts on the
     * title found by the most recent startTextView, or on nothing if that lookup found none.
     */
    private TextView pr_tv;

    /**
     * END ellipsizing with selected set to false returns the title to a static, truncated line.
     */
    private void stopTextView(){
        if(pr_tv!=null){
            pr_tv.setEllipsize(TextUtils.TruncateAt.END);
            pr_tv.setSelected(false);
        }
    }

    /**
     * Looks up vod_bottom_name inside the focused tile. A TextView scrolls as a MARQUEE only while
     * it is selected, so both calls are needed. If the tile has no such view, pr_tv becomes null
     * and the next stopTextView does nothing.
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
