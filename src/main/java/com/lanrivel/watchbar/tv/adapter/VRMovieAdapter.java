/*
 * Presents a grid of RecommendVOD posters in one of three layouts picked by type: recommend (0),
 * hot search (1) or full picture (2). type is fixed at construction, where the two-argument
 * constructor leaves it at 0, and getItemViewType returns it for every position, so one adapter
 * uses a single layout. onCreateViewHolder sizes each item when the parent gives GridLayoutManager
 * params, and onBindViewHolder sets the new and 360 corners and loads the wide or tall image
 * through GlideUtil. notifyDataSetChanged forwards to the GeneralAdapter, so it works only after
 * setAdapter has been called.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;

public class VRMovieAdapter extends OpenPresenter{
    /**
     * Public so callers can pass it as the type argument of the constructor.
     */
    public final static int FULL_PIC_RECOMMEND_TYPE = 2;
    private ArrayList<RecommendVOD> vods = new ArrayList<RecommendVOD>();
    private int type = 0;
    private final int RECOMMEND_TYPE = 0;
    private final int HOT_SEARCH_TYPE = 1;
    private Activity mActivity;
    /**
     * Stays null until setAdapter is called; notifyDataSetChanged dereferences it.
     */
    private GeneralAdapter mAdapter;


    public VRMovieAdapter(Activity activity, int type, ArrayList<RecommendVOD> vods) {
        this.vods = vods;
        this.type = type;
        mActivity = activity;
    }

    public VRMovieAdapter(Activity activity, ArrayList<RecommendVOD> vods) {
        this.vods = vods;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return vods.size();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vr_detail_movie_recommend, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        GridLayoutManager.LayoutParams layoutParams = null;
        // With any other kind of layout params, the item keeps its inflated size.
        if (params instanceof GridLayoutManager.LayoutParams) {
            layoutParams = (GridLayoutManager.LayoutParams) params;
        }
        if (layoutParams != null) {
            // Recommend is 518 by 346 with a right margin of 20, hot search takes its size from
            // dimens with a margin of 20, and full picture is 604 by 302 with a margin of 50; any
            // other type leaves the params unchanged.
            switch (type) {
                case RECOMMEND_TYPE:
                    layoutParams.width = 518;
                    layoutParams.height = 346;
                    layoutParams.rightMargin = 20;
                    break;
                case HOT_SEARCH_TYPE:
                    layoutParams.width = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.vod_item_iv_width);
                    layoutParams.height = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.vod_item_iv_height);
                    layoutParams.rightMargin = 20;
                    break;
                case FULL_PIC_RECOMMEND_TYPE:
                    layoutParams.width = 604;
                    layoutParams.height = 302;
                    layoutParams.rightMargin = 50;
                    break;
            }
        }
        // Runs after the sizes above are set on the item.
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.item_rl_main_recommend));
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder holder = (NewMustViewHolder) viewHolder;
        NewAnd360CornerView giv = holder.iv;
        // The placeholder is set first, so a recycled view does not show its earlier poster while
        // loading, and it stays when the URL for the type is null.
        giv.setImageResource(R.mipmap.loading_nomal);
        RecommendVOD vod = vods.get(position);
        // In hot search, the first item's left focus points to itself, so pressing left at the
        // start keeps focus there; other items reset to NO_ID because holders are recycled.
        if ((HOT_SEARCH_TYPE == type) && (position == 0)) {
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        } else if (HOT_SEARCH_TYPE == type) {
            holder.itemView.setNextFocusLeftId(View.NO_ID);
        }
        // Only the string "1" shows the new corner; anything else, null included, hides it with
        // GONE.
        if ("1".equals(vod.getIsNew())) {
            holder.item_iv_corner.setVisibility(View.VISIBLE);
        } else {
            holder.item_iv_corner.setVisibility(View.GONE);
        }
        // Source type 4 turns the 360 corner on; invalidate redraws the view with the new flag.
        if (4 == vod.getSrcType()) {
            holder.iv.setIsDraw360Corner(1).invalidate();
        } else {
            holder.iv.setIsDraw360Corner(0).invalidate();
        }
        // Recommend and full picture load the wide image with the loading_nomal placeholder, and
        // hot search loads the tall image with the square placeholder.
        if (type == RECOMMEND_TYPE) {
            if (vod.getBreadthImg() != null) {
                GlideUtil.loadNetPic(mActivity, null, R.mipmap.loading_nomal, vod.getBreadthImg(), giv, null);
            }
        } else if (type == HOT_SEARCH_TYPE) {
            if (vod.getLengthImg() != null) {
                GlideUtil.loadNetPic(mActivity, null, R.mipmap.loading_suqare, vod.getLengthImg(), giv, null);
            }
        } else if (type == FULL_PIC_RECOMMEND_TYPE) {
            if (vod.getBreadthImg() != null) {
                GlideUtil.loadNetPic(mActivity, null, R.mipmap.loading_nomal, vod.getBreadthImg(), giv, null);
            }
        }
    }

    class NewMustViewHolder extends OpenPresenter.ViewHolder {
        private View itemView;
        private ImageView item_iv_corner;
        private NewAnd360CornerView iv;

        public NewMustViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.item_iv_corner = (ImageView) itemView.findViewById(R.id.item_iv_corner);
            this.iv = (NewAnd360CornerView) itemView.findViewById(R.id.item_vr_detail_movie_recommedn_iv);
        }
    }
}
