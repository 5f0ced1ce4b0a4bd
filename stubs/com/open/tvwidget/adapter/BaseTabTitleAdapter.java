// Stand-in for the BaseTabTitleAdapter of the com.open.tvwidget TV widget library: supplies the
// title views of an OpenTabHost.
package com.open.tvwidget.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTabTitleAdapter {

    public abstract int getCount();

    /** The view id the title at pos is given. */
    public abstract Integer getTitleWidgetID(int pos);

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
