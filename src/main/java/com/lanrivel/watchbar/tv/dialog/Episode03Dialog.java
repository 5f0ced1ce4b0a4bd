/*
 * Shows string entries in a seven-column grid dialog, with a separate image view that show(left,
 * top) positions by margin before showing. The adapter shares the list object from the
 * constructor, and updateData refills that list in place before refreshing. Item clicks go to the
 * listener passed in.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.EpisodeAdapter;

import java.util.ArrayList;

public class Episode03Dialog extends BaseDialog {

    private RecyclerView episode_rv;
    private GridLayoutManager gridLayoutManager;
    private EpisodeAdapter episodeAdapter;
    private ArrayList<String> list = new ArrayList<>();
    private ImageView item_episode_iv;

    public Episode03Dialog(Context context, ArrayList<String> list, EpisodeAdapter.OnContentItemClickListener onContentItemClickListener) {
        super(context, R.layout.dialog_episode03_layout);
        this.list = list;
        initView();
        episodeAdapter.setContentListener(onContentItemClickListener);
    }


    private void initView() {
        episode_rv = (RecyclerView) findViewById(R.id.episode_rv);
        gridLayoutManager = new GridLayoutManager(getContext(), 7);
        episodeAdapter = new EpisodeAdapter(getContext(), list, 1);
        episode_rv.setLayoutManager(gridLayoutManager);
        episode_rv.setAdapter(episodeAdapter);
        item_episode_iv = (ImageView) findViewById(R.id.item_episode_iv);
    }

    public void updateData(ArrayList<String> list) {

        // Skips the copy when given the same object, since clearing it first would empty the
        // source too. Otherwise the list the constructor was given is overwritten with the new
        // entries.
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        episodeAdapter.notifyDataSetChanged();
    }

    public void show(int left, int top) {
        // The cast requires the image's parent to be a RelativeLayout. left and top become its
        // left and top margins, set before the dialog is shown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_episode_iv.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        super.show();
    }

    public void notifyDataSetChanged() {
        episodeAdapter.notifyDataSetChanged();
    }

}
