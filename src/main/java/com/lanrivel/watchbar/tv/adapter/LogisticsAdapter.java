/*
 * Lists logistics tracking entries, each with a received time and a description, in a plain
 * RecyclerView. The entry list and the click listener are static fields, so every instance shares
 * them, and each new adapter replaces the list for all of them. Each row's ContentViewHolder
 * reports clicks to the shared listener and swaps its circle image and text activation when focus
 * moves.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪adapter
 * 
 * 
 */
public class LogisticsAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Static, so a listener set through any instance applies to the clicks of every instance's
     * rows.
     */
    private static OnContentItemClickListener contentListener;

    /**
     * Static and overwritten by each constructor call: building a second adapter changes what an
     * existing one reports and binds.
     */
    private static List<Order.VipLogisticsInfo> list = new ArrayList<>( );

    public LogisticsAdapter(Context context, List<Order.VipLogisticsInfo> l) {
        this.context = context;
        list = l;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setContentListener(OnContentItemClickListener l) {
        contentListener = l;
    }

    public int getContentItemCount() {
        return list.size( );
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v_content = mLayoutInflater.inflate(R.layout.item_logistics, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) v_content.findViewById(R.id.item_logistics_main_rl));
        return new ContentViewHolder(v_content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // Null time or description leaves the TextView as it is; only non-null values are written.
        Order.VipLogisticsInfo logistics = list.get(position);
        String date = logistics.getRecvTime();
        String describe = logistics.getLogisticsInfo();

        if (date != null) {
            viewHolder.tv_date.setText(date);
        }

        if (describe != null) {
            viewHolder.tv_describe.setText(describe);
        }

        // Row 0 hides its connector line with INVISIBLE, keeping the layout aligned, while every
        // later row shows it.
        if (position == 0) {
            viewHolder.view_line.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return getContentItemCount( ) ;
    }

    public interface OnContentItemClickListener {
        public void onContentClick(int position);
    }

    /**
     * Static nested class, which is why it can reach the static listener but not instance state;
     * it listens to both clicks and focus on the whole row.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        TextView tv_date,tv_describe;
        ImageView iv_circle;
        View view_line;
        public ContentViewHolder(View itemView) {
            super(itemView);
            this.tv_date = (TextView) itemView.findViewById(R.id.logistics_tv_date);
            this.tv_describe = (TextView) itemView.findViewById(R.id.logistics_tv_msg);
            this.iv_circle = (ImageView)itemView.findViewById(R.id.item_logistics_iv_circle);
            this.view_line = itemView.findViewById(R.id.item_logistics_view_line01);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            if (contentListener != null) {
                // Passes the holder's current position in the list to the shared listener.
                contentListener.onContentClick(getPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus activates both TextViews, so state-list colours can change, and
            // switches the circle to its focused drawable; losing focus reverses both changes.
            if (hasFocus) {
                v.findViewById(R.id.logistics_tv_msg).setActivated(true);
                v.findViewById(R.id.logistics_tv_date).setActivated(true);
                ((ImageView)v.findViewById(R.id.item_logistics_iv_circle)).setImageResource(R.drawable.circle_unchecked_focus);
            }else{
                v.findViewById(R.id.logistics_tv_msg).setActivated(false);
                v.findViewById(R.id.logistics_tv_date).setActivated(false);
                ((ImageView)v.findViewById(R.id.item_logistics_iv_circle)).setImageResource(R.mipmap.circle_search_focus_click);
            }
        }
    }
}
