/*
 * Presents VOD items as a single-type leanback list, each row showing a cover image and a name.
 * Data enters through replaceData or addData into the vods list, and then the GeneralAdapter
 * registered with setAdapter is told to redraw. That adapter must be set before either call, or
 * the notify step throws NullPointerException.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.VOD;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;

public class VRClassroomAdapter extends OpenPresenter {

	private ArrayList<VOD> vods = new ArrayList<>();
	private GeneralAdapter mAdapter;
	private Context mContext;
	
	public VRClassroomAdapter(Context context) {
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
	
	/**
	 * Clears and then refills the list. A null or empty argument leaves no rows; with 3 rows
	 * shown, replaceData of 2 items makes getItemCount return 2.
	 */
	public void replaceData(ArrayList<VOD> d) {
		vods.removeAll(vods);
		if (d != null && d.size() > 0)
		{
			vods.addAll(d);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends after the existing rows, so 3 plus 2 gives 5. A null or empty argument adds nothing
	 * but still redraws every row.
	 */
	public void addData(ArrayList<VOD> ds)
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
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vr_classroom, parent, false);
		// Scaling runs once per inflated row rather than on each bind.
		FitViewUtil.scaleContentView((ViewGroup)view.findViewById(R.id.item_vr_classroom_main_rl));
		return new NewMustViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, final int position)
	{
		NewMustViewHolder viewHolder = (NewMustViewHolder) vh;
		ImageView iv = viewHolder.iv;
		TextView tv_name = viewHolder.tv_name;
		
		VOD vod = vods.get(position);
		if (vod.getPictureUrl() != null)
		{
			GlideUtil.loadPic(R.mipmap.loading_suqare, vod.getPictureUrl(), iv, null);
		}
		if (vod.getName() != null)
		{
			tv_name.setText(vod.getName());
		}
	}
	
	/**
	 * Finds the cover and name views once per inflated row so that each bind reuses them.
	 */
	class NewMustViewHolder extends OpenPresenter.ViewHolder
	{
		private ImageView iv;
		private TextView tv_name;
		public NewMustViewHolder(View itemView) {
			super(itemView);
			iv = (ImageView) itemView.findViewById(R.id.vr_classroom_item_iv);
			tv_name = (TextView) itemView.findViewById(R.id.vod_bottom_name);
		}
	}
}
