/*
 * Supplies the tab title views for the person-center tab bar. Titles come from a string-array
 * resource read once in the constructor, and each position gets a fixed view ID from a parallel
 * list, so other views can name a tab as a focus target. getView inflates an indicator the first
 * time a position is shown and pins focus at the two ends of the row. It then forwards each focus
 * change, with its position, to the listener set through setOnTabFocusChangeListener.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.open.tvwidget.adapter.BaseTabTitleAdapter;
import com.open.tvwidget.view.TextViewWithTTF;

import java.util.ArrayList;
import java.util.List;

public class PersonCentereTHAdapter extends BaseTabTitleAdapter {

    /**
     * Filled once by the constructor, and its size is the tab count. The title at index i pairs
     * with the ID at index i in ids, so the resource array needs no more entries than ids holds.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Fixed IDs indexed by tab position, six entries. They are assigned to the tab views so other
     * views can point focus at a tab, as PlayRecordAdapter does with the play-record ID for its
     * top row.
     */
    private List<Integer> ids = new ArrayList<Integer>() {{
        add(R.id.personcenter_navigation_mymessage);
        add(R.id.personcenter_navigation_playrecord);
        add(R.id.personcenter_navigation_mycollection);
        add(R.id.personcenter_navigation_myindent);
        add(R.id.personcenter_navigation_four_k_test);
        add(R.id.personcenter_navigation_update);
    }};
    private TabHostAdapter.OnTabFocusChangeListener mListener;

    public PersonCentereTHAdapter() {
        // Reads the titles through the application instance, so that instance must exist before
        // this adapter is built.
        String titles_array[] = Application.getInstance().getResources().getStringArray(R.array.person_center_tabhost);

        for (String title : titles_array) {
            titles.add(title);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Integer getTitleWidgetID(int pos) {
        // Returns the same ID that getView assigns to that position's view.
        return ids.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        String title = titles.get(position);

        // ID and edge focus are set only when a view is freshly inflated; a passed-in convertView
        // is used as it is.
        if (convertView == null) {
            convertView = newTabIndicator(Application.getInstance(), title, false);
            convertView.setId(ids.get(position));

            //设置第一个和最后一个焦点View
            if (position == (titles.size() - 1)) {
                // Pointing right focus at itself stops D-pad right on the last tab from leaving
                // the row; with six titles that is position 5.
                convertView.setNextFocusRightId(convertView.getId());
            }
            if (position == 0) {
                // Same for the first tab: D-pad left at position 0 stays on it.
                convertView.setNextFocusLeftId(convertView.getId());
            }
        }
        // The listener is attached on every call, so the reported position is the one from the
        // latest getView. mListener is read only when focus changes, so a listener set later still
        // receives events.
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

    /**
     * Inflates one indicator and sizes its text in design pixels: 56px text, a 301x145 box, a 70px
     * right margin and 10px top padding, then FitViewUtil.scaleView adjusts it. getView passes
     * focused as false, so the selected colour and requestFocus branch is not reached from this
     * class.
     */
    private View newTabIndicator(Context context, String tabName, boolean focused) {
        View viewC = View.inflate(context, R.layout.item_main_navigation_tab_host_indicator, null);
        TextViewWithTTF view = (TextViewWithTTF) viewC.findViewById(R.id.tv_tab_indicator);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 56);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(301, 145);
        view.setPadding(0, 10, 0, 0);
        lp.setMargins(0, 0, 70, 0);
        view.setLayoutParams(lp);
        view.setText(tabName);
        FitViewUtil.scaleView(view);
        if (focused) {
            view.setTextColor(context.getResources().getColor(R.color.navigation_textColor_selected));
            view.requestFocus();
        }
        return viewC;
    }

    public void setOnTabFocusChangeListener(TabHostAdapter.OnTabFocusChangeListener listener) {
        mListener = listener;
    }
}
