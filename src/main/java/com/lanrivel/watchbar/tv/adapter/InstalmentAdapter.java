/*
 * Binds episode cells for a TV leanback list from a list of ChildrenEpisodeBean. Each bind sets a
 * fixed loading_nomal image, shows or hides a VIP badge, and writes the episode name into a label
 * that stays hidden. No network image is loaded here. The GeneralAdapter injected through
 * setAdapter receives the refresh calls.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.ChildrenEpisodeBean;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;

/**
 * mtv影片适配器
 * 
 *
 */
public class InstalmentAdapter extends OpenPresenter {
    /**
     * Set through setAdapter; both notify helpers call it, so they need setAdapter to have run
     * first.
     */
    private GeneralAdapter mAdapter;
    private ArrayList<ChildrenEpisodeBean> mData = new ArrayList<>( );
    private Activity mActivity;

    public InstalmentAdapter(Activity activity, ArrayList<ChildrenEpisodeBean> vods) {
        this.mData = vods;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount( ) {
        // Reads mData directly with no null check, so the list passed to the constructor must be
        // non-null.
        return mData.size( );
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 刷新所有数据
     */
    public void notifyDataSetChanged( ) {
        mAdapter.notifyDataSetChanged( );
    }

    /**
     * 刷新具体的数据
     * 
     * @param recyclerViewTV
     * @param positionStart
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV recyclerViewTV) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        // Puts the current selection back as the default selection, which keeps the focused
        // episode in place after new items are inserted.
        int selectPostion = recyclerViewTV.getSelectPostion( );
        recyclerViewTV.setDefaultSelect(selectPostion);
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext( )).inflate(R.layout.item_instalment, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.item_instalment_show_main_rl));
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder newMustViewHolder = (NewMustViewHolder) viewHolder;
        // Every cell gets the same fixed image on each bind, whatever the bean holds.
        newMustViewHolder.iv.setImageResource(R.mipmap.loading_nomal);
        ChildrenEpisodeBean bean = this.mData.get(position);
        // A null bean leaves both the VIP badge and the name untouched.
        if (bean != null) {
            // The badge is VISIBLE for VIP episodes and GONE otherwise, so a recycled cell does
            // not keep the previous row's badge.
            if (bean.isShowVIP()) {
                newMustViewHolder.new_corner.setVisibility(View.VISIBLE);
            } else {
                newMustViewHolder.new_corner.setVisibility(View.GONE);
            }
        }
        if (bean != null && bean.getName() != null) {
            newMustViewHolder.tv_name.setText(bean.getName());
        }
        // Runs even for a null bean; the label keeps its space but is never drawn.
        newMustViewHolder.tv_name.setVisibility(View.INVISIBLE);
    }

    /**
     * Caches the corner image, name label, badge and root view of the item_instalment layout.
     */
    class NewMustViewHolder extends ViewHolder {

        private NewAnd360CornerView iv;
        private TextView tv_name;
        private View item_view;
        private ImageView new_corner;

        public NewMustViewHolder(View itemView) {
            super(itemView);
            this.item_view = itemView;
            iv = (NewAnd360CornerView) itemView.findViewById(R.id.item_instalment_cornerview);
            tv_name = (TextView) itemView.findViewById(R.id.item_instalment_bottom_name);
            new_corner = (ImageView) itemView.findViewById(R.id.item_instalment_new_corner);
        }
    }
}
