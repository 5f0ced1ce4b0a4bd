/*
 * Shows a full-height, content-width popup listing Drama entries in a RecyclerView, with a preset
 * selected position and a caller-supplied item click listener. showType chooses the grid: 3 gives
 * one column with a divider decoration, and any other value gives three columns. The popup is
 * focusable, uses a transparent background and the right_anim animation style. getAdapter gives
 * callers the adapter after construction.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.SeriesAdapter;
import com.lanrivel.watchbar.tv.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SeriesPopupWindow extends PopupWindow {
    private View view;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SeriesAdapter adapter;
    private List<Drama> dramas=new ArrayList<>();
    private Context context;
    private int position=0;
    private int showType=0;

    /**
     * The fields must be assigned before initPopupWindow, because it reads showType, dramas and
     * position from the fields.
     */
    public SeriesPopupWindow(Context context, List<Drama> dramas,int position, int showType, SeriesAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.context=context;
        this.dramas=dramas;
        this.position=position;
        this.showType=showType;
        initPopupWindow(context,onItemClickListener);
    }
    private void initPopupWindow(Context context, SeriesAdapter.OnItemClickListener onItemClickListener){
        view = LayoutInflater.from(context).inflate(R.layout.activity_pw_series, null);
        // Scaling is applied to the inflated root before it becomes the popup's content.
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.control_series_root));
        recyclerView= (RecyclerView) view.findViewById(R.id.control_series_recycle_view);
        recyclerView.setHasFixedSize(true);
        // parseInt("3") is simply 3, so only showType 3 takes the single-column layout with the 0,
        // 33, 0 divider.
        if(showType== Integer.parseInt("3")){
            layoutManager = new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
            recyclerView.addItemDecoration(new DividerItemDecoration(context,0,33,0));
        }else{
            layoutManager = new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter=new SeriesAdapter(dramas,context,showType);
        recyclerView.setAdapter(adapter);
        // The selection and listener are set on the adapter after it is attached, so the first
        // layout uses the given position.
        adapter.setSelected(position);
        adapter.setOnItemClickListener(onItemClickListener);
        setOutsideTouchable(false);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets it take key focus.
        setFocusable(true);
        // ColorDrawable with colour 0 is fully transparent, so only the inflated layout is
        // visible.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.right_anim);
    }

    public SeriesAdapter getAdapter() {
        return adapter;
    }
}
