/*
 * Lists a drama's entries in a RecyclerView in one of two layouts chosen by showType: 3 gives a
 * name row, and any other value gives a numbered episode cell. The adapter is the click handler
 * for every item view it creates. Each bind stores the position in the view's tag, and onClick
 * passes that position to the listener. setSelected marks the current entry, which the episode
 * layout shows as a non-focusable play icon, and both layouts move focus to a neighbouring or the
 * selected cell during bind.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.watchbar.tv.R;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private List<Drama> list;

    private final LayoutInflater mLayoutInflater;
    private Context context;
    private int showType; //3 = 剧情  ; 其他 = 剧集

    public SeriesAdapter(List<Drama> list, Context context, int showType) {
        this.list = list;
        this.context = context;
        this.showType = showType;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, 3 for showType 3 and 2 otherwise, so one adapter
        // instance uses a single holder kind.
        if (showType == Integer.parseInt("3"))
            return Integer.parseInt("3");
        else
            return Integer.parseInt("2");
    }

    /**
     * Replaces the list reference and rebinds everything; getItemCount reads its size, so the list
     * must not be null.
     */
    public void setData(List<Drama> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Position of the entry being played. At -1 no cell is marked and no bind requests focus.
     */
    private int selected = -1;

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Reads the position from the tag written by the latest bind, so it follows recycling.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public class OneViewHolder extends RecyclerView.ViewHolder {//剧集
        public TextView txtNum;
        public ImageView imgPlay;

        /**
         * onCreateViewHolder always passes true, so the child views are always looked up.
         */
        public OneViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                txtNum = (TextView) itemView.findViewById(R.id.txt_recycler_view_item_num);
                imgPlay = (ImageView) itemView.findViewById(R.id.img_recycler_view_item_play);
            }
        }
    }

    public class TwoViewHolder extends RecyclerView.ViewHolder {//剧情
        public TextView txtName;

        public TwoViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                txtName = (TextView) itemView.findViewById(R.id.txt_recycler_view_item_name);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == Integer.parseInt("3")) {
            View view = mLayoutInflater.inflate(R.layout.item_control_recyclerview_fenqi, parent, false);
    /*适配*/
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.recycler_view_item_root);
            FitViewUtil.scaleContentView(viewGroup);
            // The adapter itself handles clicks on each row it creates.
            view.setOnClickListener(this);
            holder = new TwoViewHolder(view, true);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_control_recyclerview_series, parent, false);
    /*适配*/
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.recycler_view_item_root);
            FitViewUtil.scaleContentView(viewGroup);
            view.setOnClickListener(this);
            holder = new OneViewHolder(view, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Drama d = list.get(position);
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).itemView.setTag(position);//注意这里将position保存在itemView的Tag中，以便点击时进行获取
            //数据加载
            ((OneViewHolder) holder).txtNum.setText(d.getSort());
            // Cells other than the selected one show their number and stay clickable and
            // focusable. The selected cell swaps the number for the play icon and is made
            // unclickable and unfocusable.
            if (selected != position) {
                ((OneViewHolder) holder).txtNum.setVisibility(View.VISIBLE);
                ((OneViewHolder) holder).imgPlay.setVisibility(View.GONE);
                ((OneViewHolder) holder).itemView.setClickable(true);//非当前播放可点击
                ((OneViewHolder) holder).itemView.setFocusable(true);//非当前播放可聚焦
                // Because the selected cell cannot take focus, focus goes to the cell before it,
                // or to position 1 when entry 0 is selected. For example, selected 4 focuses
                // position 3, and selected 0 focuses position 1.
                if (selected == 0 && 1 == position) {
                    ((OneViewHolder) holder).itemView.requestFocus();
                } else {
                    if (selected - 1 == position) {
                        ((OneViewHolder) holder).itemView.requestFocus();
                    }
                }
            } else {
                ((OneViewHolder) holder).txtNum.setVisibility(View.GONE);
                ((OneViewHolder) holder).imgPlay.setVisibility(View.VISIBLE);
                ((OneViewHolder) holder).itemView.setClickable(false);
                ((OneViewHolder) holder).itemView.setFocusable(false);//当前正在播放不可聚焦
            }

        } else if (holder instanceof TwoViewHolder) {
            ((TwoViewHolder) holder).itemView.setTag(position);//注意这里将position保存在itemView的Tag中，以便点击时进行获取
            //数据加载
            ((TwoViewHolder) holder).txtName.setText(d.getName());
            // The name layout focuses the selected row itself.
            if (selected == position) {//当前正在播放时，聚焦
                ((TwoViewHolder) holder).itemView.requestFocus();
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public Drama getItem(int position) {
        // Returns null for positions at or past the end of the list.
        return position < list.size() ? list.get(position) : null;
    }


    //设置回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener = null;


}
