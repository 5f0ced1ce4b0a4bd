package com.lanrivel.watchbar.tv.adapter;

import android.graphics.drawable.Drawable;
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
import com.lanrivel.watchbar.tv.bean.PlayRecordVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;

/**
 * Grid of play records; each cell gets focus ids computed from its position and span_count, so
 * span_count must be positive or the modulo throws.
 */
public class PlayRecordAdapter extends OpenPresenter {// 自定义adapter

    private ArrayList<PlayRecordVOD> playRecordVODArrayList;
    private boolean isShow;

    public interface OnContentItemClickListener {
        void onContentClick(int position);
    }

    private int span_count = 0;

    private GeneralAdapter mAdapter;
    private Fragment mFragment;
    private LayoutInflater mLayoutInflater;

    public PlayRecordAdapter(Fragment act, ArrayList<PlayRecordVOD> playRecordVODArrayList, int span_count) {
        this.span_count = span_count;
        this.mFragment = act;
        this.playRecordVODArrayList = playRecordVODArrayList;
        mLayoutInflater = LayoutInflater.from(act.getContext());
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * mAdapter is only set through setAdapter; calling any notify method before that throws
     * NullPointerException.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV recyclerViewTV, int spanCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        // Re-applies the current selection after the insert so the grid keeps its focused item.
        int selectPostion = recyclerViewTV.getSelectPostion();
        recyclerViewTV.setDefaultSelect(selectPostion);
    }

    public int getContentItemCount() {
        return playRecordVODArrayList.size();
    }

    public void notifyItemChanged(int position, Object object) {
        mAdapter.notifyItemChanged(position, object);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                View v_content = mLayoutInflater.inflate(R.layout.item_play_record, parent, false);
                /*适配*/
                ViewGroup view = (ViewGroup) v_content.findViewById(R.id.item_play_record_main_rl);
                FitViewUtil.scaleContentView(view);
                return new ContentViewHolder(v_content);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Toggling the check circles redraws every cell.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            default:
                ContentViewHolder viewHolder = (ContentViewHolder) holder;

                PlayRecordVOD playRecordVOD = playRecordVODArrayList.get(position);

                NewAnd360CornerView iv = viewHolder.iv;
                ImageView iv_circle = viewHolder.iv_circle;

                //设置控制焦点
                View view = viewHolder.view;
                //设置焦点
                view.setId(2000000 + position);
                //设置见面左边
                if ((position % span_count) == 0) {
                    view.setNextFocusLeftId(view.getId());
                } else {
                    view.setNextFocusLeftId(-1);
                }

                // Top row sends focus up to the play-record tab; with span_count 4 that is
                // positions 0 to 3.
                if (position < span_count) {
                    view.setNextFocusUpId(R.id.personcenter_navigation_playrecord);
                } else {
                    view.setNextFocusUpId(-1);
                }
                //解决为最后一个时与下一个焦点共享解决办法
                if ((position % span_count) != span_count - 1 && position != getItemCount() - 1) {
                    view.setNextFocusRightId(-1);
                } else {
                    view.setNextFocusRightId(view.getId());
                }
                if (isShow) {
                    iv_circle.setVisibility(View.VISIBLE);
                } else {
                    iv_circle.setVisibility(View.GONE);
                }
                if ("1".equals(playRecordVOD.getIsNew())) {
                    viewHolder.new_corner.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.new_corner.setVisibility(View.GONE);
                }
                if(4==playRecordVOD.getSrcType()){
                    viewHolder.iv.setIsDraw360Corner(1).invalidate();
                }else{
                    viewHolder.iv.setIsDraw360Corner(0).invalidate();
                }
                if (playRecordVOD.isChecked()) {
                    iv_circle.setImageResource(R.mipmap.circle_check_unfocused);
                } else {
                    iv_circle.setImageResource(R.mipmap.circle_uncheck_unfocused);
                }

                if (playRecordVOD.getLengthImg() != null) {
                    // The tag records which URL this view now wants, because recycled holders may
                    // receive an older load later.
                    iv.setTag(R.id.imageView, playRecordVOD.getLengthImg());
                    GlideUtil.loadNetPic(null, mFragment, R.mipmap.loading_suqare, playRecordVOD.getLengthImg(), iv, new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            try {
                                String now_pic = playRecordVOD.getLengthImg();
                                if (now_pic != null) {
                                    // A finished load whose URL differs from the view's tag is
                                    // dropped, returning true so Glide does not set it either.
                                    if (!now_pic.equals(iv.getTag(R.id.imageView))) {
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                return true;
                            }
                            Drawable drawable = resource.getCurrent();
                            iv.setImageDrawable(drawable);
                            // Returning true means the drawable was applied here and Glide's
                            // target does nothing more.
                            return true;
                        }
                    });
                }

                if (playRecordVOD.getName() != null) {
                    viewHolder.tv.setText(playRecordVOD.getName());
                }
                viewHolder.tv.setVisibility(View.INVISIBLE);
        }
    }

    public class ContentViewHolder extends OpenPresenter.ViewHolder {
        NewAnd360CornerView iv;
        TextView tv;
        View view;
        ImageView iv_circle, new_corner;

        public ContentViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv = (NewAnd360CornerView) itemView.findViewById(R.id.item_play_record_iv);
            tv = (TextView) itemView.findViewById(R.id.vod_bottom_name);

            new_corner = (ImageView) itemView.findViewById(R.id.new_corner);
            iv_circle = (ImageView) itemView.findViewById(R.id.iv_circle);
        }
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

}
