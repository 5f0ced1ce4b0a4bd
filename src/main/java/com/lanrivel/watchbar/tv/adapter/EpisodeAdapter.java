/*
 * Shows a list of strings as episode items in one of two layouts, chosen by the type passed to the
 * constructor. getItemViewType returns that one type for every position, and onCreateViewHolder
 * maps it to a layout. Each ContentViewHolder forwards clicks, with its position, to the
 * OnContentItemClickListener set through setContentListener.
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

import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter {

    private ArrayList<String> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnContentItemClickListener contentListener;
    /**
     * 展示样式
     */
    public static final int EPISODE_01 = 1, EPISODE_02 = 2; // 样式定义常量
    /**
     * Fixed once in the constructor, and there is no setter, so switching style takes a new
     * adapter.
     */
    private int episodeType = 1;

    public EpisodeAdapter(Context context, ArrayList<String> list, int type) {
        this.context = context;
        this.list = list;
        this.episodeType = type;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public interface OnContentItemClickListener {
        void onContentClick(int position);
    }

    /**
     * 设置内容项点击监听
     *
     * @param contentListener
     */
    public void setContentListener(OnContentItemClickListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public int getItemViewType(int position) {
        return episodeType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v_content;
        // For example, an adapter built with type 2 inflates item_episode03 for every row; any
        // value other than 1 or 2 falls back to item_episode, the same as EPISODE_01.
        switch (viewType) {
            case EPISODE_01:
                //选集01
                v_content = mLayoutInflater.inflate(R.layout.item_episode, parent, false);
                break;
            case EPISODE_02:
                //选集02
                v_content = mLayoutInflater.inflate(R.layout.item_episode03, parent, false);
                break;
            default:
                v_content = mLayoutInflater.inflate(R.layout.item_episode, parent, false);
                break;
        }
        FitViewUtil.scaleView(v_content.findViewById(R.id.item_episode_tv));
        return new ContentViewHolder(v_content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        String content = list.get(position);
        viewHolder.tv.setText(content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_episode_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 回调对外暴露的点击事件
            if (contentListener != null) {
                // Nothing happens on a click while no listener is set.
                contentListener.onContentClick(getPosition());
            }
        }


    }
}
