// Stand-in for the OpenTabHost of the com.open.tvwidget TV widget library: a horizontal tab bar
// whose title views come from a BaseTabTitleAdapter; clicking a title selects its tab.
package com.open.tvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.open.tvwidget.adapter.BaseTabTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpenTabHost extends HorizontalScrollView {

    private final LinearLayout mTitleContainer;
    private OnTabSelectListener mOnTabSelectListener;

    public OpenTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnTabSelectListener {
        void onTabSelect(OpenTabHost openTabHost, View titleWidget, int position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    /**
     * Replaces the titles with one view per adapter entry, each given the adapter's id for it.
     */
    public void setAdapter(BaseTabTitleAdapter adapter) {
        mTitleContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View titleView = adapter.getView(i, null, mTitleContainer);
            Integer id = adapter.getTitleWidgetID(i);
            if (id != null) {
                titleView.setId(id);
            }
            titleView.setFocusable(true);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            mTitleContainer.addView(titleView);
        }
    }

    /**
     * Selects the tab at position and reports it to the tab-select listener.
     */
    private void setCurrentTab(int position) {
        View titleView = getTitleViewIndexAt(position);
        if (titleView != null && mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelect(this, titleView, position);
        }
    }

    public View getTitleViewIndexAt(int index) {
        return mTitleContainer.getChildAt(index);
    }

    public List<View> getAllTitleView() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            views.add(mTitleContainer.getChildAt(i));
        }
        return views;
    }
}
