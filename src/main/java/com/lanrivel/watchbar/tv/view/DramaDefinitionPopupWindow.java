/*
 * Presents a right-side list of Definition objects, reusing the definition popup's layout and view
 * ids but backed by DramaDefinitionAdapter. The constructor stores the list, the starting position
 * and the controller, then initPopupWindow builds the vertical RecyclerView, sets focus on that
 * position, hooks up the click listener and sizes the window from the controller. Closing the
 * window does not call back into the controller.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.player.vrlib.BaseUiController;
import com.lanrivel.tvplayer.bean.Definition;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.DramaDefinitionAdapter;

import java.util.ArrayList;
import java.util.List;

public class DramaDefinitionPopupWindow extends PopupWindow {

    private View view;
    private List<Definition> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;
    private DramaDefinitionAdapter adapter;
    private int position;
    private BaseUiController baseUiController;

    public DramaDefinitionPopupWindow(BaseUiController baseUiController, Context context, List<Definition> lists, int position, DramaDefinitionAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.lists = lists;
        this.position = position;
        // Assigned before initPopupWindow, which reads it to choose the window height.
        this.baseUiController=baseUiController;
        initPopupWindow(context,onItemClickListener);
    }

    private void initPopupWindow(Context context, DramaDefinitionAdapter.OnItemClickListener onItemClickListener) {
        // Uses the same layout and ids as DefinitionPopupWindow, so changes to that layout affect
        // both popups.
        view = LayoutInflater.from(context).inflate(R.layout.activity_pw_definition, null);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.control_definition_root));
        recyclerView = (RecyclerView) view.findViewById(R.id.control_recycle_view_definition);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DramaDefinitionAdapter(lists,context);
        recyclerView.setAdapter(adapter);
        // Focus goes to the position given by the caller; setFocus runs after setAdapter, so the
        // adapter is already attached.
        adapter.setFocus(position);
        adapter.setOnItemClickListener(onItemClickListener);
        setOutsideTouchable(false);
        setContentView(view);

        //控制PopupWindow高度
        if (null!=baseUiController) {
            int videoType = baseUiController.getVideoType();
            int height = baseUiController.getPopupWindowHeight();
            // For video type 1, 10 is added to the controller height, so 720 becomes 730; a result
            // of 0 or less makes the window MATCH_PARENT.
            if (1 == videoType) {
                height += 10;
            }
            if (height > 0) {
                setHeight(height);
            } else {
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }else {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input while it is shown.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);   // 实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.right_anim);
    }

    @Override
    public void dismiss() {
        // Only closes the window; unlike the other popups, popupWindowDismiss is not called here.
        super.dismiss();
    }

    public DramaDefinitionAdapter getAdapter(){
        return adapter;
    }

}
