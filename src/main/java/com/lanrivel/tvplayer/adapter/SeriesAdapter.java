/*
 * Lists the episodes of a title as a RecyclerView of strings, with one of two row layouts chosen
 * by the title type given at construction. That type is returned as the view type for every
 * position, so all rows share one layout. Binding tags each row with its position for onClick,
 * which passes it to the listener. setSelected redraws the list. In the drama layout, the selected
 * episode shows a play icon, drops out of click and focus handling, and focus moves to a
 * neighbouring row.
 */
package com.lanrivel.tvplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.tvplayer.constant.MovieType;

import java.util.List;

import org.lynxz.zzplayerlibrary.R;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<String> list;
    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    private int itemType;
    private final LayoutInflater mLayoutInflater;
    private int selected = -1;

    public SeriesAdapter(List<String> list, Context context, int itemType) {
        this.list = list;
        this.context = context;
        this.itemType = itemType;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned for any type other than drama and variety, such as TYPE_MOVIE.
        int value = -1;
        switch (itemType) {
            case MovieType.TYPE_DRAMA:
                value = MovieType.TYPE_DRAMA;
                break;
            case MovieType.TYPE_VARIETY:
                value = MovieType.TYPE_VARIETY;
                break;
        }
        return value;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        this.selected = position;
        // Unlike DefinitionAdapter's setter, this rebinds the visible rows, so the play icon and
        // focus move at once.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Variety rows get the variety layout, and every other view type, including -1, gets the
        // series layout with a DramaViewHolder.
        switch (viewType) {
            case MovieType.TYPE_VARIETY:
                View view = mLayoutInflater.inflate(R.layout.rv_control_variety_item, parent, false);
                // Scaling is applied to the content of a root container found by id inside the
                // inflated row, not to the row itself as DefinitionAdapter does.
                FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.rv_control_definition_item_root));
                view.setOnClickListener(this);
                holder = new VarietyViewHolder(view, true);
                break;
            default:
                view = mLayoutInflater.inflate(R.layout.rv_control_series_item, parent, false);
                FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.rv_control_series_item_root));
                view.setOnClickListener(this);
                holder = new DramaViewHolder(view, true);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String drama = list.get(position);
        if (holder instanceof DramaViewHolder) {
            ((DramaViewHolder) holder).itemView.setTag(position);
            ((DramaViewHolder) holder).txtNum.setText(drama);
            // The playing episode is shown as an icon instead of its number and is made neither
            // clickable nor focusable, so a click cannot choose it again while it is selected.
            if (selected == position) {
                ((DramaViewHolder) holder).txtNum.setVisibility(View.GONE);
                ((DramaViewHolder) holder).imgPlay.setVisibility(View.VISIBLE);
                ((DramaViewHolder) holder).itemView.setClickable(false);
                ((DramaViewHolder) holder).itemView.setFocusable(false);
            } else {
                ((DramaViewHolder) holder).txtNum.setVisibility(View.VISIBLE);
                ((DramaViewHolder) holder).imgPlay.setVisibility(View.GONE);
                ((DramaViewHolder) holder).itemView.setClickable(true);
                ((DramaViewHolder) holder).itemView.setFocusable(true);
                // Focus goes to the row before the selected one, or to row 1 when the first row is
                // selected. For example, selected 4 focuses row 3 and selected 0 focuses row 1.
                // With selected at -1 neither branch matches, since -2 is never a position.
                if (selected == 0 && 1 == position) {
                    ((DramaViewHolder) holder).itemView.requestFocus();
                } else if (selected - 1 == position) {
                    ((DramaViewHolder) holder).itemView.requestFocus();
                }
            }
        } else if (holder instanceof VarietyViewHolder) {
            ((VarietyViewHolder) holder).itemView.setTag(position);
            ((VarietyViewHolder) holder).txtName.setText(drama);
            // Variety rows keep their normal look and only take focus when selected.
            if (selected == position) {
                ((VarietyViewHolder) holder).itemView.requestFocus();
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DramaViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNum;
        public ImageView imgPlay;

        /**
         * isItem decides whether the child views are looked up; when it is false, both fields stay
         * null. This adapter always passes true.
         */
        public DramaViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                txtNum = (TextView) itemView.findViewById(R.id.txt_recycler_view_item_num);
                imgPlay = (ImageView) itemView.findViewById(R.id.img_recycler_view_item_play);
            }
        }
    }

    public class VarietyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;

        public VarietyViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                txtName = (TextView) itemView.findViewById(R.id.txt_recycler_view_item_name);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public String getItem(int position) {
        // Positions at or past the end give null instead of an exception.
        return position < list.size() ? list.get(position) : null;
    }
}
