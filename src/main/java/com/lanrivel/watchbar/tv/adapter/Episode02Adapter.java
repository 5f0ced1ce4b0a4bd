/*
 * Shows a list of strings as episode items built from the item_episode02 layout, all of one view
 * type. Each ContentViewHolder registers itself as its item view's click and focus listener. A
 * click forwards the holder's position to the OnContent02ClickListener set through
 * setContentListener. A focus change switches the text between marquee scrolling and an ellipsis
 * at the end.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

import java.util.ArrayList;

public class Episode02Adapter extends RecyclerView.Adapter {

    private ArrayList<String> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Null until setContentListener is called; clicks made before then are ignored.
     */
    private OnContentItem02ClickListener contentListener;

    public Episode02Adapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public interface OnContentItem02ClickListener {
        void onContent02Click(int position);
    }

    /**
     * 设置内容项点击监听
     *
     * @param contentListener
     */
    public void setContentListener(OnContentItem02ClickListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type, so every row shares one layout and any holder can be recycled
        // for any position.
        return 1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 添加内容布局
        View v_content = mLayoutInflater.inflate(R.layout.item_episode02, parent, false);
        // Only the episode text view is passed to FitViewUtil for scaling, not the whole inflated
        // item.
        FitViewUtil.scaleView(v_content.findViewById(R.id.item_episode_tv));
        return new Episode02Adapter.ContentViewHolder(v_content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only source of holders here, and it
        // always builds a ContentViewHolder.
        Episode02Adapter.ContentViewHolder viewHolder = (Episode02Adapter.ContentViewHolder) holder;
        String content = list.get(position);
        viewHolder.tv.setText(content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnFocusChangeListener{

        TextView tv;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_episode_tv);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // 回调对外暴露的点击事件
            if (contentListener != null) {
                contentListener.onContent02Click(getPosition());
            }
        }


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof TextView) {
                if (hasFocus) {
                    ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }
}
