/*
 * Fills a TV panel of seven focusable tiles from a VOD list and turns focus and clicks on them
 * into zoom effects, scrolling titles and activity launches. initView must run first, since it
 * looks up the tile fields and installs the effect bridge that initListener, updateData and
 * onFocusChange all use. updateData with datatype 0 and a VODEntity copies its list into vods and
 * paints tiles one to six from it. onClick later reads the same vods by position, so tile i opens
 * entry i-1.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.VODEntity;
import com.lanrivel.watchbar.tv.bean.VODEntity.VOD2;
import com.lanrivel.watchbar.tv.bean.VODEntity.VOD2.CmsassetImgaes;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

public class VrVIPImpl02 implements IHKHomeView,OnFocusChangeListener,OnClickListener {
	private MainActivity context;
	private View vrVipView;
	private MainUpView mainUpView;
	private ReflectItemView itemView1;
	private ReflectItemView itemView2;
	private ReflectItemView itemView3;
	private ReflectItemView itemView4;
	private ReflectItemView itemView5;
	private ReflectItemView itemView6;
	private ReflectItemView itemView7;
	private EffectNoDrawBridge effectNoDrawBridge;
	/**
	 * Holds the last non-empty list passed to updateData; it stays empty until one arrives, so
	 * earlier clicks on tiles one to six throw inside their try and do nothing.
	 */
	private ArrayList<VOD2> vods = new ArrayList<>();
	public VrVIPImpl02(MainActivity context, View vrVipView,
			MainUpView mainUpView) {
		this.context=context;
		this.vrVipView=vrVipView;
		this.mainUpView=mainUpView;
	}
	/**
	 * The bridge created here is shared with onFocusChange, which toggles its widget visibility on
	 * every focus change.
	 */
	@Override
	public void initView() {
		effectNoDrawBridge = new EffectNoDrawBridge();
		mainUpView.setEffectBridge(effectNoDrawBridge);
		itemView1 = (ReflectItemView)vrVipView.findViewById(R.id.vr_vip02_item_1);
		itemView2 = (ReflectItemView)vrVipView.findViewById(R.id.vr_vip02_item_2);
		itemView3 = (ReflectItemView)vrVipView.findViewById(R.id.vr_vip02_item_3);
		itemView4 = (ReflectItemView)vrVipView.findViewById(R.id.vr_vip02_item_4);
		itemView5 = (ReflectItemView)vrVipView.findViewById(R.id.vr_vip02_item_5);
		itemView6 = (ReflectItemView)vrVipView.findViewById(R.id.vr_vip02_item_6);
		itemView7 = (ReflectItemView)vrVipView.findViewById(R.id.vr_vip02_item_7);
	}
	@Override
	public void updateData(int datatype, Object obj) {
		// Any other object type, or any datatype other than 0, is ignored and the tiles keep what
		// they show.
		if(obj instanceof VODEntity){
			VODEntity vodEntity = (VODEntity)obj;
			if(datatype == 0){
				initDataR(vodEntity.getData());
			}
		}
	}
	private void initDataR(ArrayList<VOD2> lists){
		// A null or empty list returns at once, so the previous entries and pictures stay;
		// otherwise the old entries are replaced wholesale.
		if(lists != null && lists.size() != 0){
			vods.removeAll(vods);
			vods.addAll(lists);
			if(vods!=null){
				try{
					// Each tile has its own try, so a list shorter than six, a null image list or
					// a missing picture info skips only that tile. The first image of type "1"
					// wins and is loaded into child 0 of the tile.
					for(CmsassetImgaes image : vods.get(0).getCmsAssetImgaes()){
						if("1".equals(image.getType())){
							GlideUtil.loadPic(R.mipmap.loading_suqare, image.getCmsPictureInfo().getWanxiangUrl(), (ImageView)itemView1.getChildAt(0), null);
							break;
						}
					}
				}catch(Exception e){
					
				}
				try{
					// Tile two alone looks for type "2" and uses the loading_nomal placeholder.
					// With a three-entry list, for example, tiles four to six throw
					// IndexOutOfBounds and are left unchanged.
					for(CmsassetImgaes image : vods.get(1).getCmsAssetImgaes()){
						if("2".equals(image.getType())){
							GlideUtil.loadPic(R.mipmap.loading_nomal, image.getCmsPictureInfo().getWanxiangUrl(), (ImageView)itemView2.getChildAt(0), null);
							break;
						}
					}
				}catch(Exception e){
					
				}
				try{
					for(CmsassetImgaes image : vods.get(2).getCmsAssetImgaes())
						if("1".equals(image.getType())){
							GlideUtil.loadPic(R.mipmap.loading_suqare, image.getCmsPictureInfo().getWanxiangUrl(), (ImageView)itemView3.getChildAt(0), null);
							break;
						}
				}catch(Exception e){
					
				}
				try{
					for(CmsassetImgaes image : vods.get(3).getCmsAssetImgaes())
						if("1".equals(image.getType())){
							GlideUtil.loadPic(R.mipmap.loading_suqare, image.getCmsPictureInfo().getWanxiangUrl(), (ImageView)itemView4.getChildAt(0), null);
							break;
						}
				}catch(Exception e){
					
				}
				try{
					for(CmsassetImgaes image : vods.get(4).getCmsAssetImgaes())
						if("1".equals(image.getType())){
							GlideUtil.loadPic(R.mipmap.loading_suqare, image.getCmsPictureInfo().getWanxiangUrl(), (ImageView)itemView5.getChildAt(0), null);
							break;
						}
				}catch(Exception e){
					
				}
				try{
					for(CmsassetImgaes image : vods.get(5).getCmsAssetImgaes())
						if("1".equals(image.getType())){
							GlideUtil.loadPic(R.mipmap.loading_suqare, image.getCmsPictureInfo().getWanxiangUrl(), (ImageView)itemView6.getChildAt(0), null);
							break;
						}
				}catch(Exception e){
					
				}
				// Titles go into child 1 of each tile; tile seven gets neither picture nor title
				// here.
				try{
					((TextView)itemView1.getChildAt(1)).setText(vods.get(0).getName());
				}catch(Exception e){
					
				}
				try{
					((TextView)itemView2.getChildAt(1)).setText(vods.get(1).getName());
				}catch(Exception e){
					
				}
				try{
					((TextView)itemView3.getChildAt(1)).setText(vods.get(2).getName());
				}catch(Exception e){
					
				}
				try{
					((TextView)itemView4.getChildAt(1)).setText(vods.get(3).getName());
				}catch(Exception e){
					
				}
				try{
					((TextView)itemView5.getChildAt(1)).setText(vods.get(4).getName());
				}catch(Exception e){
					
				}
				try{
					((TextView)itemView6.getChildAt(1)).setText(vods.get(5).getName());
				}catch(Exception e){
					
				}
			}
		}
	}
	@Override
	public void initListener() {
		// Every tile shares this object as listener, so onFocusChange tells them apart by identity
		// and onClick by view id.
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
	 * The lifecycle callbacks required by IHKHomeView do nothing for this panel.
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
		// The bridge widget is hidden while a tile holds focus and shown again when focus leaves.
		if(hasFocus){
			effectNoDrawBridge.setVisibleWidget(false);
			// Tile one is scaled by 1.1 and every other tile by 1.2.
			if(v==itemView1){
				mainUpView.setFocusView(v, 1.1f);
			}else{
				mainUpView.setFocusView(v, 1.2f);
			}
			// Bringing the tile to the front and re-applying its layout params lets the enlarged
			// tile draw over its neighbours; the cast requires the tile's parent to be a
			// RelativeLayout.
			v.bringToFront();
			((RelativeLayout)v.getParent()).updateViewLayout(v, v.getLayoutParams());
			startTextView(v);
		}else{
			mainUpView.setUnFocusView(v);
			effectNoDrawBridge.setVisibleWidget(true);
			stopTextView();
		}
	}
	@Override
	public void onClick(View v) {
		// Tiles one to six open the detail screen for the vods entry at their position minus one.
		switch(v.getId()){
			case R.id.vr_vip02_item_1:
				try{
					if(vods!=null)
						startActivity(vods.get(0));
				}catch(Exception e){
					
				}
				break;
			case R.id.vr_vip02_item_2:
				try{
					if(vods!=null)
						startActivity(vods.get(1));
				}catch(Exception e){
					
				}
				break;
			case R.id.vr_vip02_item_3:
				try{
					if(vods!=null)
						startActivity(vods.get(2));
				}catch(Exception e){
					
				}
				break;
			case R.id.vr_vip02_item_4:
				try{
					if(vods!=null)
						startActivity(vods.get(3));
				}catch(Exception e){
					
				}
				break;
			case R.id.vr_vip02_item_5:
				try{
					if(vods!=null)
						startActivity(vods.get(4));
				}catch(Exception e){
					
				}
				break;
			case R.id.vr_vip02_item_6:
				try{
					if(vods!=null)
						startActivity(vods.get(5));
				}catch(Exception e){
					
				}
				break;
			case R.id.vr_vip02_item_7:
				// Tile seven ignores vods and passes the activity's colume_id to the list screen
				// instead.
				String id = context.colume_id;
				Intent intent = new Intent(context, VRVODActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
				break;
		}
	}
	/**
	 * Only the entry's id is passed on, under the extra key "id", the same key tile seven uses.
	 */
	private void startActivity(VOD2 vod2){
		Intent intent = new Intent(context, VRMovieDetailActivity.class);
		intent.putExtra("id", vod2.getId());
		context.startActivity(intent);
	}
	/**
	 * Remembers the title view of the tile that last gained focus so stopTextView can reset it;
	 * each focus gain replaces it.
	 */
	private TextView pr_tv;
	private void  stopTextView(){
		if (pr_tv != null) {
			pr_tv.setEllipsize(TruncateAt.END);
			pr_tv.setSelected(false);
		}
	}
	/**
	 * A TextView only scrolls as a marquee while selected, so both the ellipsize mode and the
	 * selection are set; stopTextView reverts to end ellipsis and clears selection.
	 */
	private void startTextView(View v){
		if(v!=null){
			pr_tv = (TextView)	v.findViewById(R.id.vod_bottom_name);
			if (pr_tv != null) {
				
				pr_tv.setEllipsize(TruncateAt.MARQUEE);                   
				pr_tv.setSelected(true);					
				}
		}
	}
}
