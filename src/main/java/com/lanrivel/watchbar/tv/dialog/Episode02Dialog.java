/*
 * Lists string entries in a single-column RecyclerView inside a dialog and forwards item clicks to
 * the listener given at construction. The adapter wraps the same list object the constructor
 * receives, so updateData changes that list in place and then asks the adapter to redraw.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.Episode02Adapter;

import java.util.ArrayList;

public class Episode02Dialog extends BaseDialog {

    private RecyclerView episode_rv;
    private GridLayoutManager gridLayoutManager;
    private Episode02Adapter episodeAdapter;
    private ArrayList<String> list = new ArrayList<>();


    public Episode02Dialog(Context context, ArrayList<String> list, Episode02Adapter.OnContentItem02ClickListener onContentItem02ClickListener) {
        super(context, R.layout.dialog_episode02_layout);
        this.list = list;
        initView();
        // Must follow initView, which creates the adapter this call configures.
        setListener(onContentItem02ClickListener);
    }

    private void setListener(Episode02Adapter.OnContentItem02ClickListener onContentItem02ClickListener) {
        episodeAdapter.setContentListener(onContentItem02ClickListener);
    }


    private void initView() {
        episode_rv = (RecyclerView) findViewById(R.id.episode_rv);
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        episodeAdapter = new Episode02Adapter(getContext(), list);
        episode_rv.setLayoutManager(gridLayoutManager);
        episode_rv.setAdapter(episodeAdapter);
    }

    public void updateData(ArrayList<String> list) {
        // If the same list object is passed back, clearing it and then copying from it would leave
        // it empty, so only the refresh runs. A different list is copied into the shared one,
        // which also changes the list the constructor was given.
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        episodeAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        episodeAdapter.notifyDataSetChanged();
    }

}
