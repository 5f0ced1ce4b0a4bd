/*
 * Lists Picture items in a leanback presenter. Every adapter method except the constructor is
 * native. The Java side only holds state: the picture list, the GeneralAdapter reference, the
 * context and a show flag. The view holder is the only row code written in Java.
 */
package com.lanrivel.watchbar.tv.adapter;

import a.does.not.Exists2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.Picture;
import com.lanrivel.watchbar.tv.view.MLImageView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;

public class VRPictureAdapter extends OpenPresenter {

	private boolean isShow;
	private ArrayList<Picture> pictures = new ArrayList<>();
	private GeneralAdapter mAdapter;
	private Context mContext;

	// The native methods below are bound at runtime by the hotfix helper.
	static {
		// Runs once during class initialization, so it finishes before the constructor or any
		// native method can run.
		fixHelper.fixfunc(new int[]{376, 377, 378, 379, 380, 381, 382, 383, 384, 385});
		if (Build.VERSION.SDK_INT <= 0) {
			Exists2.class.toString();
		}
	}
	
	public VRPictureAdapter(Context context) {
		mContext = context;
	}

	@Override
	public native int getItemCount();
	
	@Override
	public native int getItemViewType(int position);
	
	public native void replaceData(ArrayList<Picture> d);
	
	public native void addData(ArrayList<Picture> ds);


	@Override
	public native void setAdapter(GeneralAdapter adapter);

	@Override
	public native ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

	@Override
	public native void onBindViewHolder(ViewHolder vh, int position);
	
	public native void updateItem(int position, Picture picture);

	public native boolean isShow();
	
	public native void setShow(boolean isShow);
	
	/**
	 * Caches the row's two images and its text once per inflated row. The first image is cast to
	 * MLImageView, so the layout must declare that type for this id or the cast throws
	 * ClassCastException.
	 */
	class NewMustViewHolder extends OpenPresenter.ViewHolder
	{
		private MLImageView iv01;
		private ImageView iv02;
		private TextView tv;

		public NewMustViewHolder(View itemView) {
			super(itemView);
			iv01 = (MLImageView) itemView.findViewById(R.id.item_media_list_iv01);
			iv02 = (ImageView) itemView.findViewById(R.id.item_media_list_iv02);
			tv = (TextView) itemView.findViewById(R.id.item_media_list_tv);
		}
	}
}
