/*
 * Manages one screen area behind the IHKHomeView interface, acting as click and focus listener for
 * its views and as item listener for a RecyclerViewTV. Besides the MainActivity, root view and
 * moving-border view passed to the constructor, it keeps five reflect item views, a second
 * MainUpView, and a RecyclerViewTV with its LinearLayoutManager, SortAdapter and
 * RecyclerViewBridge. It also keeps lists of recommendation items, Sort entries and item views.
 * Apart from the constructor and the two static accessors, every method is declared native. The
 * static block passes an int array to fixHelper.fixfunc once, at class initialization.
 */
package com.lanrivel.watchbar.tv.ui.recommend_view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lanrivel.watchbar.tv.adapter.SortAdapter;
import com.lanrivel.watchbar.tv.bean.ColumnRecommendVOD;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.lanrivel.watchbar.tv.ui.activity.IHKHomeView;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

public class VrCommonImpl implements IHKHomeView, View.OnClickListener, RecyclerViewTV.OnItemListener, View.OnFocusChangeListener {

    private MainActivity context;
    private View vrVIPView;
    private MainUpView mainUpView;//移动边框

    static {
        fixHelper.fixfunc(new int[]{10276, 10277, 10278, 10279, 10280, 10281, 10282, 10283, 10284, 10285, 10286, 10287,
                10288, 10289, 10290, 10291, 10292, 10293, 10294, 10295, 10296});
    }

    // Accessors looked up by name from the native method bodies
    static MainActivity access$000(VrCommonImpl outer) {
        // Static and package-private, so VrCommonImpl$1, a separate class holding only this$0, can
        // read the private context field.
        return outer.context;
    }

    static ArrayList access$100(VrCommonImpl outer) {
        // Hands back the live sorts list, not a copy, so anything done to the result acts on this
        // instance's own list; the raw ArrayList return type drops the Sort element type.
        return outer.sorts;
    }

    /**
     * Stores the three references without null checks; the list fields are already empty lists by
     * this point, because field initializers run before the constructor body.
     */
    public VrCommonImpl(MainActivity context, View vrVIPView, MainUpView mainUpView) {
        this.context = context;
        this.vrVIPView = vrVIPView;
        this.mainUpView = mainUpView;
    }

    private TextView pr_tv;//精彩推荐
    private ReflectItemView itemView1, itemView2, itemView3, itemView4, itemView5;
    private EffectNoDrawBridge effectNoDrawBridge;//专辑
    private MainUpView vip_mainupview;
    private RecyclerViewTV vr_vip_rv; //会员请求后的数据
    private LinearLayoutManager linearLayoutManager; //规定图文显示方法
    private SortAdapter adapter; //会员中心请求数据后使用的适配器
    private RecyclerViewBridge recyclerViewBridge;

    private ArrayList<ColumnRecommendVOD> vods = new ArrayList<>(); //专辑数据
    private ArrayList<Sort> sorts = new ArrayList<>(); //专辑布局
    private ArrayList<ReflectItemView> reflectItemViews = new ArrayList<>(); //存放

    @Override
    public native void initView(int layoutId);

    @Override
    public native void initListener();

    @Override
    public native void updateData(int type, Object values);

    /**
     * 精彩推荐数据
     */
    private native void updateRecommend(ArrayList<ColumnRecommendVOD> recommendVODS);

    /**
     * 专辑数据
     */
    private native void updateColumns(ArrayList<Sort> columns);

    /**
     * 会员中心图文设置数据
     */
    private native void initDataR(ArrayList<ColumnRecommendVOD> vods);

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

    @Override
    public native void onFocusChange(View v, boolean hasFocus);

    @Override
    public native void onClick(View v);

    /**
     * 会员中心图文点击后相应的跳转功能
     */
    private native void startActivity(int position);

    /*  用于判断 按钮的状态 重绘机制 */
    private native void startTextView(View v);

    private native void stopTextView();

    private native boolean isListRowPresenter();

    /**
     * Has no initializer, so oldView and mGeneralAdapter below start null on every instance.
     */
    private View oldView;

    @Override
    public native void onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

    @Override
    public native void onItemSelected(RecyclerViewTV parent, View itemView, int position);

    @Override
    public native void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);

    private GeneralAdapter mGeneralAdapter;
}
