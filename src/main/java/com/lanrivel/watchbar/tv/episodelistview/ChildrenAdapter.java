/*
 * Shows the episode buttons of an EpisodeListViewAdapter in a RecyclerView and keeps no data of
 * its own. The item count, each bean, the view type and the selected state are read from that
 * source on every call. Clicks, focus changes and keys on an item go to listeners set from
 * outside, each given the item's position. After the source's children or selected positions
 * change, the RecyclerView must be notified before rows redraw.
 */
package com.lanrivel.watchbar.tv.episodelistview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.ChildrenEpisodeBean;

import java.util.List;

/**
 * 剧集（一级）列表：类型1显示集数，类型2显示分期名称；付费剧集显示VIP角标
 */
public class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ChildViewHolder> {

    private EpisodeListViewAdapter<?> adapter;
    private OnItemClickListener onItemClickListener;
    private OnItemLongFocusListener onItemLongFocusListener;
    private View.OnKeyListener onKeyListener;

    public ChildrenAdapter(EpisodeListViewAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public interface OnItemClickListener {
        void onEpisodesItemClick(View v, int position);
    }

    public interface OnItemLongFocusListener {
        /**
         * Called on both focus gain and focus loss, with hasFocus telling which.
         */
        void onEpisodesItemLongFocus(View v, int position, boolean hasFocus);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongFocusListener(OnItemLongFocusListener onItemLongFocusListener) {
        this.onItemLongFocusListener = onItemLongFocusListener;
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item gets the same view type, the source's episodeType: 2 picks the second layout
        // and any other value picks the first. The inflated root is cast to ViewGroup, so it must
        // be one.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                viewType == 2 ? R.layout.item_episode_list_child02 : R.layout.item_episode_list_child, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) view);
        return new ChildViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getEpisodeType();
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, final int position) {
        ChildrenEpisodeBean bean = adapter.getChildrenList().get(position);
        if (adapter.getEpisodeType() == 2) {
            holder.tv.setText(bean.getName());
        } else {
            // Types other than 2 show a 1-based number: position 0 shows "1" and position 9 shows
            // "10".
            holder.tv.setText(String.valueOf(position + 1));
        }
        holder.vip.setVisibility(bean.isShowVIP() ? View.VISIBLE : View.GONE);
        // The selected state follows the source's list only when the row is bound, so a list
        // change shows after a notify.
        holder.itemView.setSelected(adapter.getSelectedPositions().contains(position));
        holder.itemView.setTag(position);
        // Listeners are set anew on each bind, so a recycled view reports the position it was last
        // bound to; a listener not yet set is skipped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEpisodesItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onItemLongFocusListener != null) {
                    onItemLongFocusListener.onEpisodesItemLongFocus(v, position, hasFocus);
                }
            }
        });
        // The same key listener goes on every item; if none was set, null clears any earlier one.
        holder.itemView.setOnKeyListener(onKeyListener);
    }

    @Override
    public int getItemCount() {
        // A null children list counts as empty, so onBindViewHolder never reads from it.
        return adapter.getChildrenList() == null ? 0 : adapter.getChildrenList().size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView vip;

        ChildViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_episode_list_child_tv);
            vip = (ImageView) itemView.findViewById(R.id.item_episode_list_child_vip);
        }
    }
}
