/*
 * Lists ExpenseRecord entries, showing each one's date, name and amount in an item_expense_record
 * row. Rows are scaled with FitViewUtil after inflation and bound from the record at their
 * position. They report clicks by position to the OnContentItemClickListener set through
 * setContentListener. The inner SpacesItemDecoration adds a scaled gap under each row and a larger
 * one under the last row, which it finds from a count the caller must keep current.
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
import com.lanrivel.watchbar.tv.bean.ExpenseRecord;

import java.util.ArrayList;
import java.util.List;

public class ExpenseRecordAdapter extends RecyclerView.Adapter {

    private List<ExpenseRecord> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnContentItemClickListener contentListener;

    public ExpenseRecordAdapter(Context context, List<ExpenseRecord> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }


    public interface OnContentItemClickListener {
        void onContentClick(int position);
    }

    /**
     * 设置内容项点击监听
     *
     * @param contentListener
     */
    public void setContentListener(OnContentItemClickListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * 获取内容项数量
     *
     * @return
     */
    public int getContentItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {

        return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 添加内容布局
        View v_content = mLayoutInflater.inflate(R.layout.item_expense_record, parent, false);
        // The whole group under item_expense_record_main_rl is scaled, not a single view, so all
        // of its child text views are resized together.
        FitViewUtil.scaleContentView((ViewGroup) v_content.findViewById(R.id.item_expense_record_main_rl));

        return new ContentViewHolder(v_content);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        ExpenseRecord expenseRecord = list.get(position);
        String date = expenseRecord.getDate();
        String name = expenseRecord.getName();
        String money = expenseRecord.getMoney();
        if (date != null) {
            try {
                // Only the text before the first space is shown, so a value of the form "A B"
                // displays "A", and a date with no space is shown whole; any exception here is
                // swallowed and the date text is left unchanged.
                String strs[] = date.split(" ");
                viewHolder.tv_date.setText(strs[0]);
            } catch (Exception e) {

            }
        }
        // Null fields skip setText, so a recycled row keeps the text it showed for its previous
        // record.
        if (name != null) {
            viewHolder.tv_name.setText(name);
        }
        if (money != null) {
            viewHolder.tv_money.setText(money);
        }
    }


    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * An inner, non-static class, so creating it needs an enclosing adapter instance, as in
     * adapter.new SpacesItemDecoration(...).
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int count;

        public SpacesItemDecoration(Context context, int space, int count) {
            // The raw spacing is scaled once here, so every later offset uses the screen-adjusted
            // pixel value.
            this.space = FitViewUtil.scaleValue(context, space, 1);
            this.count = count;
        }

        /**
         * 设置item数量
         *
         * @param count
         */
        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;

            // For example, with a scaled space of 10 and a count of 5, positions 0 to 3 get a
            // bottom offset of 10 and position 4 gets 40; if count falls behind the real item
            // total, the larger gap lands on the wrong row.
            if (parent.getChildPosition(view) == count - 1) {
                outRect.bottom = space * 4;
            }
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_date;
        TextView tv_name;
        TextView tv_money;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.item_expense_record_tv_date);
            tv_name = (TextView) itemView.findViewById(R.id.item_expense_record_tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.item_expense_record_tv_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 回调对外暴露的点击事件
            if (contentListener != null) {
                contentListener.onContentClick(getPosition());
            }
        }


    }
}
