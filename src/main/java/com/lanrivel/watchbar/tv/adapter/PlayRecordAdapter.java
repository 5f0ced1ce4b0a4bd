/*
 * Presents play-record entries as poster cells in a grid for the tvwidget leanback GeneralAdapter,
 * which is handed in through setAdapter and receives the notify calls. There are two data sources:
 * a fragment with a PlayRecordVOD list and a span count, or an activity with a VOD list that is
 * converted per bind and uses six columns. onBindViewHolder gives each cell an ID and D-pad
 * neighbours from its column and row, toggles the check circle in edit mode, and loads the poster
 * with Glide while dropping results meant for a rebound cell.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import com.lanrivel.watchbar.tv.bean.VOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordAdapter extends OpenPresenter {// 自定义adapter

    /**
     * Fragment-path data, used only while vods is null.
     */
    private ArrayList<PlayRecordVOD> playRecordVODArrayList;
    /**
     * Edit mode flag: when true, every cell shows its check circle.
     */
    private boolean isShow;

    public interface OnContentItemClickListener {
        void onContentClick(int position);
    }

    /**
     * Columns per grid row; bind divides positions by it, so it must be non-zero before the first
     * bind.
     */
    private int span_count = 0;

    private GeneralAdapter mAdapter;
    private Fragment mFragment;
    private LayoutInflater mLayoutInflater;
    // 旧版播放记录页（PlayRecordActivity）用本地表 VOD 的记录，点击走 contentListener
    private Activity mActivity;
    /**
     * When non-null, this list takes precedence over playRecordVODArrayList for counting and
     * binding.
     */
    private List<VOD> vods;
    private OnContentItemClickListener contentListener;

    public PlayRecordAdapter(Fragment act, ArrayList<PlayRecordVOD> playRecordVODArrayList, int span_count) {
        this.span_count = span_count;
        this.mFragment = act;
        this.playRecordVODArrayList = playRecordVODArrayList;
        mLayoutInflater = LayoutInflater.from(act.getContext());
    }

    /**
     * 旧版播放记录页用：6 列网格，与该页的 GridLayoutManagerTV 一致
     */
    public PlayRecordAdapter(Activity act, List<VOD> vods) {
        this.span_count = 6;
        this.mActivity = act;
        this.vods = vods;
        mLayoutInflater = LayoutInflater.from(act);
    }

    public void setContentListener(OnContentItemClickListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * Builds a fresh record on each bind, copying only id, name, image URL and checked state from
     * the VOD.
     */
    private PlayRecordVOD toPlayRecordVOD(VOD vod) {
        PlayRecordVOD playRecordVOD = new PlayRecordVOD();
        playRecordVOD.setId(vod.getVod_id());
        playRecordVOD.setName(vod.getName());
        playRecordVOD.setLengthImg(vod.getPictureUrl());
        playRecordVOD.setChecked(vod.isChecked());
        return playRecordVOD;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * mAdapter must have been set through setAdapter first; setShow relies on this as well.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV recyclerViewTV, int spanCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        // After the insert, re-selects the position that the RecyclerViewTV reports as selected,
        // so its highlight stays on the same cell.
        int selectPostion = recyclerViewTV.getSelectPostion();
        recyclerViewTV.setDefaultSelect(selectPostion);
    }

    public int getContentItemCount() {
        // vods takes priority; with the fragment constructor vods stays null and the fragment list
        // is counted.
        return vods != null ? vods.size() : playRecordVODArrayList.size();
    }

    public void notifyItemChanged(int position, Object object) {
        mAdapter.notifyItemChanged(position, object);
    }

    @Override
    public int getItemViewType(int position) {
        // A single cell type, so onCreateViewHolder's default branch handles every position.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                View v_content = mLayoutInflater.inflate(R.layout.item_play_record, parent, false);
                /*适配*/
                ViewGroup view = (ViewGroup) v_content.findViewById(R.id.item_play_record_main_rl);
                // Scales the cell's inner layout from design size before the holder looks up its
                // child views.
                FitViewUtil.scaleContentView(view);
                return new ContentViewHolder(v_content);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        // Rebinding every cell is what shows or hides the check circles.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            default:
                ContentViewHolder viewHolder = (ContentViewHolder) holder;

                // On the activity path the record is rebuilt on each bind, so checked state is
                // read from the VOD at bind time.
                PlayRecordVOD playRecordVOD = vods != null ? toPlayRecordVOD(vods.get(position)) : playRecordVODArrayList.get(position);

                NewAnd360CornerView iv = viewHolder.iv;
                ImageView iv_circle = viewHolder.iv_circle;

                //设置控制焦点
                View view = viewHolder.view;
                //设置焦点
                view.setId(2000000 + position);
                //设置见面左边
                if ((position % span_count) == 0) {
                    // Cell IDs are 2000000 plus the position, for example 2000007 for position 7.
                    // First-column cells (0, 6, 12 with six columns) point left focus at
                    // themselves so D-pad left stays in the grid; -1 means no explicit target, so
                    // default focus search applies.
                    view.setNextFocusLeftId(view.getId());
                } else {
                    view.setNextFocusLeftId(-1);
                }

                // First-row cells send D-pad up to the play-record tab, whose ID
                // PersonCentereTHAdapter assigns.
                if (position < span_count) {
                    view.setNextFocusUpId(R.id.personcenter_navigation_playrecord);
                } else {
                    view.setNextFocusUpId(-1);
                }
                //解决为最后一个时与下一个焦点共享解决办法
                if ((position % span_count) != span_count - 1 && position != getItemCount() - 1) {
                    view.setNextFocusRightId(-1);
                } else {
                    // Reached for the last column or the last item. With six columns and 8 items,
                    // positions 5 and 7 keep right focus on themselves, and every other cell uses
                    // default search.
                    view.setNextFocusRightId(view.getId());
                }
                if (isShow) {
                    iv_circle.setVisibility(View.VISIBLE);
                } else {
                    iv_circle.setVisibility(View.GONE);
                }
                // isNew is compared with the string "1"; null or any other value hides the corner.
                if ("1".equals(playRecordVOD.getIsNew())) {
                    viewHolder.new_corner.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.new_corner.setVisibility(View.GONE);
                }
                // Only srcType 4 gets flag 1. Every other value resets it to 0, so a recycled cell
                // does not keep the previous item's flag; invalidate redraws with the new value.
                if(4==playRecordVOD.getSrcType()){
                    viewHolder.iv.setIsDraw360Corner(1).invalidate();
                }else{
                    viewHolder.iv.setIsDraw360Corner(0).invalidate();
                }
                // Both states use the unfocused circle images, set here at bind time.
                if (playRecordVOD.isChecked()) {
                    iv_circle.setImageResource(R.mipmap.circle_check_unfocused);
                } else {
                    iv_circle.setImageResource(R.mipmap.circle_uncheck_unfocused);
                }

                // A load starts only when the record has an image URL.
                if (playRecordVOD.getLengthImg() != null) {
                    // Tags the view with the URL this bind wants, so a late callback can tell
                    // whether the view was rebound since.
                    iv.setTag(R.id.imageView, playRecordVOD.getLengthImg());
                    // GlideUtil receives both the activity and the fragment; which one is null
                    // depends on the constructor used.
                    GlideUtil.loadNetPic(mActivity, mFragment, R.mipmap.loading_suqare, playRecordVOD.getLengthImg(), iv, new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            try {
                                // If the view's tag no longer matches this request's URL, the cell
                                // was rebound to another poster, so the result is dropped by
                                // returning true without setting it.
                                String now_pic = playRecordVOD.getLengthImg();
                                if (now_pic != null) {
                                    if (!now_pic.equals(iv.getTag(R.id.imageView))) {
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                return true;
                            }
                            // Sets the drawable by hand and returns true, so Glide does not also
                            // apply it to the target.
                            Drawable drawable = resource.getCurrent();
                            iv.setImageDrawable(drawable);
                            return true;
                        }
                    });
                }

                if (playRecordVOD.getName() != null) {
                    viewHolder.tv.setText(playRecordVOD.getName());
                }
                // The name is set, but the label stays invisible while keeping its space in the
                // layout.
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
            // Checked when the holder is created, so setContentListener must be called before
            // holders exist. The click reports getAdapterPosition at the moment of the click.
            if (contentListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentListener.onContentClick(getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * 旧版播放记录页的行距：每行底部留 space，最后一项留四倍
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int count;

        public SpacesItemDecoration(Context context, int space, int count) {
            // Converts the design-pixel space once, here.
            this.space = FitViewUtil.scaleValue(context, space, 1);
            this.count = count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            // count is meant to track the item count through setCount. For example, if space
            // scales to 20 and count is 10, item 9 gets a bottom offset of 80 and every other item
            // gets 20.
            if (parent.getChildAdapterPosition(view) == count - 1) {
                outRect.bottom = space * 4;
            }
        }
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

}
