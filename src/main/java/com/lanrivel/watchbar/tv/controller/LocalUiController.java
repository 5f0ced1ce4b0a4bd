/*
 * Drives the on-screen controls for local VR playback. Construction binds the center and bottom
 * views and attaches listeners. initVideo then sets the type, definition and display-mode labels,
 * and playStart reads the duration and starts a once-a-second polling loop on uiHandler that moves
 * the seek bar and the time text. D-pad keys on the seek bar pause that loop while the SeekBar
 * moves; the change listener records the chosen second in iSeekPos, and key release seeks the
 * player there and resumes polling. Focus and clicks on bottom controls cancel and restart the
 * base class's auto-hide timer, which stays cancelled while the video is paused.
 */
package com.lanrivel.watchbar.tv.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.player.vrlib.BaseUiController;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.player.vrlib.IUiController;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.DisplayModeAdapter;
import com.lanrivel.watchbar.tv.ui.activity.LocalPlayerActivity;
import com.lanrivel.watchbar.tv.view.DefinitionPopupWindow;
import com.lanrivel.watchbar.tv.view.DisplayModePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地播放
 *
 */
public class LocalUiController extends BaseUiController implements IUiController, View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = "SignalUiController";

    /**
     * Chainable lookup helper used to show, fill and hide the forward and backward gesture
     * overlays in ctlLayoutCenter.
     */
    private Query query;

    /**
     * Receives play/pause toggles and display-mode changes; every use of it is null-checked first.
     */
    private LocalPlayerActivity activityInstance;

    private ProgressBar progress;
    private ImageView imgPlay;

    private SeekBar seekBar;
    private ImageButton play;
    private TextView txtTime;
    private TextView txtDefinition;
    private TextView txtDisplayMode;

    private DefinitionPopupWindow pwDefinition;    //清晰度弹框
    private DisplayModePopupWindow pwDisplayMode;  //显示模式弹框

    private int movieType = 0;
    /**
     * Display mode index: initController renders 0, 1 and 2 as labels, and a popup selection of
     * one of those values overwrites it.
     */
    private int displayMode = 0;
    /**
     * Definition code; only 1, 2, 3 and 5 set a label in initController, and any other value
     * leaves the text as it was.
     */
    private int definition = 0;
    /**
     * Formatted total duration, set by initDuration only for videoType 1 and null otherwise; while
     * it is null the polling loop leaves the type 1 time text unchanged.
     */
    private String durationTime = null;
    /**
     * Held in milliseconds as returned by getDuration; the seek bar uses it divided by 1000.
     */
    private long duration = 0;     //视频总时长
    private long curPosition = 0;      //当前播放的位置
    private List<String> definitionLists = new ArrayList<String>();
    private List<String> displayModeLists = new ArrayList<String>();

    /**
     * Seek target in seconds, written by onProgressChanged for videoType 1 and consumed on D-pad
     * key release; it starts at -1, is reset to 0 after a seek, and only a value above 0 triggers
     * seekTo.
     */
    private int iSeekPos = -1;

    /**
     * super runs first so the base fields (layouts, vrVideoView, activity) exist before initAll
     * looks up views and attaches listeners; uiHandler is also initialised before this body runs.
     */
    public LocalUiController(LocalPlayerActivity activityInstance, Context context, RelativeLayout ctlLayoutCenter, RelativeLayout ctlLayoutBottom,
                             EvoVrVideoView vrVideoView, boolean autoHideCtl) {
        super(context, ctlLayoutCenter, ctlLayoutBottom, vrVideoView, autoHideCtl);

        this.activityInstance = activityInstance;

        initAll();
    }

    /**
     * vod初始化
     *
     * @param moveiType
     * @param displayMode
     * @param definition
     * @param definitionList
     */
    public void initVideo(int videoType, int displayMode, int moveiType, int definition, List<String> definitionList, List<String> displayModeList) {
        // The lists are kept by reference, so later changes made by the caller show up in the
        // popup; initController then refreshes the labels from these fields, so the views must
        // already be bound, which the constructor guarantees.
        this.videoType = videoType;
        this.displayMode = displayMode;
        this.movieType = moveiType;
        this.definition = definition;
        this.movieType = moveiType;
        this.definitionLists = definitionList;
        this.displayModeLists = displayModeList;
        initController();
    }

    private void initController() {
        // Type 0 shows only elapsed time and hides the seek bar; type 1 shows elapsed/total and
        // shows the seek bar; any other value leaves both untouched.
        switch (videoType) {
            case 0:
                txtTime.setText("00:00:00");
                seekBar.setVisibility(View.GONE);
                break;
            case 1:
                txtTime.setText("00:00:00/00:00:00");
                seekBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        switch (definition) {
            case 1:
                txtDefinition.setText("标清");
                break;
            case 2:
                txtDefinition.setText("高清");
                break;
            case 3:
                txtDefinition.setText("蓝光");
                break;
            case 5:
                txtDefinition.setText("4K");
                break;
        }

        // The definition label is display-only: it takes neither focus nor clicks, so D-pad
        // navigation skips it.
        txtDefinition.setFocusable(false);
        txtDefinition.setClickable(false);

        switch (displayMode) {
            case 0:
                txtDisplayMode.setText("全景");
                break;
            case 1:
                txtDisplayMode.setText("3D");
                break;
            case 2:
                txtDisplayMode.setText("2D");
                break;
        }
    }

    /**
     * Order matters: initUI must bind the views before initListener attaches listeners to them, or
     * the listener calls would hit null fields.
     */
    private void initAll() {
        initBase();
        initUI();
        initListener();
    }

    private void initBase() {
        setIUiController(this);
        // activity here is the base class field.
        query = new Query(activity);
    }

    private void initUI() {
        progress = (ProgressBar) ctlLayoutCenter.findViewById(R.id.local_progress);
        imgPlay = (ImageView) ctlLayoutCenter.findViewById(R.id.local_app_video_center_play);

        seekBar = (SeekBar) ctlLayoutBottom.findViewById(R.id.local_seek_bar);
        play = (ImageButton) ctlLayoutBottom.findViewById(R.id.local_controller_bottom_play);
        txtTime = (TextView) ctlLayoutBottom.findViewById(R.id.local_controller_bottom_time);
        txtDefinition = (TextView) ctlLayoutBottom.findViewById(R.id.local_controller_bottom_definition);
        txtDisplayMode = (TextView) ctlLayoutBottom.findViewById(R.id.local_controller_bottom_display_mode);
    }

    private void initListener() {
        // The key listener and the change listener together implement D-pad seeking; see
        // SeekBarOnKeyListener.
        seekBar.setOnKeyListener(new SeekBarOnKeyListener());
        seekBar.setOnSeekBarChangeListener(new SeekBarOnSeekBarChangeListener());
        seekBar.setOnFocusChangeListener(this);
        play.setOnFocusChangeListener(this);
        txtDefinition.setOnFocusChangeListener(this);
        txtDisplayMode.setOnFocusChangeListener(this);

        txtDefinition.setOnClickListener(this);
        txtDisplayMode.setOnClickListener(this);
        play.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any bottom control gaining focus restarts the auto-hide countdown; if the player is
        // missing or paused, the timer stays cancelled so the controls remain on screen. Losing
        // focus does nothing.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.local_controller_bottom_play:
                case R.id.local_controller_bottom_definition:
                case R.id.local_controller_bottom_display_mode:
                case R.id.local_seek_bar:
                    cancelHideCtlTimer();
                    if (vrVideoView == null) {
                        LogUtil.d(TAG, "vrVideoView is null !");
                        return;
                    }

                    if (vrVideoView.isPause()) {
                        LogUtil.d(TAG, "vrVideoView is pause !");
                        return;
                    }
                    startHideCtlTimer();
                    break;
            }
        }
    }

    /**
     * Cancelling first keeps a pending hide from an earlier show from firing early; the countdown
     * then starts again from zero.
     */
    public void uiCtlBottomShow() {
        cancelHideCtlTimer();
        ctlBottomShow(seekBar);
        startHideCtlTimer();
    }

    public void uiCtlBottomHide() {
        cancelHideCtlTimer();
        ctlBottomHide();
    }

    /**
     * 时间转换
     *
     * @param mills
     * @return
     */
    private String formatShowTime(long mills) {
        return Utils.formatMillSeconds2HHmmss(mills);
    }

    @Override
    public void forwardUpdate(long newPosition) {
        LogUtil.d(TAG, "forwardStep = " + newPosition);
        // Shows the forward overlay with the target formatted by generateTime; forwardEndGesture
        // hides it again.
        query.id(ctlLayoutCenter, R.id.app_video_forward_box).visible();
        query.id(ctlLayoutCenter, R.id.app_video_forward).text(generateTime(newPosition));
    }

    @Override
    public void backwardUpdate(long newPosition) {
        LogUtil.d(TAG, "backwardStep = " + newPosition);
        query.id(ctlLayoutCenter, R.id.app_video_backward_box).visible();
        // The value is negated before formatting, so a negative offset such as -30000 is shown as
        // 00:30.
        query.id(ctlLayoutCenter, R.id.app_video_backward).text(generateTime(-1 * newPosition));
    }

    private String generateTime(final long delt) {
        // Truncates to whole seconds and drops the hours field when it is zero: 3725000 ms gives
        // 3725 s and so 01:02:05, while 65000 ms gives 01:05.
        int time = (int) (delt / 1000);
        int seconds = (int) (time % 60);
        int minutes = (int) ((time / 60) % 60);
        int hours = (int) (time / 3600);
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void forwardEndGesture() {
        query.id(ctlLayoutCenter, R.id.app_video_forward_box).gone();
    }

    @Override
    public void backwardEndGesture() {
        query.id(ctlLayoutCenter, R.id.app_video_backward_box).gone();
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Shows the play icon in the center and stops the polling loop, leaving the hide timer
     * cancelled so the controls stay visible while paused.
     */
    public void setCenterPlay() {
        cancelHideCtlTimer();
        imgPlay.setBackgroundResource(R.drawable.selector_media_controller_play);
        imgPlay.setVisibility(View.VISIBLE);
        play.setBackgroundResource(R.drawable.sl_controller_play);
        uiHandler.removeMessages(UPDATE_MOVIE_TIME);
    }

    public void setCenterPause() {
        cancelHideCtlTimer();
        imgPlay.setBackgroundResource(R.drawable.selector_media_controller_pause);
        imgPlay.setVisibility(View.VISIBLE);
        // Hides the center pause icon after 300 ms on the current thread's looper; the null check
        // covers a view that is gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imgPlay != null) {
                    imgPlay.setVisibility(View.GONE);
                }
            }
        }, 300);
        play.setBackgroundResource(R.drawable.sl_controller_pause);
        // Restarts the once-per-second polling of the position.
        uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);

        startHideCtlTimer();
    }

    @Override
    public void playStart() {
        // initDuration runs before polling starts so durationTime is ready for the elapsed/total
        // text; focus goes to the seek bar so D-pad left and right seek right away.
        seekBar.requestFocus();
        initDuration();
        uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
        ctlLayoutBottom.setVisibility(View.VISIBLE);
        cancelHideCtlTimer();
        startHideCtlTimer();
    }

    /**
     * 初始化duration
     */
    private void initDuration() {
        if (vrVideoView != null) {
            duration = vrVideoView.getDuration();
        } else {
            duration = 0;
        }

        seekBar.setProgress(0);
        // The seek bar works in whole seconds: a 125000 ms duration gives a max of 125.
        seekBar.setMax((int) (duration / 1000));

        switch (videoType) {
            case 0:
                durationTime = null;
                txtTime.setText("00:00:00");
                break;
            case 1:
                durationTime = formatShowTime(duration);
                txtTime.setText("00:00:00" + "/" + durationTime);
                break;
        }
    }

    @Override
    public void playComplete() {
        // Stops polling and clears the stored times; the next playStart reads the duration again.
        cancelHideCtlTimer();
        uiHandler.removeMessages(UPDATE_MOVIE_TIME);
        duration = 0;
        curPosition = 0;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_controller_bottom_play:
                // The play button toggles playback through the activity only when the controls are
                // visible, so a press while they are hidden does not change playback.
                cancelHideCtlTimer();
                if (isVisible()) {
                    if (activityInstance != null) {
                        activityInstance.updatePlayOrPause();
                    }
                }
                break;
            // The popup opens only when the controls are visible and the player exists and is not
            // paused; each other path restarts the hide timer. Each click builds a new popup with
            // the current mode as its selection.
            case R.id.local_controller_bottom_display_mode: {
                cancelHideCtlTimer();
                if (isVisible()) {
                    if (vrVideoView != null) {
                        if (vrVideoView.isPause()) {
                            startHideCtlTimer();
                            return;
                        }

                        pwDisplayMode = new DisplayModePopupWindow(this, context, displayModeLists, displayMode, new DisplayModeOnItemClickListener());
                        pwDisplayMode.showAtLocation(ctlLayoutBottom, Gravity.TOP | Gravity.RIGHT, 0, 0);
                    } else {
                        startHideCtlTimer();
                        return;
                    }
                } else {
                    startHideCtlTimer();
                }
                break;
            }
        }
    }

    /**
     * Maps the picked name to a mode through the activity, updates the label and field, switches
     * the player's display/projection pair for modes 0 to 2 and reports the mode to the activity;
     * any other mode is only logged. The popup is then closed and the bottom bar hidden.
     */
    private class DisplayModeOnItemClickListener implements DisplayModeAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (pwDisplayMode != null) {
                DisplayModeAdapter adapter = pwDisplayMode.getAdapter();
                if (adapter != null) {
                    String modeName = adapter.getItem(position);
                    int mode;
                    if (activityInstance != null) {
                        txtDisplayMode.setText(modeName);
                        mode = activityInstance.getDisplayMode(modeName);
                        switch (mode) {
                            case 0:
                                displayMode = mode;
                                switchPlayerMode(101, 201);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(0);
                                }
                                break;
                            case 1:
                                displayMode = mode;
                                switchPlayerMode(102, 209);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(1);
                                }
                                break;
                            case 2:
                                displayMode = mode;
                                switchPlayerMode(101, 209);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(2);
                                }
                                break;
                            default:
                                LogUtil.d(TAG, "显示模式错误!");
                                break;
                        }
                    }
                }
            }
            pwDisplayMode.dismiss();
            ctlBottomHide();
        }
    }

    /**
     * 切换显示模式
     */
    private void switchPlayerMode(int display, int format) {
        // Reads the player's current display and projection codes and writes both only when either
        // differs, so picking the active mode again does nothing; with no callback set, nothing
        // happens at all.
        if(iVrAttrCallBack!=null){
            int displayModclick=iVrAttrCallBack.getDisplayMode();
            int formatModclick=iVrAttrCallBack.getProjectionMode();
            if((displayModclick==display)&&(formatModclick==format)){
                LogUtil.d(TAG, "显示模式无需改变!");
            }else{
                iVrAttrCallBack.setDisplayMode(activity,display);
                iVrAttrCallBack.setProjectionMode(activity,format);
            }
        }
    }


    /**
     * id() finds a view in the given layout and stores it, and each later call in the chain acts
     * on that stored view, doing nothing when the lookup found no view or the view's type does not
     * match.
     */
    class Query {

        private final Activity activity;
        private View view;

        public Query(Activity activity) {
            this.activity = activity;
        }

        /**
         * Must come first in each chain; an id that is not found leaves view null.
         */
        public Query id(RelativeLayout ctlLayout, int id) {
            view = ctlLayout.findViewById(id);
            return this;
        }


        public Query image(int resId) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
            return this;
        }

        public Query visible() {
            if (view != null)
                view.setVisibility(View.VISIBLE);
            return this;
        }

        public Query gone() {
            if (view != null)
                view.setVisibility(View.GONE);
            return this;
        }

        public Query invisible() {
            if (view != null)
                view.setVisibility(View.INVISIBLE);
            return this;
        }


        public Query clicked(View.OnClickListener handler) {
            if (view != null)
                view.setOnClickListener(handler);
            return this;
        }

        public Query text(CharSequence text) {
            if (view != null && (view instanceof TextView)) {
                ((TextView) view).setText(text);
            }
            return this;
        }


        public Query visibility(int visible) {
            if (view != null) {
                view.setVisibility(visible);
            }
            return this;
        }

        public Query background(int id) {
            if (view instanceof ImageButton) {
                ((ImageButton) view).setBackgroundResource(id);
            }
            return this;
        }
    }

    private class SeekBarOnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // On key-down of left or right, the polling loop and the hide timer stop, so the
            // progress the SeekBar moves to is not overwritten by the player position.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d(TAG, "KeyEvent.ACTION_DOWN");
                switch (view.getId()) {
                    case R.id.local_seek_bar:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                //往前进
                                uiHandler.removeMessages(UPDATE_MOVIE_TIME);
                                cancelHideCtlTimer();
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                //往后退
                                uiHandler.removeMessages(UPDATE_MOVIE_TIME);
                                cancelHideCtlTimer();
                                break;
                            }
                        }
                        break;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                LogUtil.d(TAG, "KeyEvent.ACTION_UP");
                switch (view.getId()) {
                    case R.id.local_seek_bar:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                //往前进
                                if (vrVideoView != null) {
                                    // iSeekPos is in seconds and is scaled to milliseconds; after
                                    // the seek it is reset to 0, which the check above treats as
                                    // no pending seek.
                                    if (iSeekPos > 0) {
                                        vrVideoView.seekTo(iSeekPos * 1000);
                                        iSeekPos = 0;
                                    }
                                }
                                // Polling and the hide timer resume after each release, whether or
                                // not a seek was made.
                                uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
                                startHideCtlTimer();
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                //往后退
                                if (vrVideoView != null) {
                                    if (iSeekPos > 0) {
                                        vrVideoView.seekTo(iSeekPos * 1000);
                                        iSeekPos = 0;
                                    }
                                }
                                uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
                                startHideCtlTimer();
                                break;
                            }
                        }
                }
            }
            // Returning false lets the SeekBar handle the arrow keys itself, which moves its
            // progress and fires onProgressChanged.
            return false;
        }
    }

    private class SeekBarOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so for type 1 iSeekPos also follows the polled position set
            // by uiHandler, while type 0 ignores changes. Progress 90 shows as the text for 90000
            // ms followed by the total.
            switch (videoType) {
                case 0:
                    break;
                case 1:
                    iSeekPos = progress;
                    String cur = formatShowTime(progress * 1000);
                    txtTime.setText(cur.toString() + "/" + durationTime);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Message code for the position polling loop on uiHandler.
     */
    public final int UPDATE_MOVIE_TIME = 0;


    /**
     * Bound to the looper of the thread that creates the controller; UPDATE_MOVIE_TIME re-posts
     * itself every 1000 ms until removeMessages stops it.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_MOVIE_TIME:
                    if (vrVideoView != null) {
                        curPosition = vrVideoView.getCurPosition();
                        LogUtil.d(TAG, "position = " + curPosition);
                        // Negative positions are skipped, but the loop still reschedules. The bar
                        // gets whole seconds, so 61500 ms gives progress 61.
                        if (curPosition >= 0) {
                            seekBar.setProgress((int) (curPosition / 1000));
                            String cur = formatShowTime(curPosition);
                            switch (videoType) {
                                case 0:
                                    txtTime.setText(cur);
                                    break;
                                case 1:
                                    if (durationTime != null) {
                                        txtTime.setText(cur + "/" + durationTime);
                                    }
                                    break;
                            }
                        }
                    }
                    // Rescheduled even when vrVideoView is null, so the loop keeps running until
                    // it is removed elsewhere.
                    uiHandler.sendEmptyMessageDelayed(UPDATE_MOVIE_TIME, 1000);
                    break;
                default:
                    break;
            }
        }
    };
}
