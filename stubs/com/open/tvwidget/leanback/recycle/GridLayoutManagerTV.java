// Stand-in for the GridLayoutManagerTV of the com.open.tvwidget TV widget library: the grid
// layout manager that RecyclerViewTV lists are laid out with.
package com.open.tvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class GridLayoutManagerTV extends GridLayoutManager {

    public GridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
    }
}
