/*
 * Runs the VR recommendation tab of the TV home screen: a looping image banner, four
 * recommendation tiles and shortcut buttons for search, the user centre and local videos. The
 * constructor only stores the tab's root view and the shared MainUpView. initView must run before
 * initListener or updateData, because both use the views it looks up. updateData sends type 1 data
 * to the banner (initDataL) and type 0 data to the tiles (initDataR). The banner's onSelected
 * callback keeps selected_position current, and both onResume and the Enter/centre key handler on
 * the third item depend on it.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.VODEntity;
import com.lanrivel.watchbar.tv.common.banner.Banner;
import com.lanrivel.watchbar.tv.common.banner.GlideImageLoader;
import com.lanrivel.watchbar.tv.common.banner.OnBannerListener;
import com.lanrivel.watchbar.tv.common.banner.transformer.CubeOutTransformer;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.CutImageView;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

/**
 * vr推荐实现
 */
public class VrRecommendImpl implements IHKHomeView, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Host activity, used as the Context for every Intent this class starts.
     */
    private MainActivity context;

    /**
     * Frame view shared with the host, which scales and outlines whichever item has focus.
     */
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectNoDrawBridge;
    /**
     * Items 1, 2, 4 and 5 show recommend_vods indices 0 to 3 in that order, so item 4 maps to
     * index 2. Item 3 gets no tile data; its key listener opens the VOD of the banner slide
     * currently shown.
     */
    private ReflectItemView itemView1, itemView2, itemView3, itemView4, itemView5;
    /**
     * Placeholder image, hidden as soon as the banner has at least one picture to show.
     */
    private ImageView iv_banner;
    private View vrRecommendView;
    private View app_list_pb;
    private Banner banner;
    private ImageView iv_personcenter;
    private ImageView iv_localvideo;
    private ImageView iv_search;


    /**
     * Index into loop_vods of the slide now shown. It starts at 0 and is passed to banner.start,
     * so a restart resumes on the same slide.
     */
    private int selected_position = 0;

    public VrRecommendImpl(MainActivity context, View vrRecommendView, MainUpView mainUpView) {
        this.context = context;
        this.vrRecommendView = vrRecommendView;
        this.mainUpView = mainUpView;
    }

    @Override
    public void initView() {

        // A new bridge is created and installed on the shared MainUpView, and onFocusChange
        // toggles this same instance.
        effectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView.setEffectBridge(effectNoDrawBridge);

        banner = (Banner) vrRecommendView.findViewById(R.id.banner);
        itemView1 = (ReflectItemView) vrRecommendView.findViewById(R.id.vr_recommend_item_1);
        itemView2 = (ReflectItemView) vrRecommendView.findViewById(R.id.vr_recommend_item_2);
        itemView3 = (ReflectItemView) vrRecommendView.findViewById(R.id.vr_recommend_item_3);
        itemView4 = (ReflectItemView) vrRecommendView.findViewById(R.id.vr_recommend_item_4);
        itemView5 = (ReflectItemView) vrRecommendView.findViewById(R.id.vr_recommend_item_5);
        iv_banner = (ImageView) vrRecommendView.findViewById(R.id.iv_banner);
        iv_personcenter = (ImageView) vrRecommendView.findViewById(R.id.vr_recommend_iv_personcenter);
        iv_localvideo = (ImageView) vrRecommendView.findViewById(R.id.vr_recommend_iv_local_video);
        iv_search = (ImageView) vrRecommendView.findViewById(R.id.vr_recommend_iv_search);

        // Sets up repeating autoplay with Glide loading and a cube transition. The images
        // themselves are supplied later by initDataL.
        banner.isRepeat(true)
                .isAutoPlay(true)
                .setImageLoader(new GlideImageLoader())
                .setBannerAnimation(CubeOutTransformer.class)
                .setOnBannerListener(new OnBannerListener() {
                    // Clicks on a slide are ignored; a slide is opened by the key listener on
                    // itemView3 instead.
                    @Override
                    public void OnBannerClick(int position) {
                    }

                    @Override
                    public void onSelected(int position) {
                        // Converts the banner's page position into the index used for loop_vods.
                        selected_position = banner.toRealPosition(position);
                    }
                });
    }

    /**
     * After initDataL, this holds only the VODs that produced a picture, in the same order as
     * loop_pics_url and banner_titles.
     */
    private ArrayList<VODEntity.VOD2> loop_vods = new ArrayList<VODEntity.VOD2>();   //轮播VOD
    private ArrayList<VODEntity.VOD2> recommend_vods = new ArrayList<VODEntity.VOD2>();//推荐VOD

    //初始化轮播数据
    private void initDataL(ArrayList<VODEntity.VOD2> datas) {

        // A null or empty list leaves the current banner and its lists untouched.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Calling removeAll on the list itself empties it, so the new data replaces the old rather
        // than being appended.
        loop_vods.removeAll(loop_vods);
        loop_vods.addAll(datas);

        loop_pics_url.removeAll(loop_pics_url);
        banner_titles.removeAll(banner_titles);

        if (loop_vods == null) {
            return;
        }
        //添加轮播图片数据
        ArrayList<VODEntity.VOD2> shown_vods = new ArrayList<VODEntity.VOD2>();
        // For example, with VODs [a, b, c] where b has no type "2" image, the banner gets two
        // slides and loop_vods becomes [a, c], so slide 1 opens c.
        for (VODEntity.VOD2 vod : loop_vods) {
            // A VOD whose image data throws is skipped. Only VODs that got a picture are kept
            // in loop_vods afterwards, so a banner index matches its VOD in loop_vods.
            try {
                for (VODEntity.VOD2.CmsassetImgaes img : vod.getCmsAssetImgaes()) {
                    if ("2".equals(img.getType())) {
                        loop_pics_url.add(img.getCmsPictureInfo().getWanxiangUrl());
                        // Concatenating with "" always yields a String; a null name becomes the
                        // text "null".
                        banner_titles.add(vod.getName() + "");
                        shown_vods.add(vod);
                        // Taking only the first matching image keeps one picture, one title and
                        // one VOD per slide, so the three lists stay aligned.
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        loop_vods.removeAll(loop_vods);
        loop_vods.addAll(shown_vods);

        // If no VOD produced a picture, the banner is not restarted and the placeholder stays
        // visible.
        if (loop_pics_url.size() > 0) {
            // start(selected_position) reopens the banner on the slide that was shown before the
            // data was refreshed.
            banner.setBannerTitles(banner_titles)
                    .setPlacePic(R.mipmap.loading_nomal)
                    .setImages(loop_pics_url)
                    .setBannerStyle(3)
                    .start(selected_position);
            iv_banner.setVisibility(View.GONE);
        }

    }

    //初始化推荐数据
    private void initDataR(ArrayList<VODEntity.VOD2> datas) {

        // A null or empty list keeps the tiles as they were.
        if (datas == null || datas.size() == 0) {
            return;
        }
        recommend_vods.removeAll(recommend_vods);
        recommend_vods.addAll(datas);
        if (recommend_vods == null) {
            return;

        }
        //初始化显示项目一
        try {
            // Each tile uses the first type "2" image of its VOD and sits in its own try block.
            // With only two VODs, get(2) throws, so items 4 and 5 keep their previous content
            // while items 1 and 2 are updated.
            for (VODEntity.VOD2.CmsassetImgaes img : recommend_vods.get(0).getCmsAssetImgaes()) {
                if ("2".equals(img.getType())) {
                    // Child 0 of the item must be a CutImageView; a failed cast is swallowed like
                    // a missing picture.
                    GlideUtil.loadPic(R.mipmap.loading_nomal, img.getCmsPictureInfo().getWanxiangUrl(), (CutImageView) itemView1.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目二
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : recommend_vods.get(1).getCmsAssetImgaes()) {
                if ("2".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_nomal, img.getCmsPictureInfo().getWanxiangUrl(), (CutImageView) itemView2.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目四
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : recommend_vods.get(2).getCmsAssetImgaes()) {
                if ("2".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_nomal, img.getCmsPictureInfo().getWanxiangUrl(), (CutImageView) itemView4.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //初始化显示项目五
        try {
            for (VODEntity.VOD2.CmsassetImgaes img : recommend_vods.get(3).getCmsAssetImgaes()) {
                if ("2".equals(img.getType())) {
                    GlideUtil.loadPic(R.mipmap.loading_nomal, img.getCmsPictureInfo().getWanxiangUrl(), (CutImageView) itemView5.getChildAt(0), null);
                    break;
                }
            }
        } catch (Exception e) {
        }
        //影片名称显示
        try {
            ((CutImageView) itemView1.getChildAt(0)).setmTextContent(recommend_vods.get(0).getName());
        } catch (Exception e) {
        }
        // Names are set separately from pictures, so a VOD with no type "2" image still gets its
        // title on the tile.
        try {
            ((CutImageView) itemView2.getChildAt(0)).setmTextContent(recommend_vods.get(1).getName());
        } catch (Exception e) {
        }
        try {
            ((CutImageView) itemView4.getChildAt(0)).setmTextContent(recommend_vods.get(2).getName());
        } catch (Exception e) {
        }
        try {
            ((CutImageView) itemView5.getChildAt(0)).setmTextContent(recommend_vods.get(3).getName());
        } catch (Exception e) {
        }
    }

    @Override
    public void updateData(int type, Object obj) {
        // Objects that are not a VODEntity, and types other than 0 and 1, are ignored.
        if (obj instanceof VODEntity) {
            VODEntity vodEntity = (VODEntity) obj;
            if (type == 0) { //右边布局
                initDataR(vodEntity.getData());
            } else if (type == 1) {//左边轮播
                initDataL(vodEntity.getData());
            }
        }
    }


    @Override
    public void initListener() {
        // All five items get focus handling, but onClick has no case for item 3; that item acts
        // only through its key listener.
        itemView1.setOnFocusChangeListener(this);
        itemView2.setOnFocusChangeListener(this);
        itemView3.setOnFocusChangeListener(this);
        itemView4.setOnFocusChangeListener(this);
        itemView5.setOnFocusChangeListener(this);
        itemView1.setOnClickListener(this);
        itemView2.setOnClickListener(this);
        itemView3.setOnClickListener(this);
        itemView4.setOnClickListener(this);
        itemView5.setOnClickListener(this);

        iv_localvideo.setOnClickListener(this);
        iv_personcenter.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        //监听确认键消息事件
        itemView3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 and 23 are the Android key codes for Enter and D-pad centre. isFirst flips on
                // every such event, down and up alike. From false, the down event makes it true
                // and opens the detail, and the up event sets it back, so each press opens one
                // screen.
                if (keyCode == 66 || keyCode == 23) {
                    isFirst = !isFirst;
                    if (itemView3.hasFocus() && isFirst && selected_position < loop_vods.size()) {
                        Intent intent = new Intent(context, VRMovieDetailActivity.class);
                        // selected_position is checked against loop_vods above, so nothing
                        // opens while the banner has had no data yet.
                        intent.putExtra("id", loop_vods.get(selected_position).getId());
                        // Returning true consumes the event; any other case returns false and
                        // leaves the key to default handling.
                        context.startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Toggled by the confirm-key listener so that only every other Enter/centre event starts an
     * activity.
     */
    private boolean isFirst;

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    private ArrayList<String> loop_pics_url = new ArrayList<String>(); //轮播图片url
    private ArrayList<String> banner_titles = new ArrayList<String>();

    /**
     * Restarts the banner at the saved slide; onPause stops its autoplay.
     */
    @Override
    public void onResume() {
        banner.start(selected_position);
    }

    @Override
    public void onPause() {

        banner.stopAutoPlay();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * On focus, the bridge's moving border is hidden and the view is scaled to 1.2. bringToFront
     * followed by updateViewLayout lays the parent out again so the enlarged item draws above its
     * siblings. The parent must be a RelativeLayout, or the cast throws.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            effectNoDrawBridge.setVisibleWidget(false);//隐藏移动边框
            mainUpView.setFocusView(v, 1.2f);
            v.bringToFront();
            RelativeLayout parent = (RelativeLayout) v.getParent();
            parent.updateViewLayout(v, v.getLayoutParams());//刷新控件
        } else {
            // When focus leaves, the view is unscaled and the bridge's border is shown again.
            mainUpView.setUnFocusView(v);
            effectNoDrawBridge.setVisibleWidget(true);
        }
    }

    @Override
    public void onClick(View v) {
        // If fewer than four recommendations have arrived, get throws and the catch makes the
        // click do nothing.
        try {
            switch (v.getId()) {
                // Clicked items map to list indices as item 1 to 0, 2 to 1, 4 to 2 and 5 to 3.
                case R.id.vr_recommend_item_1:
                    if (recommend_vods != null) {
                        toDetaiMovie(recommend_vods.get(0));
                    }
                    break;
                case R.id.vr_recommend_item_2:
                    if (recommend_vods != null) {
                        toDetaiMovie(recommend_vods.get(1));
                    }
                    break;
                case R.id.vr_recommend_item_4:
                    if (recommend_vods != null) {
                        toDetaiMovie(recommend_vods.get(2));
                    }
                    break;
                case R.id.vr_recommend_item_5:
                    if (recommend_vods != null) {
                        toDetaiMovie(recommend_vods.get(3));
                    }
                    break;

                case R.id.vr_recommend_iv_search:
                    context.startActivity(new Intent(context, SearchActivity.class));
                    break;

                case R.id.vr_recommend_iv_personcenter:
                    context.startActivity(new Intent(context, VRUserActivity.class));
                    break;

                case R.id.vr_recommend_iv_local_video:
                    context.startActivity(new Intent(context, VideoListActivity.class));
                    break;
            }
        } catch (Exception e) {
        }

    }


    //跳转影片详情
    private void toDetaiMovie(VODEntity.VOD2 vod) {
        // The detail screen receives only the VOD id, under the extra key "id".
        Intent intent = new Intent(context, VRMovieDetailActivity.class);
        intent.putExtra("id", vod.getId());
        context.startActivity(intent);
    }

}
