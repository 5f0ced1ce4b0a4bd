/*
 * Presents downloaded videos as a leanback list backed by a presenter-owned item list.
 * replaceData, addData and setShow each change state and then ask the GeneralAdapter given to
 * setAdapter to redraw, so setAdapter must be called before any of them or they throw
 * NullPointerException. Binding shows the cover and name, plus a selection circle that is visible
 * only while the show flag is on and whose image reflects the item's checked state.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.DownloadVODEntity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线观看适配器
 * */
public class OffLineWatchAdapter extends OpenPresenter {

	/**
	 * Backing list for every row; getItemCount and binding read it by position. Only replaceData
	 * and addData change it, and both notify the adapter afterwards.
	 */
	private ArrayList<DownloadVODEntity> downloadVODEntities = new ArrayList<>();
	private GeneralAdapter mAdapter;
	private Context mContext;
	private boolean isShow;
	
	public OffLineWatchAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getItemCount() {
		return downloadVODEntities.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	public void replaceData(List<DownloadVODEntity> d) {
		// Calling removeAll with the list itself empties it. So replaceData(null) or an empty
		// argument leaves zero rows.
		downloadVODEntities.removeAll(downloadVODEntities);
		if (d != null && d.size() > 0)
		{
			downloadVODEntities.addAll(d);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void addData(ArrayList<DownloadVODEntity> ds)
	{
		if (ds != null && ds.size() > 0)
		{
			downloadVODEntities.addAll(ds);
		}
		// Appends after the existing rows, so 3 rows plus 2 gives 5. A null or empty argument adds
		// nothing but still triggers a full redraw.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(GeneralAdapter adapter) {
		this.mAdapter = adapter;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offlinewatch, parent, false);
		// Scaling happens once per inflated row, not on every bind, so recycled rows are not
		// scaled again.
		FitViewUtil.scaleContentView((ViewGroup)view.findViewById(R.id.item_offlinewatch_main_rl));
		return new NewMustViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, final int position)
	{
		NewMustViewHolder viewHolder = (NewMustViewHolder) vh;
		
		ImageView iv01 = viewHolder.iv01;
		ImageView iv02 = viewHolder.iv02;
		TextView tv = viewHolder.tv;
		// Visibility is set on every bind because a recycled row may still carry the previous
		// flag.
		if (isShow())
		{
			iv02.setVisibility(View.VISIBLE);
		}
		else
		{
			iv02.setVisibility(View.GONE);
		}
		DownloadVODEntity downloadVODEntity = downloadVODEntities.get(position);
		if (downloadVODEntity.getPictureUrl() != null)
		{
			GlideUtil.loadPic(R.mipmap.loading_suqare, downloadVODEntity.getPictureUrl(), iv01, null);
		}
		
		// The checked flag picks the filled or empty circle even while the circle is hidden, so
		// setShow(true) shows current selections at once.
		if (downloadVODEntity.getIsChecked())
		{
			iv02.setImageResource(R.mipmap.circle_focus);
		}
		else
		{
			iv02.setImageResource(R.mipmap.circle_unfocus);
		}
		if (downloadVODEntity.getName() != null)
		{
			tv.setText(downloadVODEntity.getName());
		}
	}
	
	public void updateItem(int position, DownloadVODEntity downloadVODEntity)
	{
		// Sends the entity as the change payload for one row. The backing list is not touched, so
		// the row redraws from whatever entity is already stored at that position.
		mAdapter.notifyItemChanged(position, downloadVODEntity);
	}

	public boolean isShow()
	{
		return isShow;
	}
	
	/**
	 * Redraws every row so that each circle's visibility follows the new flag.
	 */
	public void setShow(boolean isShow)
	{
		this.isShow = isShow;
		mAdapter.notifyDataSetChanged();
	}
	
	class NewMustViewHolder extends OpenPresenter.ViewHolder
	{
		private ImageView iv01;
		private ImageView iv02;
		private TextView tv;

		public NewMustViewHolder(View itemView) {
			super(itemView);
			iv01 = (ImageView) itemView.findViewById(R.id.item_offlinewatch_iv01);
			iv02 = (ImageView) itemView.findViewById(R.id.item_offlinewatch_iv02);
			tv = (TextView) itemView.findViewById(R.id.item_offlinewatch_tv);
		}
	}
}
