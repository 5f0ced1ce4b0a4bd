/*
 * Binds favourite-video cells in a personal-centre grid and sets explicit focus targets for each
 * cell from the grid's column count. Each bind gives the item view a position-based id, then
 * points left, up and right focus according to whether the cell is in the first column, first row,
 * last column or last item. It then fills name, badge and 360 flag from the RecommendVOD and loads
 * the poster through GlideUtil with the fragment, guarded by a URL tag.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;

/**
 * 个人中心我的收藏适配器
 * 
 *
 */
public class MyCollectionAdapter extends OpenPresenter {
    private GeneralAdapter mAdapter;
    private ArrayList<RecommendVOD> vods = new ArrayList<RecommendVOD>( );
    /**
     * Column count of the grid; onBindViewHolder takes position modulo this value, so it must be
     * non-zero.
     */
    private int span_count = 0;
    /**
     * Passed to GlideUtil in the fragment slot, with the activity slot null.
     */
    private Fragment mFragment;

    public MyCollectionAdapter(Fragment fragment, ArrayList<RecommendVOD> vods, int span_count) {
        this.vods = vods;
        this.mFragment = fragment;
        this.span_count = span_count;
    }

    @Override
    public int getItemCount( ) {
        return vods.size( );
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
     * @param spanCount
     * @param positionStart
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV recyclerViewTV, int spanCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        // Re-applies the current selection as the default one so the focused cell does not move
        // when items are appended.
        int selectPostion = recyclerViewTV.getSelectPostion( );
        recyclerViewTV.setDefaultSelect(selectPostion);
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext( )).inflate(R.layout.item_vr_show, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.item_vr_show_main_rl));
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder holder = (NewMustViewHolder) viewHolder;
        View view = holder.item_view;
        // Ids start at 3000000 plus the position, so every bound cell has its own id that it can
        // name as its own focus target.
        view.setId(3000000 + position);
        // With span_count 4, positions 0, 4 and 8 are in the first column; pointing left focus at
        // themselves keeps the key press from leaving the grid.
        if (position % span_count == 0) {
            view.setNextFocusLeftId(view.getId( ));
        } else {
            view.setNextFocusLeftId(View.NO_ID);
        }
        // Cells in the first row (positions 0 to 3 with 4 columns) send up-focus to the "my
        // collection" navigation item.
        if (position < span_count) {
            view.setNextFocusUpId(R.id.personcenter_navigation_mycollection);
        } else {
            view.setNextFocusUpId(View.NO_ID);
        }
        // With 4 columns and 10 items, positions 3 and 7 end a row and position 9 is the last
        // item; each points right focus at itself, and all other cells clear the target with
        // NO_ID.
        if ((position % span_count == (span_count - 1)) || (position == (this.getItemCount( ) - 1))) {
            view.setNextFocusRightId(view.getId( ));
        } else {
            view.setNextFocusRightId(View.NO_ID);
        }
        final com.lanrivel.watchbar.tv.view.NewAnd360CornerView iv = holder.iv;
        TextView tv_name = holder.tv_name;
        final RecommendVOD vod = vods.get(position);
        // Placeholder first, so a recycled cell does not flash the earlier poster while the new
        // one loads.
        iv.setImageResource(R.mipmap.loading_suqare);
        if (vod.getName( ) != null) {
            tv_name.setText(vod.getName( ));
        }
        tv_name.setVisibility(View.INVISIBLE);
        // Only "1" shows the new badge; any other value hides it with GONE.
        if ("1".equals(vod.getIsNew( ))) {
            holder.new_corner.setVisibility(View.VISIBLE);
        } else {
            holder.new_corner.setVisibility(View.GONE);
        }
        // Source type 4 sets the 360 corner flag to 1 and any other type sets it to 0, followed by
        // a redraw.
        if (4 == vod.getSrcType( )) {
            holder.iv.setIsDraw360Corner(1).invalidate( );
        } else {
            holder.iv.setIsDraw360Corner(0).invalidate( );
        }
        String pic_url = vod.getLengthImg( ); // 图片url
        if (pic_url == null || pic_url == null) {
            // Without a URL the cell keeps the loading_suqare placeholder set above.
            return;
        }
        try {
            // 给iv设置tag的目的，主要是为了滑动时避免图片错位，大部分图片错位是由于图片加载速度跟不上，而协同tag，可以自动将对应位置图片显示在对应位置
            iv.setTag(R.id.imageView, pic_url);
            GlideUtil.loadNetPic(null, mFragment, R.mipmap.loading_suqare, pic_url, iv,
                    new RequestListener<String,GlideDrawable>( ) {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            String now_pic = vod.getLengthImg( );
                            // The drawable is applied only while the tag still holds this vod's
                            // URL, so a late load is not drawn over a cell that has been rebound;
                            // the cell is left unchanged in that case.
                            if (now_pic == null || now_pic.equals(iv.getTag(R.id.imageView))) {
                                iv.setImageDrawable(resource.getCurrent( ));
                            }
                            // Returning true means Glide will not put the drawable on the target
                            // itself, so only the tag check above decides what is shown.
                            return true;
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Holds the poster, name label, badge and root view; the root view is the one whose id and
     * focus targets get rewritten on each bind.
     */
    class NewMustViewHolder extends ViewHolder {

        private NewAnd360CornerView iv;
        private TextView tv_name;
        private View item_view;
        private ImageView new_corner;

        public NewMustViewHolder(View itemView) {
            super(itemView);
            this.item_view = itemView;
            iv = (NewAnd360CornerView) itemView.findViewById(R.id.vr_vod_item_iv);
            tv_name = (TextView) itemView.findViewById(R.id.vod_bottom_name);
            new_corner = (ImageView) itemView.findViewById(R.id.new_corner);
        }
    }
}
