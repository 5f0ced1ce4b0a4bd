/*
 * Presents recommended VOD tiles for a zone page through the tvwidget leanback GeneralAdapter,
 * with tile size chosen by the page type passed to the constructor. getItemViewType turns that
 * type into view types, giving the first item, and for type 8 also the second, its own negative
 * type. onCreateViewHolder maps each view type to fixed design-pixel sizes and margins before
 * screen scaling. onBindViewHolder picks a square or wide placeholder and image from the view
 * type, then loads the image with Glide, tagging the view so a result meant for an earlier binding
 * is dropped.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;

public class PrefectureAdapter extends OpenPresenter {// 自定义adapter

    /**
     * Starts empty, so a null list from the constructor yields zero items.
     */
    private ArrayList<RecommendVOD> vods = new ArrayList<>();
    /**
     * Shared field, not per holder: it holds the value set by the last onCreateViewHolder;
     * onBindViewHolder derives its own value from each item's view type.
     */
    String img_type = "1";
    private Activity mActivity;
    /**
     * Page type; it is also the view type of every item outside the special leading slots.
     */
    private int type;
    private GeneralAdapter mAdapter;

    public PrefectureAdapter(Activity act, ArrayList<RecommendVOD> vods, int type) {
        if (vods != null) {
            this.vods = vods;
        }
        this.mActivity = act;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return vods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: type 8 gives -8 at position 0, -88 at position 1 and 8 after that. Types
        // 7, 9 and 10 give their negation at position 0 only. Any other type, such as 4 or 5, is
        // returned for every position.
        if (type == 7) {
            if (position == 0) {
                return -7;
            }
        } else if (type == 8) {
            if (position == 0) {
                return -8;
            } else if (position == 1) {
                return -88;
            }
        } else if (type == 9) {
            if (position == 0) {
                return -9;
            }
        } else if (type == 10) {
            if (position == 0) {
                return -10;
            }
        }
        return type;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vr_prefecture, parent, false);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.item_vr_show_main_rl);
        // Width, height and margins below are design pixels, which are then handed to
        // FitViewUtil.scaleContentView after the switch.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) relativeLayout.getLayoutParams();
        // Reset before each switch, so only view types 5 and -7 leave it at "1"; every other
        // branch sets "2".
        img_type = "1";
        switch (viewType) {
            case 4: //横屏
                layoutParams.width = 464;
                layoutParams.height = 272;
                layoutParams.leftMargin = 46;
                img_type = "2";
                break;
            // First tile on type 7 pages: a tall 364x582 tile with no margins set.
            case -7:
                layoutParams.width = 364;//280*1.3
                layoutParams.height = 582;
                break;
            case 5: //竖屏
                layoutParams.width = 272;
                layoutParams.height = 328;
                layoutParams.leftMargin = 48;
                break;
            case 6://横屏大
                layoutParams.width = 346;
                layoutParams.height = 270;
                layoutParams.leftMargin = 79;
                img_type = "2";
                break;
            case 7://横屏小
                layoutParams.width = 410;
                layoutParams.height = 269;
                layoutParams.leftMargin = 60;
                layoutParams.bottomMargin = 46;
                img_type = "2";
                break;
            case -8://横屏最大
                layoutParams.width = 1040;
                layoutParams.height = 471;
                layoutParams.bottomMargin = 88;
                img_type = "2";
                break;
            // Second tile on type 8 pages: same size as -8 but with a 340 left margin.
            case -88:
                layoutParams.width = 1040;
                layoutParams.height = 471;
                layoutParams.leftMargin = 340;
                layoutParams.bottomMargin = 88;
                img_type = "2";
                break;
            // First tile on type 9 pages: same size as -8 but with a 1250 left margin.
            case -9://横屏最大
                layoutParams.width = 1040;
                layoutParams.height = 471;
                layoutParams.bottomMargin = 88;
                layoutParams.leftMargin = 1250;
                img_type = "2";
                break;
            case -10://横屏最大
                layoutParams.width = 1040;
                layoutParams.height = 471;
                layoutParams.bottomMargin = 88;
                img_type = "2";
                break;
            // Tiles after the leading slots on type 8, 9 and 10 pages share one 382x510 size.
            case 8:
            case 9:
            case 10:
                layoutParams.width = 382;
                layoutParams.height = 510;
                layoutParams.bottomMargin = 88;
                layoutParams.rightMargin = 94;
                img_type = "2";
                break;
            // Any unlisted view type gets the same layout as type 4.
            default: //横屏
                layoutParams.width = 464;
                layoutParams.height = 272;
                layoutParams.leftMargin = 46;
                img_type = "2";
                break;
        }
        /*适配*/
        ViewGroup view_item = (ViewGroup) view.findViewById(R.id.item_vr_show_main_rl);
        FitViewUtil.scaleContentView(view_item);
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder newMustHolder = (NewMustViewHolder) viewHolder;
        int viewType = getItemViewType(position);
        // This local shadows the field and is derived from the view type. Square ("1") applies
        // only for 5 and -7, matching what onCreateViewHolder leaves at "1"; everything else is
        // wide ("2").
        String img_type = (viewType == 5 || viewType == -7) ? "1" : "2";
        NewAnd360CornerView iv = newMustHolder.iv;
        TextView vod_bottom_name = newMustHolder.vod_bottom_name;

        RecommendVOD vod = vods.get(position);

        if ("1".equals(vod.getIsNew())) {
            newMustHolder.new_corner.setVisibility(View.VISIBLE);
        } else {
            newMustHolder.new_corner.setVisibility(View.GONE);
        }
        if(4==vod.getSrcType()){
            newMustHolder.iv.setIsDraw360Corner(1).invalidate();
        }else{
            newMustHolder.iv.setIsDraw360Corner(0).invalidate();
        }
        // Resets the placeholder first, so a recycled tile does not show the previous item's image
        // while loading.
        if ("1".equals(img_type)) {
            iv.setImageResource(R.mipmap.loading_suqare);
        } else if ("2".equals(img_type)) {
            iv.setImageResource(R.mipmap.loading_nomal);
        }
        if (vod.getName() != null) {
            vod_bottom_name.setText(vod.getName());
        }
        // The name is set, but the label stays invisible while keeping its space.
        vod_bottom_name.setVisibility(View.INVISIBLE);

        String path = null;
        int img_mipmap = -1;
        // Wide tiles load getBreadthImg and square tiles load getLengthImg, each with the matching
        // placeholder.
        if ("2".equals(img_type)) {
            img_mipmap = R.mipmap.loading_nomal;
            path = vod.getBreadthImg();
        } else {
            img_mipmap = R.mipmap.loading_suqare;
            path = vod.getLengthImg();
        }
        String img_type_tag = img_type;
        // Both branches above set img_mipmap, so only a null path skips the load.
        if (img_mipmap != -1 && path != null) {
            // The tag holds the URL and the shape it was requested for.
            String obj[] = {path, img_type_tag};
            iv.setTag(R.id.imageView, obj);
            // Requested at LOW priority and without a fragment.
            GlideUtil.loadNetPic(mActivity, null, Priority.LOW, img_mipmap, path, iv, new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    try {
                        // Rebuilds the URL this item wants for the tagged shape and drops the
                        // result if it differs from the tagged URL, meaning the view was rebound.
                        // An exception here falls through to setting the image.
                        String obj[] = (String[]) iv.getTag(R.id.imageView);
                        String now_img_type = obj[1];
                        String now_pic;
                        if ("2".equals(now_img_type)) {
                            now_pic = vod.getBreadthImg();
                        } else {
                            now_pic = vod.getLengthImg();
                        }

                        if (now_pic != null) {
                            if (!now_pic.equals(obj[0])) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Only a GlideBitmapDrawable is set by hand, returning true. Other resource
                    // types return false, so Glide applies them to the target itself.
                    boolean isok = false;
                    if (resource instanceof GlideBitmapDrawable) {
                        GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
                        iv.setImageDrawable(drawable.getCurrent());
                        isok = true;
                    }
                    return isok;
                }
            });
        }
    }

    /**
     * Looks up the tile's child views once per inflation.
     */
    class NewMustViewHolder extends OpenPresenter.ViewHolder {
        private View item_view;
        private NewAnd360CornerView iv;
        private TextView vod_bottom_name;
        private ImageView new_corner;

        public NewMustViewHolder(View itemView) {
            super(itemView);
            item_view = itemView;
            new_corner = (ImageView) itemView.findViewById(R.id.new_corner);
            iv = (NewAnd360CornerView) itemView.findViewById(R.id.vr_vod_item_iv);
            vod_bottom_name = (TextView) itemView.findViewById(R.id.vod_bottom_name);
        }
    }

}
