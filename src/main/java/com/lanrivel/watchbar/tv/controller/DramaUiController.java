/*
 * Backs the playback controls of a drama player. It extends BaseUiController, passing it the
 * context, both control layouts, the video view and the hide flag, and implements focus and click
 * listening itself. The constructor stores the owning activity and then calls initAll. Episode,
 * definition and display-mode state sits in fields that start at null, -1 or an empty list. Every
 * method other than the constructors is native, with fixHelper.fixfunc called in the static blocks
 * of the class and of each named nested class.
 */
package com.lanrivel.watchbar.tv.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lanrivel.player.vrlib.BaseUiController;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.player.vrlib.IUiController;
import com.lanrivel.watchbar.tv.adapter.DisplayModeAdapter;
import com.lanrivel.watchbar.tv.adapter.DramaDefinitionAdapter;
import com.lanrivel.watchbar.tv.adapter.SeriesAdapter;
import com.lanrivel.tvplayer.bean.Definition;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.ui.activity.DramaPlayerActivity;
import com.lanrivel.watchbar.tv.view.DisplayModePopupWindow;
import com.lanrivel.watchbar.tv.view.DramaDefinitionPopupWindow;
import com.lanrivel.watchbar.tv.view.SeriesPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnFocusChangeListener and OnClickListener, so the controller itself can be passed
 * wherever either listener is required; both callbacks receive the View that fired them.
 */
