/*
 * Presents a grid of video posters. Each item shows a new corner, either a 360 corner or a score,
 * and an update-count badge whose unit depends on the content class, then loads the tall image
 * through GlideUtil. The image URL is stored as a tag on the view and checked in the load
 * callback, so a load that finishes after the view was rebound does not overwrite it. The notify
 * methods forward to the GeneralAdapter given by setAdapter, and the range-insert variant also
 * re-applies the list's current selection.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.app.Activity;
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
 * 视频列表adapter
 */
public class VRVODAdapter extends OpenPresenter {
    private GeneralAdapter mAdapter;
    private ArrayList<RecommendVOD> vods = new ArrayList<RecommendVOD>();
    private Activity mActivity;

    public VRVODAdapter(Activity activity, ArrayList<RecommendVOD> vods) {
        this.vods = vods;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return vods.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * After the insert, reads the RecyclerViewTV's selected position and sets it again as the
     * default selection.
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV recyclerViewTV) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        int selectPostion = recyclerViewTV.getSelectPostion();
        recyclerViewTV.setDefaultSelect(selectPostion);
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vr_show, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.item_vr_show_main_rl));
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder holder = (NewMustViewHolder) viewHolder;
        final NewAnd360CornerView giv = holder.iv;
        TextView tv_name = holder.tv_name;
        final RecommendVOD vod = vods.get(position);
        // The placeholder is set first, so a recycled view does not keep its previous poster while
        // loading or when the URL is null.
        giv.setImageResource(R.mipmap.loading_suqare);
        if (vod.getName() != null) {
            tv_name.setText(vod.getName());
        }
        /************************ 隐藏名字 ********************************/
        tv_name.setVisibility(View.INVISIBLE);
        if ("1".equals(vod.getIsNew())) {
            holder.new_corner.setVisibility(View.VISIBLE);
        } else {
            holder.new_corner.setVisibility(View.GONE);
        }
        // Source type 4 shows the 360 corner and no score; otherwise a non-null score is drawn
        // with "分" appended, so "8.5" becomes "8.5分".
        if (4 == vod.getSrcType()) {
            giv.setIsDraw360Corner(1);
            giv.setIsDrawScores(0);
        } else {
            if (vod.getScores() != null) {
                giv.setIsDrawScores(1).setDrawScoresText(vod.getScores() + "分");
            } else {
                giv.setIsDrawScores(0);
            }
            giv.setIsDraw360Corner(0);
        }
        if (vod.getContentSum() != null) {
            try {
                // Example: contentSum "12" and sumNum "40" give an update number of 12 of 40; a
                // non-numeric contentSum skips the whole block, sumNum included.
                int now_update_ji = Integer.parseInt(vod.getContentSum());
                giv.setDrawUpdateJiText_number(now_update_ji).setIsDrawUpdateJiType(1).setDrawUpdateJiPosType(0);
                if (vod.getSumNum() != null) {
                    try {
                        int sum_ji = Integer.parseInt(vod.getSumNum());
                        // A non-numeric sumNum leaves the total from the view's previous bind.
                        giv.setDrawUpdateJiText_all(sum_ji);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // With no contentSum the number resets to 0, but the total resets only when sumNum is
            // null as well.
            try {
                giv.setDrawUpdateJiText_number(0);
                if (vod.getSumNum() == null) {
                    giv.setDrawUpdateJiText_all(0);
                }
            } catch (Exception e) {
            }
        }
        // Class "2" uses the unit "集", "3" uses "期", and any other non-null value turns the update
        // badge off; null leaves the badge as set above.
        if (vod.getContentClassify() != null) {
            if ("2".equals(vod.getContentClassify())) {
                giv.setUpdate_ji_or_qi("集");
            } else if ("3".equals(vod.getContentClassify())) {
                giv.setUpdate_ji_or_qi("期");
            } else {
                giv.setIsDrawUpdateJiType(0);
            }
        }
        // One invalidate after all the drawing flags are set.
        giv.invalidate();
        String pic_url = vod.getLengthImg();
        if (pic_url == null) {
            // Without a tall image URL the placeholder stays and no load starts.
            return;
        }
        if (pic_url != null) {
            try {
                // The tag under R.id.imageView always holds the URL of the latest bind of this
                // view.
                giv.setTag(R.id.imageView, pic_url);
                GlideUtil.loadNetPic(mActivity, null, R.mipmap.loading_suqare, pic_url, giv, new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        String now_pic = vod.getLengthImg();
                        // A tag that differs from this item's URL means the view was rebound, so
                        // the result is dropped.
                        if (now_pic != null && !now_pic.equals(giv.getTag(R.id.imageView))) {
                        } else {
                            giv.setImageDrawable(resource.getCurrent());
                        }
                        // Returning true tells Glide the result is handled, so the drawable
                        // appears only through the setImageDrawable call above.
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    class NewMustViewHolder extends OpenPresenter.ViewHolder {
        private View item_view;
        private NewAnd360CornerView iv;
        private TextView tv_name;
        private ImageView new_corner;

        public NewMustViewHolder(View itemView) {
            super(itemView);
            item_view = itemView;
            iv = (NewAnd360CornerView) itemView.findViewById(R.id.vr_vod_item_iv);
            tv_name = (TextView) itemView.findViewById(R.id.vod_bottom_name);
            new_corner = (ImageView) itemView.findViewById(R.id.new_corner);
        }
    }
}
