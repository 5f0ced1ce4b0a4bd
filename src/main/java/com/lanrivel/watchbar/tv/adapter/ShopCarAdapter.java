/*
 * Shows a list of Order records as rows with a date, a goods name and a status in a RecyclerView,
 * reading the list passed to the constructor directly. Each row is inflated from one layout,
 * scaled with FitViewUtil and filled by position. The first row's up-focus goes to the view id
 * given through setTitle_id, and clicks report the row position to an optional listener. The inner
 * SpacesItemDecoration puts a gap under every row and a larger one under the row at count-1, so
 * its count has to be kept in step with the list size through setCount.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter {
    private LayoutInflater mLayoutInflater;
    /**
     * The initial empty list is replaced by the constructor argument; a null list passed in makes
     * getItemCount throw.
     */
    private List<Order> orders = new ArrayList<>();
    private Context context;
    /**
     * View id used as the next-focus-up target of row 0; it stays 0 until setTitle_id is called.
     */
    private int title_id;

    public ShopCarAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setContentListener(OnContentItemClickListener listener) {
        this.contentListener = listener;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public int getContentItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type only, so every holder is a ContentViewHolder and the cast in
        // onBindViewHolder holds.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v_content = null;
        v_content = mLayoutInflater.inflate(R.layout.item_shop_car, viewGroup, false);
        FitViewUtil.scaleContentView((ViewGroup) v_content.findViewById(R.id.item_shop_car_main_rl));
        return new ContentViewHolder(v_content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContentViewHolder holder = (ContentViewHolder) viewHolder;
        // Holders are recycled, so rows other than 0 reset to NO_ID; otherwise a holder that once
        // showed row 0 would keep its jump to the title.
        if (position == 0) {
            try {
                holder.itemView.setNextFocusUpId(title_id);
            } catch (Exception e) {

            }
        } else {
            holder.itemView.setNextFocusUpId(View.NO_ID);
        }
        Order order = orders.get(position);
        String date = order.getCreateDate();
        String name = "";
        // A missing goods object throws here and leaves the name empty.
        try {
            name = order.getGoods().getName();
        } catch (Exception e) {
            name = "";
        }
        String state = order.getOrderStatus();
        // A null field leaves that TextView unchanged, so a recycled row keeps its previous text
        // for it.
        if (date != null) {
            // Only the part before the first space is shown; a value made of a date part and a
            // time part separated by a space shows just the date part.
            holder.tv_date.setText(date.split(" ")[0]);
        }
        if (name != null) {
            holder.tv_name.setText(name);
        }
        if (state != null) {
            holder.tv_state.setText(state);
        }
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() * (1);
    }

    /**
     * Set through setContentListener; while it is null, clicks are ignored.
     */
    private OnContentItemClickListener contentListener;

    public interface OnContentItemClickListener {
        void onContentClick(int position);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView tv_date, tv_name, tv_state;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.item_shop_car_tv_date);
            tv_name = (TextView) itemView.findViewById(R.id.item_shop_car_tv_name);
            tv_state = (TextView) itemView.findViewById(R.id.item_shop_car_tv_state);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (contentListener != null) {
                contentListener.onContentClick(getPosition());
            }
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int count;

        public SpacesItemDecoration(Context context, int space, int count) {
            this.space = FitViewUtil.scaleValue(context, space, 1);
            this.count = count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            // Example: with count 5 and a scaled space of 10, rows 0 to 3 get 10 below them and
            // row 4 gets 40.
            if (parent.getChildPosition(view) == count - 1) {
                outRect.bottom = space * 4;
            }
        }
    }

}
