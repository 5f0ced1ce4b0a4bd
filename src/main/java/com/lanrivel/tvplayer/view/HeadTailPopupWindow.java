/*
 * Shows the same right-side list popup as the definition chooser, with the same layout and
 * DefinitionAdapter. Its list is fixed at two entries: skip at position 0 and do not skip at
 * position 1. The caller's listener receives the clicks, and getAdapter exposes the adapter.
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

public class HeadTailPopupWindow extends PopupWindow {
    private Context context;
    /**
     * Owned by this popup and filled only by initData.
     */
    private List<String> lists = new ArrayList<>();
    private View view;
    private RecyclerView recyclerView;
    private DefinitionAdapter adapter;
    private LinearLayoutManager layoutManager;

    public HeadTailPopupWindow(Context context, DefinitionAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        // initData must run before initPopupWindow so the list already holds both entries when the
        // adapter is built from it.
        initData();
        initPopupWindow(context, onItemClickListener);
    }

    private void initData() {
        lists.add("跳过");
        lists.add("不跳过");
    }

    private void initPopupWindow(Context context, DefinitionAdapter.OnItemClickListener onItemClickListener) {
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
        // Outside touches are not delivered, and the popup is focusable so it takes key input, as
        // in the definition popup.
        setOutsideTouchable(false);
        setContentView(view);
        // Full height, content width.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A color value of 0 gives a transparent background.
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
