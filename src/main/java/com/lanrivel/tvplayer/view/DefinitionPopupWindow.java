/*
 * Builds a right-side popup that lists definition choices in a vertical RecyclerView, using a
 * DefinitionAdapter that carries the caller's click listener. The constructor stores the list and
 * builds the whole popup at once. getAdapter lets callers reach the adapter afterwards, for
 * example to change what it shows.
 */
package com.lanrivel.tvplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.tvplayer.adapter.DefinitionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.lynxz.zzplayerlibrary.R;

public class DefinitionPopupWindow extends PopupWindow {
    private Context context;
    /**
     * This initial empty list is replaced by the constructor argument, so the adapter is built on
     * the caller's list.
     */
    private List<String> lists = new ArrayList<>();
    private View view;
    private RecyclerView recyclerView;
    private DefinitionAdapter adapter;
    private LinearLayoutManager layoutManager;

    public DefinitionPopupWindow(Context context, List<String> lists, DefinitionAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.lists = lists;
        initPopupWindow(context, onItemClickListener);
    }


    private void initPopupWindow(Context context, DefinitionAdapter.OnItemClickListener onItemClickListener) {
        // Inflated without a parent. The popup's size comes from setHeight and setWidth below:
        // full height, and the width of the content.
        view = LayoutInflater.from(context).inflate(R.layout.activity_pw_definition, null);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.control_definition_root));
        recyclerView = (RecyclerView) view.findViewById(R.id.control_recycle_view_definition);
        //创建RecyclerView的Adapter，并实现点击监听
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DefinitionAdapter(context, lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        // Touches outside the popup are not delivered to it.
        setOutsideTouchable(false);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key input and focus while it is shown.
        setFocusable(true);
        // A color value of 0 gives a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        //设置动画

        setAnimationStyle(R.style.right_anim);
    }

    public DefinitionAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
