/*
 * Shows Region names in a single-type RecyclerView and reports row clicks by position to a
 * listener. addData swaps the whole content. The click listener is static, so every view holder
 * reaches it without a reference to the adapter. SpacesItemDecoration adds scaled vertical gaps
 * around the rows.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.Region;

import java.util.ArrayList;
import java.util.List;

public class AddAddressAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Region> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Static, so it is shared by every instance of this adapter: the latest setContentListener
     * call applies to all of them.
     */
    private static OnContentItemClickListener contentListener;

    public AddAddressAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void addData(List<Region> names) {
        // Empties and refills the same list object. The caller's list is copied element by
        // element, so later changes to it are not seen until addData is called again.
        list.removeAll(list);
        list.addAll(names);
        notifyDataSetChanged();
    }

    public void setContentListener(OnContentItemClickListener contentListener) {
        this.contentListener = contentListener;
    }

    public interface OnContentItemClickListener {
        void onContentClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Always one view type, so every row uses the same layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v_content = mLayoutInflater.inflate(R.layout.item_add_address, parent, false);
        FitViewUtil.scaleContentView((ViewGroup) v_content.findViewById(R.id.add_address_item_main_ll));
        return new ContentViewHolder(v_content);
    }

    /**
     * Binds only the region name and keeps no per-row state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).tv_name.setText(list.get(position).getName());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.add_address_item_tv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (contentListener != null) {
                // Reports the holder's position, which indexes the list last passed to addData.
                contentListener.onContentClick(getPosition());
            }
        }

    }

    /**
     * Every item gets a bottom gap of space, and the first item also gets a top gap. The item at
     * count - 1 gets a bottom gap ten times larger. Example: with a scaled space of 10 and count
     * 5, item 0 has top 10 and bottom 10, items 1 to 3 have bottom 10, and item 4 has bottom 100.
     * count is fixed at construction. With count 1, the first-item branch wins and no larger gap
     * is applied.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int count;

        public SpacesItemDecoration(Context context, int space, int count) {
            // The raw space is converted with FitViewUtil.scaleValue before use.
            this.space = (int) FitViewUtil.scaleValue(context, space, 1);
            this.count = count;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            LogUtil.d("TAG", "getItemOffsetsparent.getChildPosition(view)!!!!!!!!!!!!!!!!!!!" + parent.getChildCount() + "???????????????????????????????");
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            } else if (parent.getChildPosition(view) == count - 1) {
                outRect.bottom = space * 10;
            }
        }
    }


}
