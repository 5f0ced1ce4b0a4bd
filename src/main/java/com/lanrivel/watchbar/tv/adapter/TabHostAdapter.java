/*
 * Supplies the title views of a tab bar built on BaseTabTitleAdapter. titleList and ids are
 * parallel lists: entry i gives the text and the view id of tab i, so ids needs at least as many
 * entries as titleList. getView builds a tab only when it gets no convertView, gives it its id
 * and, on each call, attaches a focus listener that forwards the position and focus state to the
 * registered OnTabFocusChangeListener. newTabIndicator picks the size and margins from the title
 * length, the "搜索" title and a global filter flag, and reads MyStorage.sorts at the same position
 * for a corner image.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.view.CornerTextView;
import com.open.tvwidget.adapter.BaseTabTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabHostAdapter extends BaseTabTitleAdapter {
    private OnTabFocusChangeListener mListener;
    private List<String> titleList = new ArrayList<>();
    private List<Integer> ids = new ArrayList<>();
    private int tabHeight;

    public TabHostAdapter(ArrayList<String> titleList, ArrayList<Integer> ids) {
        this.ids = ids;
        this.titleList = titleList;
        // Read once from an integer resource and used as the height of every text tab.
        this.tabHeight = Application.getInstance().getResources().getInteger(R.integer.tabHeight);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Integer getTitleWidgetID(int pos) {
        return ids.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        String title = titleList.get(position);
        if (convertView == null) {
            // Passes focused as false, so the highlight and requestFocus branch of newTabIndicator
            // never runs from here.
            convertView = newTabIndicator(position, parent.getContext(), title, false);
            convertView.setId(ids.get(position));
        }
        // The listener is replaced on every call and captures the current position, so a reused
        // view reports the position it was last bound to.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mListener != null) {
                    mListener.onTabFocusChange(position, hasFocus, v);
                }
            }
        });
        return convertView;
    }

    private View newTabIndicator(int position, Context context, String tabName, boolean focused) {
        View viewC = View.inflate(context, R.layout.item_main_navigation_tab_host_indicator, null);
        CornerTextView view = (CornerTextView) viewC.findViewById(R.id.tv_tab_indicator);
        LinearLayout.LayoutParams lp = null;
        // The "搜索" tab is a fixed 66 by 66 image with no text and no corner; a null title goes to
        // the text branch.
        if ("搜索".equals(tabName)) {
            lp = new LinearLayout.LayoutParams(66, 66);
            lp.setMargins(10, 0, 60, 15);
            view.setIsDrawCorner(0);
            view.setBackgroundResource(R.drawable.selector_search_img);
        } else {
            int margin = (int) context.getResources().getDimension(R.dimen.main_tab_host_text_view_marginRight);
            // Width comes from the title length: up to 2 characters gives 251, up to 4 gives 301,
            // longer or null gives WRAP_CONTENT; a three-character title gets 301.
            if (tabName != null && tabName.length() <= 2) {
                lp = new LinearLayout.LayoutParams(251, tabHeight);
            } else if (tabName != null && tabName.length() <= 4) {
                lp = new LinearLayout.LayoutParams(301, tabHeight);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight);
            }
            view.setText(tabName);
            // When IS_FILTER_DATA is true the right margin doubles, for example 20 becomes 40.
            if (BaseMyConfigConstant.IS_FILTER_DATA) {
                lp.setMargins(0, 0, margin * 2, 0);
            } else {
                lp.setMargins(0, 0, margin, 0);
            }
            view.setIsDrawCorner(0);
            // The corner image is drawn only when sorts has an entry at this tab's position with a
            // non-null corner URL, so the order of sorts has to match titleList.
            if (MyStorage.sorts != null && MyStorage.sorts.size() > position) {
                if (MyStorage.sorts.get(position).getCornerUrl() != null) {
                    view.setCornerImagePath(MyStorage.sorts.get(position).getCornerUrl());
                    view.setIsDrawCorner(1);
                }
            }
        }
        view.setLayoutParams(lp);
        // Runs after setLayoutParams, so FitViewUtil gets the view with the sizes chosen above.
        FitViewUtil.scaleView(view);
        if (focused) {
            view.setTextColor(context.getResources().getColor(R.color.navigation_textColor_selected));
            view.requestFocus();
        }
        // Returns the inflated root rather than the CornerTextView, so getView sets the id and
        // focus listener on the root.
        return viewC;
    }

    public void setOnTabFocusChangeListener(OnTabFocusChangeListener listener) {
        mListener = listener;
    }

    public interface OnTabFocusChangeListener {
        void onTabFocusChange(int position, boolean hasFocus, View v);
    }
}
