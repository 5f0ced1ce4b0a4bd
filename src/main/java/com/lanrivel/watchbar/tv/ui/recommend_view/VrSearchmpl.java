/*
 * Manages one screen area behind the IHKHomeView interface, serving as click listener and as item
 * listener for a RecyclerViewTV, with GridLayoutManager and VRMovieAdapter fields kept beside it.
 * The constructor takes the MainActivity, the area's root view and the moving-border view. The
 * class also keeps a TextView, two bridges and a list of RecommendVOD items. Apart from the
 * constructor and the two static accessors, every method is declared native. The static block
 * passes an int array to fixHelper.fixfunc once, at class initialization.
 */
package com.lanrivel.watchbar.tv.ui.recommend_view;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lanrivel.watchbar.tv.adapter.VRMovieAdapter;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.ui.activity.IHKHomeView;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class VrSearchmpl implements IHKHomeView, View.OnClickListener, RecyclerViewTV.OnItemListener {

    private MainActivity context;
    private View vrSearchView;
    private MainUpView mainUpView;//移动边框

    static {
        fixHelper.fixfunc(new int[]{1723, 1724, 1725, 1726, 1727, 1728, 1729, 1730, 1731, 1732, 1733, 1734, 1735, 1736});
    }

    // Accessors looked up by name from the native method bodies
    static ArrayList access$000(VrSearchmpl outer) {
        // Returns the live vods list rather than a copy, typed as a raw ArrayList, so
        // VrSearchmpl$1 can reach this instance's RecommendVOD items.
        return outer.vods;
    }

    static MainActivity access$100(VrSearchmpl outer) {
        return outer.context;
    }

    /**
     * Stores the three references only, with no null checks; unlike VrCommonImpl and VrVIPImpl,
     * this class has no focus listener and no reflect item views.
     */
    public VrSearchmpl(MainActivity context, View vrSearchView, MainUpView mainUpView) {
        this.context = context;
        this.vrSearchView = vrSearchView;
        this.mainUpView = mainUpView;
    }

    private TextView tv_search;
    private RecyclerViewTV vr_search_rv; //规定按钮的数据
    private GridLayoutManager gridLayoutManager; //规定图文显示方法
    private VRMovieAdapter adapter; //会员中心请求数据后使用的适配器
    private EffectNoDrawBridge effectNoDrawBridge;
    private RecyclerViewBridge recyclerViewBridge;

    private  ArrayList<RecommendVOD> vods = new ArrayList<>(); //存放影院请求的数据

    @Override
    public native void initView(int layoutId);//初始化控件

    @Override
    public native void initListener();

    @Override
    public native void updateData(int type, Object values);

    @Override
    public native void onClick(View v);

    @Override
    public native void onDestroy();

    @Override
    public native void onStop();

    @Override
    public native void onPause();

    @Override
    public native void onResume();

    @Override
    public native void onRestart();

    @Override
    public native void onStart();

    private native boolean isListRowPresenter();

    @Override
    public native void  onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

    @Override
    public native void onItemSelected(RecyclerViewTV parent, View itemView, int position);

    @Override
    public native void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);

    /**
     * No initializer, so oldView and mGeneralAdapter start null.
     */
    private View oldView;

    private GeneralAdapter mGeneralAdapter;


}
