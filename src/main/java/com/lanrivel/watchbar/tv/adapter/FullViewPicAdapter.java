/*
 * Binds panorama-photo cells, each a poster image with a name label, a "new" badge and a 360
 * marker, into a TV leanback list. The host GeneralAdapter is injected through setAdapter and is
 * what the notify helpers forward to. getItemCount takes its size from the vods list when that is
 * non-empty, but bindData reads only the images list. onBindViewHolder wires left-focus for every
 * fourth cell and then calls bindData, which loads the poster through GlideUtil. A view tag lets a
 * late-arriving image tell whether the cell still shows the same URL.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.FullViewImageBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;

/**
 * mtv全景照片适配器
 * 
 *
 */
public class FullViewPicAdapter extends OpenPresenter {
    /**
     * Host adapter given through setAdapter; both notify helpers dereference it, so setAdapter
     * must run before either of them is called.
     */
    private GeneralAdapter mAdapter;
    private ArrayList<RecommendVOD> vods = new ArrayList<RecommendVOD>( );
    /**
     * The list bindData actually reads, supplied through setImages rather than the constructor;
     * while it is null, every cell keeps its loading placeholder.
     */
    private ArrayList<FullViewImageBean> images;
    private Activity mActivity;
    //p：title的ID,表示返回的id值
    private int title_id = -1;

    /**
     * The vods list passed here only decides the item count; no cell content is read from it.
     */
    public FullViewPicAdapter(Activity activity, ArrayList<RecommendVOD> vods) {
        this.vods = vods;
        this.mActivity = activity;
    }

    public void setImages(ArrayList<FullViewImageBean> images) {
        this.images = images;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    @Override
    public int getItemCount( ) {
        // vods wins whenever it has entries: with 8 vods and 5 images the count is 8, and
        // positions 5 to 7 pass the bounds check in bindData and keep the placeholder.
        if (vods != null && vods.size( ) > 0) {
            return vods.size( );
        }else if (images != null && images.size( ) > 0) {
            return images.size( );
        }
        return 0;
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
        // Reads the currently selected position and sets it again as the default selection, so the
        // TV focus stays where it was after the insert.
        int selectPostion = recyclerViewTV.getSelectPostion( );
        recyclerViewTV.setDefaultSelect(selectPostion);
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext( )).inflate(R.layout.item_full_pic, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.item_full_pic_main));
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder holder = (NewMustViewHolder) viewHolder;
        // Positions 0, 4, 8 and so on send left-key focus to the title view whose id was stored in
        // title_id.
        if (position % 4 == 0) {
            try {
                if (title_id != -1) {
                    holder.item_view.setNextFocusLeftId(title_id);
                }
            } catch (Exception e) {
            }
        }
        com.lanrivel.watchbar.tv.view.NewAnd360CornerView iv = holder.iv;
        TextView tv_name = holder.tv_name;
        // The name text is still set in bindData, but the label stays INVISIBLE, so it keeps its
        // layout space without being drawn.
        tv_name.setVisibility(View.INVISIBLE);
        bindData(position, iv, tv_name, holder);
    }

    /**
     * Resets the cell, copies name, new flag, source type and image URL from images[position],
     * then starts the network load; empty strings fall back to the defaults declared just below.
     */
    public void bindData(int position, final com.lanrivel.watchbar.tv.view.NewAnd360CornerView iv,
            TextView tv_name, NewMustViewHolder viewHolder) { // ViewHolder
        // The placeholder goes in first so that a recycled view never briefly shows the previous
        // row's poster.
        iv.setImageResource(R.mipmap.loading_suqare);
        String name = "";// 电影名字
        String new_vod = "";
        String pic_url = ""; // 图片url
        // Also covers the case where the count comes from vods and the position is past the end of
        // images.
        if (images == null || position >= images.size( )) return;
        final FullViewImageBean imageBean = images.get(position);
        LogUtil.d("bindData",imageBean.toString());
        if (!TextUtils.isEmpty(imageBean.getName( ))) name = imageBean.getName( );
        if (!TextUtils.isEmpty(imageBean.getIsNew( ))) new_vod = imageBean.getIsNew( );
        int vr_type = imageBean.getSrcType( );
        if (!TextUtils.isEmpty(imageBean.getLengthImg( ))) pic_url = imageBean.getLengthImg( );
        if (!TextUtils.isEmpty(name)) tv_name.setText(name);
        // Only the exact string "1" shows the badge; null, empty or any other value hides it with
        // GONE.
        if ("1".equals(new_vod)) {
            viewHolder.new_corner.setVisibility(View.VISIBLE);
        } else {
            viewHolder.new_corner.setVisibility(View.GONE);
        }
        // A source type of 4 turns the 360 corner drawing on (flag 1), and every other value turns
        // it off (flag 0); invalidate makes the view redraw with the new flag.
        if (4 == vr_type) {
            viewHolder.iv.setIsDraw360Corner(1).invalidate( );
        } else {
            viewHolder.iv.setIsDraw360Corner(0).invalidate( );
        }
        if (!TextUtils.isEmpty(pic_url)) {
            try {
                // 给iv设置tag的目的，主要是为了滑动时避免图片错位，大部分图片错位是由于图片加载速度跟不上，而协同tag，可以自动将对应位置图片显示在对应位置
                iv.setTag(R.id.imageView, pic_url);
                GlideUtil.loadNetPic(mActivity, null, R.mipmap.loading_suqare, pic_url, iv, new RequestListener<String,GlideDrawable>( ) {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's own default
                        // behaviour.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        String now_pic = "";
                        if (imageBean != null) {
                            now_pic = imageBean.getLengthImg( );
                        }
                        // If the holder was rebound to another URL while this load was running,
                        // the tag no longer matches, and the cell shows loading_nomal instead of
                        // the wrong picture.
                        if (!TextUtils.isEmpty(now_pic) && now_pic.equals(iv.getTag(R.id.imageView))) {
                            iv.setImageDrawable(resource.getCurrent( ));
                        } else {
                            iv.setImageResource(R.mipmap.loading_nomal);
                        }
                        // Returning true tells Glide the drawable has already been handled, so
                        // Glide does not set it on the target itself.
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        } else {
            iv.setImageResource(R.mipmap.loading_nomal);
        }
    }

    /**
     * Caches the cell's image, name label, root view (used for focus ids) and badge, so binding
     * needs no repeated findViewById calls.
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
