/*
 * Drives a TV home-screen page with an auto-playing image banner, two poster images and one
 * focusable tile that opens MoreGoodsActivity. The host calls initView to find the views and
 * configure the banner, then initListener, then updateData with a VODEntity: type 1 feeds the
 * banner and type 0 feeds the two posters. Focus changes move the shared MainUpView highlight onto
 * the tile, and onResume and onPause start and stop the banner's autoplay.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.VODEntity;
import com.lanrivel.watchbar.tv.common.banner.Banner;
import com.lanrivel.watchbar.tv.common.banner.GlideImageLoader;
import com.lanrivel.watchbar.tv.common.banner.OnBannerListener;
import com.lanrivel.watchbar.tv.common.banner.transformer.StackTransformer;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

public class VrMarketImpl implements IHKHomeView, View.OnFocusChangeListener, View.OnClickListener {
	private MainActivity context;

	private View vrMarketView;
	/* 主悬浮 */
	private MainUpView mainUpView;
	private Banner banner;

	private float density;

	private EffectNoDrawBridge effectNoDrawBridge;
	private ImageView iv_banner;
	private ImageView vr_market_item03;
	private ImageView vr_market_item04;
	private ReflectItemView vr_maket_item_2;

	private ArrayList<VODEntity.VOD2> loop_vods = new ArrayList<>();
	private ArrayList<VODEntity.VOD2> recommend_vods = new ArrayList<>();
	/**
	 * Built in step by initDataL, so title i always belongs to picture URL i when both are handed
	 * to the banner.
	 */
	private ArrayList<String> banner_titles = new ArrayList<>();
	private ArrayList<String> loop_pics_url = new ArrayList<>();

	public VrMarketImpl(MainActivity context, View vrMarketView, MainUpView mainUpView) {
		this.context = context;
		this.vrMarketView = vrMarketView;
		this.mainUpView = mainUpView;
	}

	@Override
	public void initView() {
		density = context.getResources().getDisplayMetrics().density;
		banner = (Banner) vrMarketView.findViewById(R.id.vr_market_banner);
		vr_maket_item_2 = (ReflectItemView) vrMarketView.findViewById(R.id.vr_maket_item_2);
		effectNoDrawBridge = new EffectNoDrawBridge();
		// The bridge is created here and toggled in onFocusChange, so initView must run before any
		// focus event reaches this object.
		mainUpView.setEffectBridge(effectNoDrawBridge);
		iv_banner = (ImageView) vrMarketView.findViewById(R.id.iv_banner);
		vr_market_item03 = (ImageView) vrMarketView.findViewById(R.id.vr_market_item03);
		vr_market_item04 = (ImageView) vrMarketView.findViewById(R.id.vr_market_item04);

		banner.isRepeat(true).
				isAutoPlay(true).
				setPlacePic(R.mipmap.loading_nomal).
				setImageLoader(new GlideImageLoader()).
				setBannerAnimation(StackTransformer.class).
				setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {
					}

					@Override
					public void onSelected(int position) {
					}
				});
	}

	@Override
	public void updateData(int type, Object object) {
		// Other object types, and type values other than 0 or 1, leave the page unchanged.
		if (object instanceof VODEntity) {
			VODEntity vodEntity = (VODEntity) object;
			if (type == 0) {
				initDataR(vodEntity.getData());
			} else if (type == 1) {
				initDataL(vodEntity.getData());
			}
		}
	}

	/**
	 * Loads the first image of entries 0 and 1 into the two posters. With a single entry, get(1)
	 * throws after the first poster is loaded, and the empty catch swallows it, so the second
	 * poster keeps its earlier image.
	 */
	private void initDataR(ArrayList<VODEntity.VOD2> vods) {
		if (vods == null || vods.size() == 0) {
			return;
		}

		try {
			recommend_vods.removeAll(recommend_vods);
			recommend_vods.addAll(vods);

			if (recommend_vods != null) {
				GlideUtil.loadPic(R.mipmap.loading_nomal, recommend_vods.get(0).getCmsAssetImgaes().get(0).getCmsPictureInfo().getWanxiangUrl(), vr_market_item03, null);
				GlideUtil.loadPic(R.mipmap.loading_nomal, recommend_vods.get(1).getCmsAssetImgaes().get(0).getCmsPictureInfo().getWanxiangUrl(), vr_market_item04, null);
			}
		} catch (Exception ex) {

		}
	}

	private void initDataL(ArrayList<VODEntity.VOD2> vods) {
		if (vods == null || vods.size() == 0) {
			return;
		}

		loop_vods.removeAll(loop_vods);
		loop_vods.addAll(vods);
		loop_pics_url.clear();
		banner_titles.clear();

		if (loop_vods != null) {
			// Each entry contributes only its first image of type "2". An entry with no such
			// image, or whose image data throws, adds neither a URL nor a title. For example,
			// three entries where the second lacks one yield two slides.
			for (VODEntity.VOD2 vod : loop_vods) {
				try {
					for (VODEntity.VOD2.CmsassetImgaes img : vod.getCmsAssetImgaes()) {
						if ("2".equals(img.getType())) {
							loop_pics_url.add(img.getCmsPictureInfo().getWanxiangUrl());
							// Appending "" turns a null name into the text "null" instead of
							// passing null to the banner.
							banner_titles.add(vod.getName() + "");
							break;
						}
					}
				} catch (Exception ex) {

				}
			}

			// The static iv_banner image is hidden only once at least one slide exists; with none,
			// the banner is neither reloaded nor started.
			if (loop_pics_url.size() > 0) {
				banner.setBannerTitles(banner_titles);
				banner.setImages(loop_pics_url);
				banner.setBannerStyle(3).start();
				iv_banner.setVisibility(View.GONE);
			}
		}
	}

	private void updateBanner(int position) {

	}

	@Override
	public void initListener() {
		vr_maket_item_2.setOnFocusChangeListener(this);
		vr_maket_item_2.setOnClickListener(this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onResume() {
		banner.start();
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

	@Override
	public void onFocusChange(View view, boolean b) {
		// On focus the bridge widget is hidden and the view is handed to MainUpView with a 1.2
		// factor; on blur the highlight is released and the widget shown again.
		if (b) {
			effectNoDrawBridge.setVisibleWidget(false);
			mainUpView.setFocusView(view, 1.2f);
			view.bringToFront();
			((RelativeLayout) view.getParent()).updateViewLayout(view, view.getLayoutParams());
		} else {
			mainUpView.setUnFocusView(view);
			effectNoDrawBridge.setVisibleWidget(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.vr_maket_item_2:
				context.startActivity(new Intent(context, MoreGoodsActivity.class));
				break;
		}
	}
}
