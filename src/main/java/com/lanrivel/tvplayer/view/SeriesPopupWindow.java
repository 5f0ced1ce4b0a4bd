/*
 * Builds a right-side episode picker popup: episode strings in a RecyclerView grid backed by a
 * SeriesAdapter, with the caller's click listener. movieType chooses the grid shape and is also
 * passed to the adapter. Position 0 is marked selected at build time, and setSelected moves that
 * mark later.
 */
package com.lanrivel.tvplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.tvplayer.adapter.SeriesAdapter;
import com.lanrivel.watchbar.tv.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.lynxz.zzplayerlibrary.R;

public class SeriesPopupWindow extends PopupWindow {
    private Context context;
    private List<String> dramas = new ArrayList<>();
    private View view;
    private RecyclerView recyclerView;
    private SeriesAdapter adapter;
    /**
     * Stays -1 only until the constructor assigns it; -1 would take the default three-column case.
     */
    private int movieType = -1;
    private GridLayoutManager layoutManager;

    public SeriesPopupWindow(Context context, List<String> dramas, int movieType,SeriesAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.dramas = dramas;
        // Must be assigned before initPopupWindow, because the switch there reads it.
        this.movieType = movieType;
        initPopupWindow(context, onItemClickListener);
    }


    private void initPopupWindow(Context context, SeriesAdapter.OnItemClickListener onItemClickListener) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_pw_series, null);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.control_series_root));
        recyclerView = (RecyclerView) view.findViewById(R.id.control_series_recycle_view);
        //创建RecyclerView的Adapter，并实现点击监听
        recyclerView.setHasFixedSize(true);
        // Type 3 gets a single column with a divider decoration. Every other value gets three
        // columns; for example, 12 episodes give four rows of three.
        switch (movieType) {
            case 3:
                layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, 33, 0));
                break;
            default:
                layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                break;
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SeriesAdapter(dramas, context,movieType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        // Starts with position 0 marked as selected.
        adapter.setSelected(0);
        setOutsideTouchable(false);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A color value of 0 gives a transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        //设置动画

        setAnimationStyle(R.style.right_anim);
    }

    public SeriesAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only forwards the position to the adapter. The adapter exists from construction on, so this
     * can be called at any time after it.
     */
    public void setSelected(int pos) {
        adapter.setSelected(pos);
    }

}
