/*
 * Feeds a RecyclerView with one text row per definition label from a list of strings, and reports
 * clicks with the row's position to a registered listener. Each created row is scaled by
 * FitViewUtil and uses this adapter as its click handler. Binding stores the position in the row's
 * tag, which onClick reads back. A selected index, if set before a bind, makes that row's text
 * view request focus.
 */
package com.lanrivel.tvplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;

import java.util.List;

import org.lynxz.zzplayerlibrary.R;

public class DefinitionAdapter extends RecyclerView.Adapter<DefinitionAdapter.DefinitionViewHolder> implements View.OnClickListener {
    private static final String TAG = DefinitionAdapter.class.getSimpleName();
    private List<String> list;
    private OnItemClickListener mOnItemClickListener = null;
    private final Context context;
    private final LayoutInflater mLayoutInflater;
    /**
     * Index of the row that asks for focus when bound; -1 matches no position, so no row asks.
     */
    private int selected = -1;

    public DefinitionAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public DefinitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = mLayoutInflater.inflate(R.layout.rv_control_definition_item, parent, false);
        FitViewUtil.scaleView(view);
        view.setOnClickListener(this);
        return new DefinitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefinitionViewHolder holder, int position) {
        // The tag is the only link from a clicked view back to its position, and onClick casts it
        // to Integer, so it has to be set again on every bind of a recycled row.
        holder.itemView.setTag(position);
        if (selected == position) {
            // setSelected does not refresh the list, so this only takes effect at the next bind,
            // for example after setData.
            holder.txtDefinition.requestFocus();
        }
        holder.txtDefinition.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    public class DefinitionViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDefinition;

        public DefinitionViewHolder(View view) {
            super(view);
            txtDefinition = (TextView) view.findViewById(R.id.rv_control_definition_item_txt);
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

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        this.selected = position;
    }

    public String getSelected(int position) {
        // Falls back to a fixed label when the list is null, when the position is negative, or
        // when it is at or past the end. For example, with three items, positions 3 and -1 both
        // give the label and position 1 gives the second string.
        return list != null && list.size() > position ? position >= 0 ? list.get(position) : "清晰度" : "清晰度";
    }
}
