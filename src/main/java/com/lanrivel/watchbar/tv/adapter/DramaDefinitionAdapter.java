/*
 * Shows a list of Definition entries as a RecyclerView of text rows, each showing the entry's tag,
 * using the refresh library's BaseRecyclerAdapter. onCreateViewHolder inflates and scales each row
 * and registers the adapter as its click listener. onBindViewHolder stores the row's position in
 * the view tag, and onClick reads that tag back to report the clicked position to the
 * OnItemClickListener. A focus index set through setFocus makes the matching row's text request
 * focus when it is next bound.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.tvplayer.bean.Definition;
import com.lanrivel.watchbar.tv.R;

import java.util.List;

public class DramaDefinitionAdapter extends BaseRecyclerAdapter<DramaDefinitionAdapter.AdapterViewHolder> implements View.OnClickListener {

    private List<Definition> list;
    private Context context;
    private DramaDefinitionAdapter.OnItemClickListener mOnItemClickListener = null;

    /**
     * Index of the row whose text requests focus when bound; the initial -1 matches no position,
     * so no row asks for focus until setFocus is called.
     */
    private int focus = -1;

    public DramaDefinitionAdapter(List<Definition> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDefinition;

        public AdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                txtDefinition = (TextView) itemView.findViewById(R.id.txt_recycler_view_definition_item);
            }
        }
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position, boolean isItem) {

        Definition bean = list.get(position);
        // onClick reads the position from this tag rather than from the holder, so it must be
        // stored on every bind to stay correct when rows are recycled.
        holder.itemView.setTag(position);

        // Because setFocus rebinds every row, the request happens on that rebind; for example,
        // setFocus(2) moves focus to the third row's text.
        if (focus == position) {
            holder.txtDefinition.requestFocus();
        }

        holder.txtDefinition.setText(bean.getTag());

    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public DramaDefinitionAdapter.AdapterViewHolder getViewHolder(View view) {
        return new DramaDefinitionAdapter.AdapterViewHolder(view, false);
    }

    /**
     * Replaces the backing list reference and rebinds everything; the list is used as passed, so
     * later changes the caller makes to it show on the next bind.
     */
    public void setData(List<Definition> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Storing the index alone changes nothing on screen; the full rebind lets onBindViewHolder
     * request focus for that row.
     */
    public void setFocus(int focus) {
        this.focus = focus;
        notifyDataSetChanged();
    }

    @Override
    public DramaDefinitionAdapter.AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        //创建视图对象
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_recyclerview_defination, parent, false);
        FitViewUtil.scaleView(v);
        v.setOnClickListener(this);
        //创建ViewHolder
        DramaDefinitionAdapter.AdapterViewHolder vh = new DramaDefinitionAdapter.AdapterViewHolder(v, true);
        return vh;
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    /**
     * Returns null instead of throwing for a position at or past the end of the list.
     */
    public Definition getItem(int position) {
        if (position < list.size())
            return list.get(position);
        return null;
    }


    public void setOnItemClickListener(DramaDefinitionAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
