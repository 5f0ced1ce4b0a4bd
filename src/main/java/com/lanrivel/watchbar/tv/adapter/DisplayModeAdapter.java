/*
 * Shows one text row per string in the list. Each inflated row is scaled by FitViewUtil and uses
 * the adapter itself as its click listener. onBindViewHolder writes the row position into the
 * view's tag, and onClick reads that tag back to pass the position to the registered
 * OnItemClickListener. setFocus stores a single row index and rebinds the rows, so the matching
 * row's text asks for focus.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

import java.util.List;

/**
 * 显示模式（全景/3D/2D）列表，点击时通过item的tag取得位置
 */
public class DisplayModeAdapter extends RecyclerView.Adapter<DisplayModeAdapter.AdapterViewHolder> implements View.OnClickListener {

    private List<String> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Row index whose text requests focus when it is bound; -1 matches no position, so no row asks
     * for focus until setFocus is called.
     */
    private int focus = -1;

    public DisplayModeAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDisplayMode;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            txtDisplayMode = (TextView) itemView.findViewById(R.id.txt_recycler_view_display_mode_item);
        }
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false leaves adding the view to the RecyclerView itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_recyclerview_display_mode, parent, false);
        FitViewUtil.scaleView(v);
        // Every row shares this one listener; rows are told apart later only through their tags.
        v.setOnClickListener(this);
        return new AdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // The tag is rewritten on each bind because recycled views move between positions; onClick
        // casts it back to int, so it must stay an Integer.
        holder.itemView.setTag(position);
        // 当前显示模式所在行获取焦点
        if (focus == position) {
            holder.txtDisplayMode.requestFocus();
        }
        holder.txtDisplayMode.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, which runs the requestFocus in
     * onBindViewHolder; an out-of-range index matches no row.
     */
    public void setFocus(int focus) {
        this.focus = focus;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the adapter position stored at the row's last bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Returns null for an index at or past the end; a negative index is not checked and goes
     * straight to list.get.
     */
    public String getItem(int position) {
        if (position < list.size())
            return list.get(position);
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
