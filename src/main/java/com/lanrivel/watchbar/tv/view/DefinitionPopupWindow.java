/*
 * Builds a right-side popup that lists playback definition strings in a vertical RecyclerView, and
 * passes the caller's click listener straight to the adapter so that picks go back to the caller.
 * Both constructors store their arguments and then call initPopupWindow, which reads those fields,
 * so the fields must be set first. The window height comes from the BaseUiController when one is
 * given, and dismiss reports the closing back to that controller.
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
import com.lanrivel.tvplayer.adapter.DefinitionAdapter;

import java.util.ArrayList;
import java.util.List;

public class DefinitionPopupWindow extends PopupWindow {

    private View view;
    private List<String> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;
    private DefinitionAdapter adapter;
    /**
     * Stays 0 when the five-argument constructor is used, so the adapter then marks the first row
     * as selected.
     */
    private int select_pos = 0;
    private int definition;
    private BaseUiController baseUiController;


    public DefinitionPopupWindow(BaseUiController baseUiController, Context context, List<String> lists, int definition, int select_pos, DefinitionAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.baseUiController=baseUiController;
        this.context = context;
        this.lists = lists;
        this.definition = definition;
        this.select_pos = select_pos;
        // Runs last because initPopupWindow reads lists, select_pos and baseUiController from the
        // fields.
        initPopupWindow(context,onItemClickListener);
    }

    public DefinitionPopupWindow(BaseUiController baseUiController, Context context, List<String> lists, int definition, DefinitionAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.baseUiController=baseUiController;
        this.context = context;
        this.lists = lists;
        this.definition = definition;
        initPopupWindow(context,onItemClickListener);
    }

    private void initPopupWindow(Context context, DefinitionAdapter.OnItemClickListener onItemClickListener) {
        // Inflated with no parent, so the popup's size comes from the setHeight and setWidth calls
        // below rather than from the layout root's params.
        view = LayoutInflater.from(context).inflate(R.layout.activity_pw_definition, null);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.control_definition_root));
        recyclerView = (RecyclerView) view.findViewById(R.id.control_recycle_view_definition);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DefinitionAdapter(context, lists);
        recyclerView.setAdapter(adapter);
        adapter.setSelected(select_pos);
        adapter.setOnItemClickListener(onItemClickListener);
        setOutsideTouchable(false);
        setContentView(view);

        //控制PopupWindow高度
        if (null!=baseUiController) {
            int videoType = baseUiController.getVideoType();
            int height = baseUiController.getPopupWindowHeight();
            // Video type 1 gets 10 extra pixels, so a controller height of 500 becomes 510; a
            // result of 0 or less falls back to MATCH_PARENT below.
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
        // Focusable so the popup receives key input while it is shown.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);   // 实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.right_anim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Notifies the controller only after the window has closed; with a null controller nothing
        // beyond the super call happens.
        if (null!=baseUiController){
            baseUiController.popupWindowDismiss();
        }
    }

    public DefinitionAdapter getAdapter(){
        return adapter;
    }

}
