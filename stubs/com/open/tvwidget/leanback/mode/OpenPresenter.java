// Stand-in for the OpenPresenter of the com.open.tvwidget TV widget library: the item presenter
// that GeneralAdapter hands every RecyclerView.Adapter call to.
package com.open.tvwidget.leanback.mode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.open.tvwidget.leanback.adapter.GeneralAdapter;

public abstract class OpenPresenter {

    /**
     * Called by GeneralAdapter's constructor so the presenter can send notify calls through it.
     */
    public abstract void setAdapter(GeneralAdapter adapter);

    public abstract int getItemCount();

    public abstract int getItemViewType(int position);

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder viewHolder, int position);

    /**
     * Holder of one item view; the RecyclerView works on it directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
