/*
 * Presents promotion schemes as a single-type grid of images, each loaded by GlideUtil from the
 * scheme's image URL. On every bind the URL is stored as a tag on the image view, and the load
 * callback checks it, so a load that finishes after the view was bound to another scheme does not
 * overwrite it. notifyDataSetChanged and notifyItemRangeInserted forward to the GeneralAdapter,
 * which has to be set through setAdapter before either is called.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.ActivePromotion;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;

public class VRPromotionSchemeAdapter extends OpenPresenter{
    private ArrayList<ActivePromotion.PromotionScheme> promotionSchemes = new ArrayList<ActivePromotion.PromotionScheme>();
    private Activity mActivity;
    private GeneralAdapter mAdapter;


    public VRPromotionSchemeAdapter(Activity activity, ArrayList<ActivePromotion.PromotionScheme> promotionSchemes) {
        this.promotionSchemes = promotionSchemes;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return promotionSchemes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Call after appending to the list; a list that grew from 10 to 15 items gives (10, 5).
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_scheme, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.item_promotion_scheme));
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder holder = (NewMustViewHolder) viewHolder;
        final NewAnd360CornerView giv = holder.iv;
        final ActivePromotion.PromotionScheme promotionScheme = promotionSchemes.get(position);
        // The placeholder is set before the URL check, so a scheme without a URL shows the
        // placeholder and not a recycled image.
        giv.setImageResource(R.mipmap.loading_suqare);
        String pic_url = promotionScheme.getSchemeImageUrl();
        if (pic_url == null) {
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
                        String now_pic = promotionScheme.getSchemeImageUrl();
                        // When the view's tag no longer matches this scheme's URL, the view was
                        // rebound, so the result is dropped.
                        if (now_pic != null && !now_pic.equals(giv.getTag(R.id.imageView))) {
                        } else {
                            giv.setImageDrawable(resource.getCurrent());
                        }
                        // Returning true tells Glide the result is handled, so the image appears
                        // only through the setImageDrawable call above.
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    class NewMustViewHolder extends OpenPresenter.ViewHolder {
        private NewAnd360CornerView iv;

        public NewMustViewHolder(View itemView) {
            super(itemView);
            this.iv = (NewAnd360CornerView) itemView.findViewById(R.id.item_promotion_scheme_iv);
        }
    }
}
