/*
 * Holds one screen area's widgets and data behind the IHKHomeView interface, and acts as click and
 * focus listener for its own views. The constructor receives the MainActivity, the area's root
 * view and the moving-border view. Apart from the constructor and the static accessor, every
 * method is declared native. The static block passes an int array to fixHelper.fixfunc once, at
 * class initialization, which comes before the constructor and any native call.
 */
package com.lanrivel.watchbar.tv.ui.recommend_view;

import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lanrivel.watchbar.tv.bean.ColumnRecommendVOD;
import com.lanrivel.watchbar.tv.bean.Sections;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.lanrivel.watchbar.tv.ui.activity.IHKHomeView;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.open.tvwidget.bridge.EffectNoDrawBridge;
import com.open.tvwidget.view.MainUpView;
import com.open.tvwidget.view.ReflectItemView;

import java.util.ArrayList;

/**
 * 超值VR请求数据队view处理
 */
public class VRGoodChoiceImpl implements IHKHomeView, View.OnFocusChangeListener, View.OnClickListener {
    private MainActivity context;
    private View vrRecreationView;
    private MainUpView mainUpView;//移动边框

    static {
        fixHelper.fixfunc(new int[]{12927, 12928, 12929, 12930, 12931, 12932, 12933, 12934, 12935, 12936, 12937, 12938,
                12939, 12940, 12941, 12942, 12943, 12944});
    }

    // Accessor looked up by name from the native method bodies
    static MainActivity access$000(VRGoodChoiceImpl outer) {
        // Static and package-private, so the separate VRGoodChoiceImpl$1 and $2 classes, which
        // hold only a this$0 reference, can read the private context field through it.
        return outer.context;
    }

    /**
     * Only stores the three references, with no null checks; view fields such as pr_tv, itemView1
     * to itemView10 and effectNoDrawBridge stay null until assigned later.
     */
    public VRGoodChoiceImpl(MainActivity context, View vrRecreationView, MainUpView mainUpView) {
        this.context = context;
        this.vrRecreationView = vrRecreationView;
        this.mainUpView = mainUpView;
    }

    private  TextView pr_tv;//精彩推荐
    private ReflectItemView itemView1, itemView2, itemView3, itemView4, itemView5,itemView6,
            itemView7,itemView8,itemView9,itemView10;
    private EffectNoDrawBridge effectNoDrawBridge;//专辑

    /**
     * Field initializers run before the constructor body even though they are declared after it,
     * so vods and reflectItemViews are empty lists, not null, once construction ends.
     */
    private ArrayList<ColumnRecommendVOD> vods = new ArrayList<>(); //专辑数据
    private ArrayList<ReflectItemView> reflectItemViews = new ArrayList<>(); //存放

    @Override
    public native void initView(int layoutId);

    @Override
    public native void initListener();

    /**
     * Takes an untyped payload plus an int type, while each private update method below takes a
     * specific list of ColumnRecommendVOD, Sort or Sections items.
     */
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
     * 影院数据
     */
    private ReflectItemView sections_reflectItemView;
    private Sections section;
    /**
     * Starts at 0 on every new instance, while section and sections_reflectItemView start null.
     */
    private int sections_pos = 0;
    private native void updateSections(ArrayList<Sections> section);
    /**
     * 设置影院推荐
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

    private native void startActivity(String typeId);

    /*  用于判断 按钮的状态 重绘机制 */
    private native void startTextView(View v);

    private native void stopTextView();
}
