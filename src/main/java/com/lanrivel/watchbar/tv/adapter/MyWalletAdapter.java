/*
 * Shows wallet history rows, each with a date, a description and a score, as a vertical timeline
 * in a RecyclerView. onBindViewHolder hides the top connector on the first row and the bottom
 * connector on the last, then fills the texts. Each entry's isShowDate flag decides whether the
 * date and its circle marker appear. Clicks go to an optional per-instance listener along with the
 * row position.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.MyWallet;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的fragment第一个item的适配器
 * 
 *
 */
public class MyWalletAdapter extends RecyclerView.Adapter{

	private LayoutInflater mLayoutInflater;
	private Context context;
	private OnContentItemClickListener contentListener;
	/**
	 * Replaced by the constructor argument; getItemCount and onBindViewHolder both read it with no
	 * null check.
	 */
	private List<MyWallet> list = new ArrayList<MyWallet>();
	
	public MyWalletAdapter(Context context, List<MyWallet> l) {
		this.context = context;
		this.list = l;
	    mLayoutInflater = LayoutInflater.from(context);
	}
	
	public void setContentListener(OnContentItemClickListener l) {
	    this.contentListener = l;
	}
	
	public int getContentItemCount() {
	    return list.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View v_content = mLayoutInflater.inflate(R.layout.item_mywallet, parent, false);
	    FitViewUtil.scaleContentView((ViewGroup) v_content.findViewById(R.id.item_mywallet_main_rl));
	    return new ContentViewHolder(v_content);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    ContentViewHolder viewHolder = (ContentViewHolder) holder;
	    MyWallet wallet = list.get(position);
	    String date = wallet.getDate();
	    String content = wallet.getContent();
	    String score = wallet.getScore();
	    

	    // Row 0 has no top connector, since no entry sits above it.
	    if (position == 0) {
	    	viewHolder.item_mywallet_line_top.setVisibility(View.GONE);
	    }else {
	    	viewHolder.item_mywallet_line_top.setVisibility(View.VISIBLE);
	    }

	    // The last row drops its bottom connector; a single-entry list hides both lines.
	    if (position == (list.size()-1)) {
	    	viewHolder.item_mywallet_line_bottom.setVisibility(View.GONE);
	    }else {
	    	viewHolder.item_mywallet_line_bottom.setVisibility(View.VISIBLE);
	    }

	    // Null fields are skipped, so only non-null date, content and score values are written to
	    // their views.
	    if (date != null) {
	        viewHolder.tv_date.setText(date);
	    }

	    if (content != null) {
	    	viewHolder.tv_content.setText(content);
	    }

	    if (score != null) {
	    	viewHolder.tv_score.setText(score);
	    }

	    // When no date is shown, the circle goes GONE but the date becomes INVISIBLE, so the text
	    // column keeps its width and stays aligned with rows that do show a date.
	    if (wallet.isShowDate()) {
	    	viewHolder.iv_circle.setVisibility(View.VISIBLE);
	    	viewHolder.tv_date.setVisibility(View.VISIBLE);
	    }else {
	    	viewHolder.iv_circle.setVisibility(View.GONE);
	    	viewHolder.tv_date.setVisibility(View.INVISIBLE);
	    }
	}
	
	@Override
	public int getItemCount() {
	    return getContentItemCount() ;
	}
	
	public interface OnContentItemClickListener {
	    public void onContentClick(int position);
	}
	
	/**
	 * Inner, non-static class, so it reaches this adapter's own listener; only clicks are handled,
	 * and focus is left to the views.
	 */
	public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	    TextView tv_date,tv_content,tv_score;
	    private ImageView iv_circle;
	    private View item_mywallet_line_top,item_mywallet_line_bottom;
	    private RelativeLayout item_mywallet_main_rl;
	    public ContentViewHolder(View itemView) {
	        super(itemView);
	        this.tv_date = (TextView) itemView.findViewById(R.id.item_mywallet_tv_date);
	        this.tv_content = (TextView) itemView.findViewById(R.id.item_mywallet_tv_content);
	        this.tv_score = (TextView)itemView.findViewById(R.id.item_mywallet_tv_score);
	        this.iv_circle = (ImageView)itemView.findViewById(R.id.item_mywallet_circle);
	        this.item_mywallet_line_top = itemView.findViewById(R.id.item_mywallet_line_top);
	        this.item_mywallet_line_bottom = itemView.findViewById(R.id.item_mywallet_line_bottom);
	        this.item_mywallet_main_rl = (RelativeLayout) itemView.findViewById(R.id.item_mywallet_main_rl);
	        itemView.setOnClickListener(this);
	    }
	
	    @Override
	    public void onClick(View v) {
	        if (contentListener != null) {
	            // Skipped when no listener has been set; otherwise the listener gets the holder's
	            // current position.
	            contentListener.onContentClick(this.getPosition());
	        }
	    }
	}
}
