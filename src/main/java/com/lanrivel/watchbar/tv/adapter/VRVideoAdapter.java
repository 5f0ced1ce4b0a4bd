/*
 * Shows a list of VideoInfo items in a TV leanback grid, with a thumbnail, a name and a check icon
 * in each row. The rows live in an internal list that replaceData and addData change in place.
 * Each change asks the GeneralAdapter given through setAdapter to redraw, so setAdapter must run
 * before any of these calls. The isShow flag, changed through setShow, decides for every bound row
 * whether the check icon is visible. Each item's own checked state picks the checked or unchecked
 * image.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.bean.VideoInfo;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;

/**
 * VR视频适配器
 */
public class VRVideoAdapter extends OpenPresenter{
    private Context mContext;
    /**
     * Created empty in the constructor and only changed in place, never replaced.
     */
    private ArrayList<VideoInfo> videoes;
    private GeneralAdapter mAdapter;
    private boolean isShow;

    public VRVideoAdapter(Context mContext) {
        this.videoes = new ArrayList<>();
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return videoes.size();
    }
    /**
     * Only passes vs as a payload to notifyItemChanged. The list entry at position is not replaced
     * here, so the VideoInfo at that index must already hold the new state for a rebind to show
     * it.
     */
    public void updateItem(int position, VideoInfo vs) {
        mAdapter.notifyItemChanged(position, vs);
    }
    public boolean isShow() {
        return isShow;
    }

    /**
     * Refreshes every row because the flag changes the check icon's visibility in all of them.
     */
    public void setShow(boolean show) {
        isShow = show;
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 替换数据
     */
    public void replaceData(ArrayList<VideoInfo> data) {
        // Empties the list in place. A null or empty argument therefore leaves zero rows and still
        // triggers a full refresh.
        videoes.removeAll(videoes);
        if (data != null && data.size() > 0) {
            videoes.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(ArrayList<VideoInfo> data) {
        if (data != null && data.size() > 0) {
            videoes.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_list, parent, false);
        // Scales the row's main container with FitViewUtil once, when the holder is created, so
        // recycled rows are not scaled again.
        ViewGroup temp_vp = (ViewGroup) view.findViewById(R.id.item_media_list_main_rl);
        FitViewUtil.scaleContentView(temp_vp);
        return new NewMustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder dot_viewHolder = (NewMustViewHolder) viewHolder;
        ImageView iv01 = dot_viewHolder.iv01;
        ImageView iv02 = dot_viewHolder.iv02;
        TextView tv = dot_viewHolder.tv;
        // Set on every bind because holders are recycled and may carry the visibility from an
        // earlier state.
        if (isShow){
            iv02.setVisibility(View.VISIBLE);
        }else {
            iv02.setVisibility(View.GONE);
        }

        VideoInfo videoInfo = videoes.get(position);
        if (videoInfo.getThumbnail() != null)
            iv01.setImageBitmap(videoInfo.getThumbnail());
        // The image follows the item's checked state even while the icon is hidden, so it is
        // already correct when setShow(true) reveals it.
        if (videoInfo.isChecked())
            iv02.setImageResource(R.mipmap.circle_check_unfocused);
        else
            iv02.setImageResource(R.mipmap.circle_uncheck_unfocused);
        if (videoInfo.getName() != null)
            tv.setText(videoInfo.getName());
    }


    class NewMustViewHolder extends ViewHolder {
        private ImageView iv01, iv02;
        private TextView tv;
        public NewMustViewHolder(View itemView) {
            super(itemView);
            iv01 = (ImageView) itemView.findViewById(R.id.item_media_list_iv01);
            iv02 = (ImageView) itemView.findViewById(R.id.item_media_list_iv02);
            tv = (TextView) itemView.findViewById(R.id.item_media_list_tv);
        }
    }
}
