/*
 * Presents a single-choice row of labels for a leanback-style RecyclerViewTV, filled either from
 * city tags or from Sort classifications. setTags and setClassifys store the data and reset a
 * parallel list of selection flags so that the first item is selected. setCityBooleans and
 * setClassifyBooleans replace those flags and refresh the list. Binding sets each row's label,
 * marks selected rows as activated and asks them for focus: always for cities, and only when
 * classifyFocus is true for classifications. Every refresh goes through the GeneralAdapter passed
 * to setAdapter, so that call must come before any setter that notifies.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;
import java.util.List;

public class FullPicCityAdapter extends OpenPresenter {
    //上下文
    private Context mContext;

    private GeneralAdapter mAdapter;
    //城市标签集合
    private ArrayList<FullViewCityImageEntity.DataBean.TagsBean> tags;
    private ArrayList<Sort> classifys;
    private ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Index i holds whether item i is selected; a flag is read only when the list is longer than
     * the bound position, so a short list leaves the remaining rows' activated state untouched.
     */
    private List<Boolean> cityBooleans = new ArrayList<>();
    private List<Boolean> classifyBooleans = new ArrayList<>();
    private String flag;
    private boolean classifyFocus = false;

    public FullPicCityAdapter(Context mContext, String flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    public void setCityBooleans(List<Boolean> booleans) {
        this.cityBooleans = booleans;
        // The given list is kept by reference, so a later setTags clears and refills that same
        // list object.
        notifyDataSetChanged();
    }

    public void setClassifyBooleans(List<Boolean> booleans, boolean classifyFocus) {
        this.classifyFocus = classifyFocus;
        this.classifyBooleans = booleans;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the caller must refresh afterwards; a null or empty list leaves the
     * current flags as they were, and three tags reset the flags to true, false, false.
     */
    public void setTags(ArrayList<FullViewCityImageEntity.DataBean.TagsBean> tags) {
        this.tags = tags;
        if (this.tags != null && this.tags.size() > 0) {
            // Passing the list itself to removeAll empties it in place.
            cityBooleans.removeAll(cityBooleans);
            for (int i = 0; i < this.tags.size(); i++) {
                if (i == 0) {
                    cityBooleans.add(true);
                } else {
                    cityBooleans.add(false);
                }
            }
        }
    }

    /**
     * Same reset as setTags for the classification flags, also without notifying; classifyFocus is
     * stored first, so the next bind decides whether the selected classification takes focus.
     */
    public void setClassifys(ArrayList<Sort> classifys, boolean classifyFocus) {
        this.classifyFocus = classifyFocus;
        this.classifys = classifys;
        if (this.classifys != null && this.classifys.size() > 0) {
            classifyBooleans.removeAll(classifyBooleans);
            for (int i = 0; i < this.classifys.size(); i++) {
                if (i == 0) {
                    classifyBooleans.add(true);
                } else {
                    classifyBooleans.add(false);
                }
            }
        }
    }

    //获取列表总数
    @Override
    public int getItemCount() {
        // When both lists are set, the count follows tags, while onBindViewHolder still reads
        // classifys at each position.
        if (tags != null) {
            return tags.size();
        }
        if (classifys != null) {
            return classifys.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void notifyDataSetChanged() {
        // Requires setAdapter to have run first, since mAdapter is dereferenced directly.
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount, RecyclerViewTV recyclerViewTV) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }


    //创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建视图view对象
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_full_pic_city, parent, false);
        FitViewUtil.scaleView(view.findViewById(R.id.item_full_pic_city_main));
        NewMustViewHolder holder = new NewMustViewHolder(view);
        return holder;
    }


    //ViewHolder绑定数据
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NewMustViewHolder viewHolder1 = (NewMustViewHolder) viewHolder;
        // The tag joins flag and position with a space, so flag X at position 3 gives "X 3".
        viewHolder1.itemView.setTag(flag + " " + position);
        LogUtil.d("onBindViewHolder", flag + " " + position);
        //标题
        TextView tv_name = viewHolder1.tv_name;
        tv_name.getTag();
        // Both branches can run for one row; when tags and classifys are both non-empty, the
        // classification name and flag are applied last.
        if (tags != null && tags.size() > 0) {
            LogUtil.d("onBindViewHolder", "position::" + position);
            FullViewCityImageEntity.DataBean.TagsBean tagsBean = tags.get(position);
            // A null item or a blank name skips setText, so a recycled row keeps its earlier
            // label.
            if (tagsBean != null && !TextUtils.isEmpty(tagsBean.getName())) {
                tv_name.setText(tagsBean.getName());
            }
            if (cityBooleans != null && cityBooleans.size() > 0 && cityBooleans.size() > position) {
                if (cityBooleans.get(position)) {
                    viewHolder1.itemView.setActivated(true);
                    // Selected city rows request focus on every bind, so each refresh pulls focus
                    // back to the selected city.
                    viewHolder1.itemView.requestFocus();
                } else {
                    viewHolder1.itemView.setActivated(false);
                }
            }
        }
        if (classifys != null && classifys.size() > 0) {
            Sort sort = classifys.get(position);
            if (sort != null && !TextUtils.isEmpty(sort.getName())) {
                tv_name.setText(sort.getName());
            }

            if (classifyBooleans != null && classifyBooleans.size() > 0 && classifyBooleans.size() > position) {
                if (classifyBooleans.get(position)) {
                    viewHolder1.itemView.setActivated(true);
                    // Without classifyFocus, the selected classification is only drawn as
                    // activated and focus stays where it was.
                    if (classifyFocus) {
                        viewHolder1.itemView.requestFocus();
                    }
                } else {
                    viewHolder1.itemView.setActivated(false);
                }
            }
        }
    }


    class NewMustViewHolder extends ViewHolder {

        private TextView tv_name;
        /**
         * Holds the same view that the parent class receives as itemView, stored again in this
         * holder's own field.
         */
        private View itemView;

        public NewMustViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The label is found by the same id that onCreateViewHolder scales, so the scaled view
            // is the one that shows the text.
            tv_name = (TextView) itemView.findViewById(R.id.item_full_pic_city_main);
        }
    }
}
