/*
 * Shows a right-side popup that lists display mode names in a vertical RecyclerView, highlights
 * the current mode and passes item clicks to the caller's listener. The constructor copies its
 * arguments into fields before initPopupWindow, which builds the list and sizes the window from
 * the BaseUiController if one exists, or to full height if not. Closing the popup notifies that
 * controller.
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
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.DisplayModeAdapter;

import java.util.ArrayList;
import java.util.List;

public class DisplayModePopupWindow extends PopupWindow{
    private View view;
    private List<String> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;
    private DisplayModeAdapter adapter;
    private int displayMode;
    private BaseUiController baseUiController;

    public DisplayModePopupWindow(BaseUiController baseUiController, Context context, List<String> lists, int displayMode, DisplayModeAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.baseUiController=baseUiController;
        this.context = context;
        this.lists = lists;
        this.displayMode = displayMode;
        // Must follow the field assignments, since initPopupWindow uses lists, displayMode and
        // baseUiController.
        initPopupWindow(context,onItemClickListener);
    }

    private void initPopupWindow(Context context, DisplayModeAdapter.OnItemClickListener onItemClickListener) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_pw_display_mode, null);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.control_display_mode_root));
        recyclerView = (RecyclerView) view.findViewById(R.id.control_recycle_view_display_mode);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DisplayModeAdapter(lists,context);
        recyclerView.setAdapter(adapter);
        adapter.setFocus(displayMode);
        adapter.setOnItemClickListener(onItemClickListener);
        // Touches outside the window do not close it.
        setOutsideTouchable(false);
        setContentView(view);

        //控制PopupWindow高度
        if (null!=baseUiController) {
            int videoType = baseUiController.getVideoType();
            int height = baseUiController.getPopupWindowHeight();
            // Same sizing rule as the other popups: type 1 adds 10, so 300 becomes 310, while a
            // controller height of 0 or below for other types leaves the window at MATCH_PARENT.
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

        // Width follows the inflated content, while the height above fills the parent when no
        // positive value is known.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);   // 实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.right_anim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Lets the controller react to the popup closing; this step is skipped when no controller
        // was given.
        if (null!=baseUiController){
            baseUiController.popupWindowDismiss();
        }
    }

    /**
     * Exposes the adapter built in initPopupWindow so that callers can reach it after
     * construction.
     */
    public DisplayModeAdapter getAdapter(){
        return adapter;
    }
}
