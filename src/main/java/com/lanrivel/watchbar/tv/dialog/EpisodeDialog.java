/*
 * Shows string entries in a nine-column grid dialog and sends item clicks to the listener given at
 * construction. The adapter shares the constructor's list object, so updateData refills that list
 * in place and redraws. notifyDataSetChanged only redraws, for changes made to that list from
 * outside.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.EpisodeAdapter;

import java.util.ArrayList;

public class EpisodeDialog extends BaseDialog {

    private RecyclerView episode_rv;
    private GridLayoutManager gridLayoutManager;
    private EpisodeAdapter episodeAdapter;
    private ArrayList<String> list = new ArrayList<>();


    public EpisodeDialog(Context context, ArrayList<String> list, EpisodeAdapter.OnContentItemClickListener onContentItemClickListener) {
        super(context, R.layout.dialog_episode_layout);
        this.list = list;
        initView();
        // The listener can only be attached after initView has created the adapter.
        episodeAdapter.setContentListener(onContentItemClickListener);
    }


    private void initView() {
        episode_rv = (RecyclerView) findViewById(R.id.episode_rv);
        gridLayoutManager = new GridLayoutManager(getContext(), 9);
        episodeAdapter = new EpisodeAdapter(getContext(), list, 1);
        episode_rv.setLayoutManager(gridLayoutManager);
        episode_rv.setAdapter(episodeAdapter);
    }

    public void updateData(ArrayList<String> list) {

        // Passing the list already held skips the copy, which would otherwise clear the list
        // before copying from itself and leave it empty.
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        episodeAdapter.notifyDataSetChanged();
    }

    public void show(int left, int top) {
        super.show();
    }

    public void notifyDataSetChanged() {
        episodeAdapter.notifyDataSetChanged();
    }

}
