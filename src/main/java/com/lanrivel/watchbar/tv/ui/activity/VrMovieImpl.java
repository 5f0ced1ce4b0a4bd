/*
 * Fills a VR movie page of seven focusable tiles from a VODEntity. initView finds the tiles and
 * initListener makes this object their focus and click listener. updateData with type 0 copies the
 * list into vods and paints tiles 1 to 6 from entries 0 to 5. Clicking tiles 1 to 6 opens
 * VRMovieDetailActivity for the matching entry, while tile 7 opens VRVODActivity with the host's
 * colume_id. Focus moves the shared MainUpView highlight and scrolls the focused tile's title as a
 * marquee.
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

public class VrMovieImpl implements IHKHomeView, View.OnFocusChangeListener, View.OnClickListener {
	private MainActivity context;

	private View vrMovieView;
	/* 主悬浮 */
	private MainUpView mainUpView;

	private EffectNoDrawBridge effectNoDrawBridge;
	/**
	 * Holds the title that is currently scrolling; startTextView sets it and stopTextView resets
	 * it when focus leaves, so the last focused title is the one that gets restored.
	 */
	private TextView pr_tv;

	private ReflectItemView itemView1;
	private ReflectItemView itemView2;
	private ReflectItemView itemView3;
	private ReflectItemView itemView4;
	private ReflectItemView itemView5;
	private ReflectItemView itemView6;
	private ReflectItemView itemView7;
	/**
	 * Entry i backs tile i+1 for its image, its name and its click target. The list keeps the last
	 * non-empty update and is emptied and refilled, never replaced.
	 */
	private ArrayList<VODEntity.VOD2> vods = new ArrayList<>();

	public VrMovieImpl(MainActivity context, View vrMovieView, MainUpView mainUpView) {
		this.context = context;
		this.vrMovieView = vrMovieView;
		this.mainUpView = mainUpView;
	}

	@Override
	public void initView() {
		effectNoDrawBridge = new EffectNoDrawBridge();
		mainUpView.setEffectBridge(effectNoDrawBridge);

		itemView1 = (ReflectItemView) vrMovieView.findViewById(R.id.vr_movie_item_1);
		itemView2 = (ReflectItemView) vrMovieView.findViewById(R.id.vr_movie_item_2);
		itemView3 = (ReflectItemView) vrMovieView.findViewById(R.id.vr_movie_item_3);
		itemView4 = (ReflectItemView) vrMovieView.findViewById(R.id.vr_movie_item_4);
		itemView5 = (ReflectItemView) vrMovieView.findViewById(R.id.vr_movie_item_5);
		itemView6 = (ReflectItemView) vrMovieView.findViewById(R.id.vr_movie_item_6);
		itemView7 = (ReflectItemView) vrMovieView.findViewById(R.id.vr_movie_item_7);
	}

	@Override
	public void updateData(int type, Object object) {
		if (object instanceof VODEntity) {
			VODEntity vodEntity = (VODEntity) object;
			// Only type 0 is handled; other types and non-VODEntity objects leave the tiles as
			// they were.
			if (type == 0) {
				initDataR(vodEntity.getData());
			}
		}
	}

	private void initDataR(ArrayList<VODEntity.VOD2> vod2s) {
		if (vod2s == null || vod2s.size() == 0) {
			return;
		}

		vods.removeAll(vods);
		vods.addAll(vod2s);

		if (vods != null) {
			// Each tile has its own try block, so a short list or bad image data only skips that
			// tile. With four entries, tiles 1 to 4 are painted and get(4) and get(5) throw and
			// are swallowed. Child 0 of each tile must be the ImageView.
			try {
				for (VODEntity.VOD2.CmsassetImgaes img : vods.get(0).getCmsAssetImgaes()) {
					if ("1".equals(img.getType())) {
						GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView1.getChildAt(0), null);
						break;
					}
				}
			} catch (Exception ex) {

			}

			try {
				// Tile 2 differs from the rest: it takes the first image of type "2" with the
				// loading_nomal placeholder, while tiles 1 and 3 to 6 take type "1" with
				// loading_suqare.
				for (VODEntity.VOD2.CmsassetImgaes img : vods.get(1).getCmsAssetImgaes()) {
					if ("2".equals(img.getType())) {
						GlideUtil.loadPic(R.mipmap.loading_nomal, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView2.getChildAt(0), null);
						break;
					}
				}
			} catch (Exception ex) {

			}

			try {
				for (VODEntity.VOD2.CmsassetImgaes img : vods.get(2).getCmsAssetImgaes()) {
					if ("1".equals(img.getType())) {
						GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView3.getChildAt(0), null);
						break;
					}
				}
			} catch (Exception ex) {

			}

			try {
				for (VODEntity.VOD2.CmsassetImgaes img : vods.get(3).getCmsAssetImgaes()) {
					if ("1".equals(img.getType())) {
						GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView4.getChildAt(0), null);
						break;
					}
				}
			} catch (Exception ex) {

			}

			try {
				for (VODEntity.VOD2.CmsassetImgaes img : vods.get(4).getCmsAssetImgaes()) {
					if ("1".equals(img.getType())) {
						GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView5.getChildAt(0), null);
						break;
					}
				}
			} catch (Exception ex) {

			}

			try {
				for (VODEntity.VOD2.CmsassetImgaes img : vods.get(5).getCmsAssetImgaes()) {
					if ("1".equals(img.getType())) {
						GlideUtil.loadPic(R.mipmap.loading_suqare, img.getCmsPictureInfo().getWanxiangUrl(), (ImageView) itemView6.getChildAt(0), null);
						break;
					}
				}
			} catch (Exception ex) {

			}

			try {
				// Names go into the vod_bottom_name view inside each tile's second child. Tile 7
				// gets neither an image nor a name from the list.
				TextView tv_bottom_name1 = (TextView) itemView1.getChildAt(1).findViewById(R.id.vod_bottom_name);
				tv_bottom_name1.setText(vods.get(0).getName());
			} catch (Exception ex) {

			}

			try {
				TextView tv_bottom_name2 = (TextView) itemView2.getChildAt(1).findViewById(R.id.vod_bottom_name);
				tv_bottom_name2.setText(vods.get(1).getName());
			} catch (Exception ex) {

			}

			try {
				TextView tv_bottom_name3 = (TextView) itemView3.getChildAt(1).findViewById(R.id.vod_bottom_name);
				tv_bottom_name3.setText(vods.get(2).getName());
			} catch (Exception ex) {

			}

			try {
				TextView tv_bottom_name4 = (TextView) itemView4.getChildAt(1).findViewById(R.id.vod_bottom_name);
				tv_bottom_name4.setText(vods.get(3).getName());
			} catch (Exception ex) {

			}

			try {
				TextView tv_bottom_name5 = (TextView) itemView5.getChildAt(1).findViewById(R.id.vod_bottom_name);
				tv_bottom_name5.setText(vods.get(4).getName());
			} catch (Exception ex) {

			}

			try {
				TextView tv_bottom_name6 = (TextView) itemView6.getChildAt(1).findViewById(R.id.vod_bottom_name);
				tv_bottom_name6.setText(vods.get(5).getName());
			} catch (Exception ex) {

			}
		}
	}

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
	public void onFocusChange(View view, boolean b) {
		if (b) {
			effectNoDrawBridge.setVisibleWidget(false);
			// Tile 1 gets a 1.1 factor and every other tile 1.2.
			if (view == itemView1) {
				mainUpView.setFocusView(view, 1.1f);
			} else {
				mainUpView.setFocusView(view, 1.2f);
			}
			view.bringToFront();
			((RelativeLayout) view.getParent()).updateViewLayout(view, view.getLayoutParams());
			startTextView(view);
		} else {
			mainUpView.setUnFocusView(view);
			effectNoDrawBridge.setVisibleWidget(true);
			stopTextView();
		}
	}

	/**
	 * Restores end ellipsis and clears selection, because a TextView with MARQUEE ellipsize
	 * scrolls only while it is selected.
	 */
	private void stopTextView() {
		if (pr_tv != null) {
			pr_tv.setEllipsize(TextUtils.TruncateAt.END);
			pr_tv.setSelected(false);
		}
	}

	private void startTextView(View view) {
		if (view != null) {
			// pr_tv is overwritten with the focused tile's title view; a tile without one leaves
			// it null, and stopTextView then does nothing.
			pr_tv = (TextView) view.findViewById(R.id.vod_bottom_name);
			if (pr_tv != null) {
				pr_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				pr_tv.setSelected(true);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Clicking tiles 1 to 6 before enough data has arrived makes vods.get throw
		// IndexOutOfBoundsException, and this catch absorbs it, so the click does nothing.
		try {
			switch (view.getId()) {
			case R.id.vr_movie_item_1:
				if (vods != null) {
					startActivity(vods.get(0));
				}
				break;
			case R.id.vr_movie_item_2:
				if (vods != null) {
					startActivity(vods.get(1));
				}
				break;
			case R.id.vr_movie_item_3:
				if (vods != null) {
					startActivity(vods.get(2));
				}
				break;
			case R.id.vr_movie_item_4:
				if (vods != null) {
					startActivity(vods.get(3));
				}
				break;
			case R.id.vr_movie_item_5:
				if (vods != null) {
					startActivity(vods.get(4));
				}
				break;
			case R.id.vr_movie_item_6:
				if (vods != null) {
					startActivity(vods.get(5));
				}
				break;
			case R.id.vr_movie_item_7:
				// Tile 7 does not use vods; it passes the host activity's colume_id as the "id"
				// extra.
				String id = context.colume_id;
				Intent intent = new Intent(context, VRVODActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
				break;
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Opens the detail screen for one entry, passing its id under the extra "id".
	 */
	private void startActivity(VODEntity.VOD2 vod) {
		Intent intent = new Intent(context, VRMovieDetailActivity.class);
		intent.putExtra("id", vod.getId());
		context.startActivity(intent);
	}
}
