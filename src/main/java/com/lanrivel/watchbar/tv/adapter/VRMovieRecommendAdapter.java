/*
 * Shows recommended VOD2 entries as posters in a leanback list. The presenter keeps the list and
 * notifies the GeneralAdapter from setAdapter after replaceData or addData, so that adapter must
 * be set first. Binding resets the image to a placeholder. It then takes the first attached image
 * whose type is "2" and loads that image's picture URL, and any failure during the search leaves
 * the placeholder.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.VODEntity.VOD2;
import com.lanrivel.watchbar.tv.bean.VODEntity.VOD2.CmsassetImgaes;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;

public class VRMovieRecommendAdapter extends OpenPresenter {

	private ArrayList<VOD2> vods = new ArrayList<>();
	private GeneralAdapter mAdapter;
	private Context mContext;
	
	public VRMovieRecommendAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getItemCount() {
		return vods.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	public void replaceData(ArrayList<VOD2> d) {
		// Calling removeAll with the list itself empties it, so a null or empty argument leaves
		// zero rows.
		vods.removeAll(vods);
		if (d != null && d.size() > 0)
		{
			vods.addAll(d);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void addData(ArrayList<VOD2> ds)
	{
		if (ds != null && ds.size() > 0)
		{
			vods.addAll(ds);
		}
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void setAdapter(GeneralAdapter adapter) {
		this.mAdapter = adapter;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vr_detail_movie_recommend, parent, false);
		// Only the poster view is scaled, once per inflated row.
		FitViewUtil.scaleView(view.findViewById( R.id.item_vr_detail_movie_recommedn_iv ));
		return new NewMustViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, final int position)
	{
		NewMustViewHolder viewHolder = (NewMustViewHolder) vh;
		ImageView iv = viewHolder.iv;
		// Resetting first keeps a recycled row from showing the previous entry's poster while the
		// new one loads or when none is found.
		iv.setImageResource(R.mipmap.loading_nomal);
		VOD2 vod = vods.get(position);
		String wanxiangUrl = null;
		try
		{
			// A null image list or a null picture info throws inside the try, and the exception is
			// swallowed, so the row keeps the placeholder. For example, images typed "1", "2", "2"
			// load the URL of the first "2" entry.
			for (CmsassetImgaes cmsassetImgaes : vod.getCmsAssetImgaes())
			{
				if ("2".equals(cmsassetImgaes.getType()))
				{
					wanxiangUrl = cmsassetImgaes.getCmsPictureInfo().getWanxiangUrl();
					break;
				}
			}
			if (wanxiangUrl != null)
			{
				GlideUtil.loadPic(R.mipmap.loading_nomal, wanxiangUrl, iv, null);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	class NewMustViewHolder extends OpenPresenter.ViewHolder
	{
		private ImageView iv;
		public NewMustViewHolder(View itemView) {
			super(itemView);
			iv = (ImageView) itemView.findViewById(R.id.item_vr_detail_movie_recommedn_iv);
		}
	}
}
