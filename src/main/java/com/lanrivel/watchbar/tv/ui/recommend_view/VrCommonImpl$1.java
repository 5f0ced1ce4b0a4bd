/*
 * Item-click listener for a RecyclerViewTV, bound to one VrCommonImpl held in the final this$0
 * field; the outer class's static accessors expose that instance's context and sorts.
 */
package com.lanrivel.watchbar.tv.ui.recommend_view;

import android.view.View;

import com.ali.fixHelper;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

class VrCommonImpl$1 implements RecyclerViewTV.OnItemClickListener {
    final  VrCommonImpl this$0;

    static {
        fixHelper.fixfunc(new int[]{13298, 1});
    }

    VrCommonImpl$1(VrCommonImpl outer) {
        super();
        this.this$0 = outer;
    }

    @Override
    public native void onItemClick(RecyclerViewTV parent, View itemView, int position);
}