public class DramaUiController extends BaseUiController implements IUiController, View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = "DramaUiController";
    private DramaPlayerActivity activityInstance;
    private DramaData dramaData;
    /**
     * Instance of the nested Query class below; every Query method except its constructor is
     * declared to return Query, so calls can be chained.
     */
    private Query query;
    private TextView txtDisplayMode, series, txtDefinition;
    private ImageView imgPlay;
    private ProgressBar progress;
    private SeekBar seekBar;
    private ImageButton play, previous, next;
    private SeriesPopupWindow pwSeries;// 选集
    private DisplayModePopupWindow pwDisplayMode;// 显示模式
    private DramaDefinitionPopupWindow pwDefinition;// 清晰度
    private TextView txtTime;
    private int movieType = 1;
    private int displayMode = 0;// 显示模式
    private int definition = 0;// 清晰度
    private String durationTime = null;
    private long duration = 0;
    private long curPosition = 0;
    /**
     * Starts as an empty list rather than null, unlike dramaLists and definitionLists.
     */
    private List<String> displayModeLists = new ArrayList<>();
    /**
     * Starts at -1, as curPlayNum and position do, a value distinct from any index of 0 or above.
     */
    private int iSeekPos = -1;
    private List<Drama> dramaLists = null;
    private int curPlayNum = -1;
    private Drama curDrama = null;
    private List<Definition> definitionLists = null;
    private int position = -1;
    private Definition curDefinition = null;

    // Method bodies are supplied at runtime through fixHelper registration
    static {
        // Runs once when the class is first initialized, before any constructor, so the
        // registration is in place by the time the constructor calls initAll.
        fixHelper.fixfunc(new int[]{5982, 1});
        fixHelper.fixfunc(new int[]{9040, 9041, 9042, 9043, 9044, 9045, 9046, 9047, 9048, 9049, 9050, 9051, 9052, 9053,
                9054, 9055, 9056, 9057, 9058, 9059, 9060, 9061, 9062, 9063, 9064, 9065, 9066, 9067, 9068, 9069, 9070,
                9071, 9072, 9073, 9074, 9075, 9076, 9077, 9078, 9079, 9080, 9081});
    }

    /**
     * description: 构造函数
     * parameter: Context context, RelativeLayout ctlLayoutCenterRect,
     * RelativeLayout ctlLayoutBottomRect, EvoVrVideoView vrVideoView,
     * boolean isHideCtl
     */
    public DramaUiController(DramaPlayerActivity activityInstance, Context context, RelativeLayout ctlLayoutCenterRect,
                             RelativeLayout ctlLayoutBottomRect, EvoVrVideoView vrVideoView, boolean isHideCtl) {
        // The superclass constructor runs before this class's field initializers, so uiHandler,
        // displayModeLists and the -1 defaults are still unset while it runs.
        super(context, ctlLayoutCenterRect, ctlLayoutBottomRect, vrVideoView, isHideCtl);
        // Assigned before initAll, so the activity reference is already set when initAll runs.
        this.activityInstance = activityInstance;
        initAll();
    }

    private native void initAll();

    private native void initBase();

    /**
     * description: 更新进度条
     */
    public final int UPDATE_MOVIE_TIME = 0;
    /**
     * Built with the no-argument Handler constructor, which binds it to the Looper of the thread
     * creating the controller; handleMessage runs on that thread, and creating the controller on a
     * thread with no Looper makes that constructor throw.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public native void handleMessage(Message msg);
    };

    /**
     * Overridden hooks from the superclass or IUiController for playback start, completion and
     * gestures follow; none has a Java body.
     */
    @Override
    public native void playComplete();

    @Override
    public native void playStart();

    @Override
    public native void forwardEndGesture();

    @Override
    public native void backwardEndGesture();

    private native void initListener();

    /**
     * Public entry taking a DramaData; many private methods below also take DramaData as a
     * parameter, alongside the dramaData field.
     */
    public native void initVideo(DramaData dramaData);

    public native void setCenterPlay();

    public native void setCenterPause();

    private native void initDramaData(DramaData dramaData);

    private native void initMovieType();

    private native void initDisplayMode();

    private native int getDisplayMode(String modeName);

    private native void updateDefinition(DramaData dramaData);

    private native List<Drama> getDramaList(DramaData dramaData);

    private native int getCurPlayNum(DramaData dramaData);

    private native Drama getCurDrama(DramaData dramaData);

    private native List<Definition> getDefinitionList(DramaData dramaData);

    private native Definition getCurDefinition(DramaData dramaData);

    /**
     * updatePosition, setTxtDefinition and updateCurPlayNum return a boolean instead of void, so
     * callers can branch on the result.
     */
    private native boolean updatePosition(DramaData dramaData, int position);

    private native int getPosition(DramaData dramaData);

    private native boolean setTxtDefinition(DramaData dramaData, int position);

    private native int getPositionByDefinition(DramaData dramaData, int definition);

    private native int updateTopDefinition(DramaData dramaData);

    private native boolean updateCurPlayNum(DramaData dramaData, int curPlayNum);

    private native void switchPlayerMode(int playerMode, int modeType);

    private native int judgeDefinition(DramaData dramaData, int definition);

    private native void initDuration();

    private native void initUI();

    //--------------------------------SeekBar处理-------------------------------------//

    private native void initSeekBar();

    /**
     * Takes the position as a long, while SeekBar progress is an int.
     */
    @Override
    public native void forwardUpdate(long position);

    @Override
    public native void backwardUpdate(long position);

    /**
     * Static nested, so it holds no implicit reference to a DramaUiController; any controller
     * state it uses has to reach it some other way.
     */
    private static class SeekBarOnKeyListener implements View.OnKeyListener {
        static {
            fixHelper.fixfunc(new int[]{6865, 1});
        }

        @Override
        public native boolean onKey(View v, int keyCode, KeyEvent event);
    }

    private static class SeekBarOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        static {
            fixHelper.fixfunc(new int[]{323, 324, 325});
        }

        @Override
        public native void onProgressChanged(SeekBar seekBar, int position, boolean fromUser);

        @Override
        public native void onStartTrackingTouch(SeekBar seekBar);

        @Override
        public native void onStopTrackingTouch(SeekBar seekBar);
    }

    //--------------------------------点击处理-------------------------------------//

    static class Query {
        /**
         * Fixed at construction; view starts null because the constructor does not set it.
         */
        private final Activity activity;
        private View view;

        static {
            fixHelper.fixfunc(new int[]{11322, 11323, 11324, 11325, 11326, 11327, 11328, 11329, 11330});
        }

        public Query(Activity activity) {
            this.activity = activity;
        }

        public native Query id(RelativeLayout ctlLayout, int id);

        public native Query text(CharSequence text);

        public native Query visible();

        public native Query gone();

        public native Query invisible();

        public native Query image(int resId);

        public native Query background(int resId);

        public native Query visibility(int visibility);

        public native Query clicked(View.OnClickListener handler);
    }

    public native void uiCtlBottomShow();

    public native void uiCtlBottomHide();

    @Override
    public native void onFocusChange(View view, boolean isFocusable);

    @Override
    public native void showLoading();

    @Override
    public native void hideLoading();

    @Override
    public native void onClick(View view);

    /**
     * Like the other two item-click listeners below, a static nested class with a single native
     * onItemClick(View, int).
     */
    private static class SeriesOnItemClickListener implements SeriesAdapter.OnItemClickListener {
        static {
            fixHelper.fixfunc(new int[]{2455, 1});
        }

        @Override
        public native void onItemClick(View view, int position);
    }

    private static class DisplayModeOnItemClickListener implements DisplayModeAdapter.OnItemClickListener {
        static {
            fixHelper.fixfunc(new int[]{7373, 1});
        }

        @Override
        public native void onItemClick(View view, int position);
    }

    private static class DramaDefinitionOnItemClickListener implements DramaDefinitionAdapter.OnItemClickListener {
        static {
            fixHelper.fixfunc(new int[]{7219, 1});
        }

        @Override
        public native void onItemClick(View view, int position);
    }

    /**
     * generateTime and formatShowTime both map a long to a String; durationTime is the only String
     * time field here.
     */
    private native String generateTime(long time);

    private native String formatShowTime(long curPosition);

    private native void dramaPlay(DramaData dramaData, int playNum);


}
