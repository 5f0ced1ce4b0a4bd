/*
 * Binds the bottom and centre control bars of a VR video screen to an EvoVrVideoView and to a
 * DramaData playlist of episodes, each episode holding several definitions (quality variants).
 * initVideo copies the playlist settings into fields and fills the labels. A self-reposting
 * uiHandler message polls the player once a second to move the seek bar, update the time text and,
 * when head/tail skipping is on, jump to the next episode. Popups for episodes, definitions,
 * display mode and head/tail skipping write the chosen index back into DramaData and ask
 * VRPlayerActivity to switch streams. D-pad left/right on the seek bar runs progressRunnable,
 * which pauses playback, scrubs in growing steps and seeks once the key is released.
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
import android.widget.Toast;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.m_base.view.PlayPauseView;
import com.lanrivel.player.vrlib.BaseUiController;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.player.vrlib.IUiController;
import com.lanrivel.tvplayer.adapter.DefinitionAdapter;
import com.lanrivel.tvplayer.bean.Definition;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.tvplayer.view.HeadTailPopupWindow;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.DisplayModeAdapter;
import com.lanrivel.watchbar.tv.adapter.DramaDefinitionAdapter;
import com.lanrivel.watchbar.tv.adapter.SeriesAdapter;
import com.lanrivel.watchbar.tv.ui.activity.VRPlayerActivity;
import com.lanrivel.watchbar.tv.view.DisplayModePopupWindow;
import com.lanrivel.watchbar.tv.view.DramaDefinitionPopupWindow;
import com.lanrivel.watchbar.tv.view.SeriesPopupWindow;

import java.io.IOError;
import java.util.ArrayList;
import java.util.List;

/**
 * UI controller installed on the base player controller; most views, popups and the polling
 * handler live here, while activity, context, layouts, vrVideoView, videoType and iVrAttrCallBack
 * are inherited from BaseUiController.
 */
public class VRPlayerController extends BaseUiController implements IUiController, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Log tag shared by every LogUtil call in this class.
     */
    private static final String TAG = "DramaUiController";
    /**
     * Message "what" for the one-second playback poll; the same value is used to start the poll
     * (sendEmptyMessage) and to stop it (removeMessages).
     */
    public final int UPDATE_MOVIE_TIME = 0;
    private VRPlayerActivity activityInstance;
    private PlayPauseView imgPlay;
    private ProgressBar progressBar;

    /**************************
     * 底部控制层
     ************************/
    private SeekBar seekBar;
    private ImageButton previous;
    private ImageButton next;
    private PlayPauseView play;
    private TextView series;
    private TextView txtTime;
    private TextView txtDefinition;
    private TextView txtDisplayMode;
    private TextView mTvHeadTail;
    private int movieType = 1; // 电影类型：1、2 显示上一集/下一集/选集；其他隐藏
    private int displayMode = 0; // 显示模式：0 全景；1 3D；2 2D；-1 显示模式错误！
    /**
     * Definition type currently chosen, compared against Definition.getType(); judgeDefinition
     * accepts only 1 to 5 and treats anything else as invalid.
     */
    private int definition = 0;
    /**
     * Formatted total duration appended after "/" in the time label; reset to zero text whenever a
     * new stream is requested.
     */
    private String durationTime = "00:00:00";
    /**
     * Stream length in milliseconds from the player; it is also the seek bar maximum, so progress
     * and position share one unit.
     */
    private long duration = 0;
    /**
     * Last polled playback position in milliseconds; passed to the activity as the resume point
     * when switching episode or definition.
     */
    private long curPosition = 0;
    /**
     * Labels offered by the display mode popup; the row index equals the mode number used by
     * getDisplayMode (0, 1, 2).
     */
    private List<String> displayModeLists = new ArrayList<String>();
    /**
     * Seek bar position recorded by SeekBarOnSeekBarChangeListener for VOD; progressRunnable seeks
     * the player to it once a scrub ends. Starts at -1 before any change.
     */
    private int iSeekPos = -1;
    private HeadTailPopupWindow headTailPopupWindow;

    /**************************
     * 剧集
     ************************/
    private SeriesPopupWindow pwSeries;
    private DramaData dramaData;
    private List<Drama> dramaLists = null;
    /**
     * Cached episode index; DramaData.getPlayNum() is the source of truth and this field is
     * refreshed from it before use.
     */
    private int curPlayNum = -1;
    private Drama curDrama = null;

    /**************************
     * 清晰度
     ************************/
    private DramaDefinitionPopupWindow pwDefinition;
    private List<Definition> definitionLists = null;
    /**
     * Cached index into the current episode's definition list, refreshed from Drama.getPosition().
     */
    private int position = -1;
    private Definition curDefinition = null;

    /**************************
     * 显示模式
     ************************/
    private DisplayModePopupWindow pwDisplayMode;
    private Query query;


    /**
     * Scrub target in milliseconds while a D-pad key is held; starts from the seek bar's progress
     * and is clamped to [0, max].
     */
    private long progress = 0;
    /**
     * Number of 100 ms ticks progressRunnable has run in the current scrub.
     */
    private int onKeyTime = 0;
    /**
     * Milliseconds added or removed per tick; grows by half every fifth tick and is reset to 1000
     * by initProgressData.
     */
    private int step = 1000;
    /**
     * Minimum ticks before a released scrub commits its seek, so even a short tap runs eight
     * ticks.
     */
    private final int MIN_TIME = 8;
    /**
     * Set on key release; tells progressRunnable it may finish and seek instead of rescheduling.
     */
    private boolean isProgressEnd = false;
    /**
     * False from the first scrub tick until initProgressData, so a new key press is ignored while
     * a scrub is still running.
     */
    private boolean isCanProgress = true;
    private boolean isKeyLeft = false;
    /**
     * True while a D-pad key is held; blocks the repeated ACTION_DOWN events of a long press from
     * restarting the scrub.
     */
    private boolean isKeyDown = false;

    /**
     * Small fluent helper: id() selects a view inside a layout and each later call acts on that
     * selection, doing nothing when the lookup returned null.
     */
    class Query {
        private final Activity activity;
        private View view;

        public Query(Activity activity) {
            this.activity = activity;
        }

        /**
         * Replaces the selection; the result depends only on the layout searched, so calls must
         * name the layout each time.
         */
        public Query id(RelativeLayout layout, int id) {
            view = layout.findViewById(id);
            return this;
        }

        public Query image(int resId) {
            if (view instanceof ImageView) ((ImageView) view).setImageResource(resId);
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
            if (view != null && view instanceof TextView) {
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

        public Query background(int resId) {
            if (view instanceof ImageButton)
                ((ImageButton) view).setBackgroundResource(resId);
            return this;
        }
    }

    /**
     * Polls the player for its position. Each UPDATE_MOVIE_TIME message schedules the next one, so
     * the poll runs until removeMessages(UPDATE_MOVIE_TIME) is called on pause, completion,
     * scrubbing or a stream switch.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_MOVIE_TIME:
                    // Reposting comes first, so the chain continues even when vrVideoView is null
                    // or reports a negative position.
                    uiHandler.sendEmptyMessageDelayed(UPDATE_MOVIE_TIME, 1000);
                    if (vrVideoView != null) {
                        curPosition = vrVideoView.getCurPosition();
                        LogUtil.d(TAG, "position = " + curPosition);
                        // A negative position is ignored, so the bar and time text keep their last
                        // values.
                        if (curPosition >= 0) {
                            onProgressChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Builds the views and listeners at once; playlist data arrives later through initVideo.
     */
    public VRPlayerController(VRPlayerActivity activityInstance, Context context,
                              RelativeLayout ctlLayoutCenter, RelativeLayout ctlLayoutBottom,
                              EvoVrVideoView vrVideoView, boolean ctlTopHide) {
        super(context, ctlLayoutCenter, ctlLayoutBottom, vrVideoView, ctlTopHide);
        this.activityInstance = activityInstance;
        initAll();
    }

    /**
     * Entry point for a new playlist. A null argument is logged and leaves all state unchanged.
     */
    public void initVideo(DramaData dramaData) {
        if (dramaData == null) {
            LogUtil.d(TAG, "dramaData is null!");
            return;
        }
        this.dramaData = dramaData;

        videoType = dramaData.getVideoType();
        movieType = dramaData.getMovieType();
        displayMode = dramaData.getDisplayMode();
        definition = dramaData.getDefinition();

        // The type fields must be set first: initSeekBar, initMovieType and initDisplayMode switch
        // on them, and initDramaData reads the lists these labels describe.
        initDramaData(dramaData);
        initSeekBar();
        initMovieType();
        initDisplayMode();

        // Runs after initDramaData, so when a definition of the stored type exists its tag
        // replaces the label set from curDefinition.
        setTxtDefinition(dramaData, definition);
    }

    /**
     * Refreshes every cached playlist field from dramaData; each getter re-derives its value from
     * dramaData rather than from the other fields.
     */
    private void initDramaData(DramaData dramaData) {
        dramaLists = getDramaList(dramaData);
        curPlayNum = getCurPlayNum(dramaData);
        curDrama = getCurDrama(dramaData);
        definitionLists = getDefinitionList(dramaData);
        position = getPosition(dramaData);
        curDefinition = getCurDefinition(dramaData);

        if (curDefinition != null) {
            txtDefinition.setText(curDefinition.getTag());
        }
    }

    /**
     * Live (0) shows only the running time and hides the seek bar; VOD (1) shows "current/total"
     * with the bar visible. Other values leave both untouched.
     */
    private void initSeekBar() {
        switch (videoType) {
            case 0:// 直播形式
                txtTime.setText("00:00:00");
                seekBar.setVisibility(View.INVISIBLE);
                break;
            case 1:// 点播形式
                txtTime.setText("00:00:00/00:00:00");
                seekBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initMovieType() {
        switch (movieType) {
            case 1:
            case 2:
                previous.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                series.setVisibility(View.VISIBLE);
                break;
            default:
                previous.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                series.setVisibility(View.GONE);
                break;
        }
    }

    private void initDisplayMode() {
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
            default:
                break;
        }

        // Order matters: the index of each label is the mode number that getDisplayMode and the
        // display mode popup rely on.
        displayModeLists.add("全景");
        displayModeLists.add("3D");
        displayModeLists.add("2D");
    }

    /**
     * Returns the episode list, or null when it is missing or empty, so callers need only one null
     * check.
     */
    private List<Drama> getDramaList(DramaData dramaData) {
        if (dramaData == null) {
            LogUtil.d(TAG, "dramaData is null!");
            return null;
        }

        List<Drama> dramas = dramaData.getDramas();
        if (dramas == null || dramas.isEmpty()) {
            LogUtil.d(TAG, "dramas list is null or empty!");
            return null;
        }

        return dramas;
    }

    /**
     * Returns the stored episode index, or -1 when there are no episodes or the index falls
     * outside the checked range.
     */
    private int getCurPlayNum(DramaData dramaData) {

        List<Drama> dramas = getDramaList(dramaData);
        if (dramas == null || dramas.isEmpty()) {
            LogUtil.d(TAG, "dramas list is null or empty!");
            return -1;
        }

        int curPlayNum = dramaData.getPlayNum();
        // The upper check admits an index equal to the list size; getCurDrama applies the stricter
        // bound before indexing.
        if (curPlayNum < 0 || curPlayNum > dramas.size()) {
            LogUtil.d(TAG, "current Series is error!");
            return -1;
        }

        return curPlayNum;
    }

    /**
     * Writes the episode index into dramaData without range checking; every getter below then
     * reads the new episode.
     */
    private boolean updateCurPlayNum(DramaData dramaData, int curPlayNum) {
        if (dramaData == null) {
            LogUtil.d(TAG, "dramaData is null!");
            return false;
        }

        dramaData.setPlayNum(curPlayNum);

        return true;
    }

    /**
     * Resolves the current episode from dramaData; with 3 episodes and a play number of 3 it
     * returns null because 3 >= size.
     */
    private Drama getCurDrama(DramaData dramaData) {
        List<Drama> dramas = getDramaList(dramaData);
        if (dramas == null || dramas.isEmpty()) {
            LogUtil.d(TAG, "dramas list is null or empty!");
            return null;
        }

        int curPlayNum = getCurPlayNum(dramaData);
        if (curPlayNum < 0 || curPlayNum >= dramas.size()) {
            LogUtil.d(TAG, "current Series is error!");
            return null;
        }

        Drama curDrama = dramas.get(curPlayNum);
        if (curDrama == null) {
            LogUtil.d(TAG, "drama is null!");
            return null;
        }

        return curDrama;
    }

    /**
     * Definitions of the current episode, or null when the episode or its list is missing or
     * empty.
     */
    private List<Definition> getDefinitionList(DramaData dramaData) {

        Drama curDrama = getCurDrama(dramaData);
        if (curDrama == null) {
            LogUtil.d(TAG, "drama is null!");
            return null;
        }

        List<Definition> definitions = curDrama.getDefinitions();
        if (definitions == null || definitions.isEmpty()) {
            LogUtil.d(TAG, "definitions list is null or empty!");
            return null;
        }

        return definitions;
    }

    /**
     * Index of the selected definition stored on the current episode, or -1 when no definitions
     * exist or the index is out of range.
     */
    private int getPosition(DramaData dramaData) {
        Drama curDrama = getCurDrama(dramaData);
        if (curDrama == null) {
            LogUtil.d(TAG, "drama is null!");
            return -1;
        }

        List<Definition> definitions = getDefinitionList(dramaData);
        if (definitions == null || definitions.isEmpty()) {
            LogUtil.d(TAG, "definitions list is null or empty!");
            return -1;
        }

        int position = curDrama.getPosition();
        if (position < 0 || position > definitions.size()) {
            LogUtil.d(TAG, "current Definition is error!");
            return -1;
        }

        return position;
    }


    /**
     * Stores the definition index on the current episode only; it does not touch the label or the
     * player.
     */
    private boolean updatePosition(DramaData dramaData, int position) {
        Drama curDrama = getCurDrama(dramaData);
        if (curDrama == null) {
            LogUtil.d(TAG, "drama is null!");
            return false;
        }

        curDrama.setPosition(position);

        return true;
    }

    /**
     * Combines getDefinitionList and getPosition with a strict bound, so an index equal to the
     * list size yields null.
     */
    private Definition getCurDefinition(DramaData dramaData) {
        List<Definition> definitions = getDefinitionList(dramaData);
        if (definitions == null || definitions.isEmpty()) {
            LogUtil.d(TAG, "definitions list is null or empty!");
            return null;
        }

        int position = getPosition(dramaData);
        if (position < 0 || position >= definitions.size()) {
            LogUtil.d(TAG, "current Definition is error!");
            return null;
        }

        Definition curDefinition = definitions.get(position);
        if (curDefinition == null) {
            LogUtil.d(TAG, "definition is null!");
            return null;
        }

        return curDefinition;
    }

    /**
     * Base first, then views, then listeners: initListener dereferences the views found in initUI.
     */
    private void initAll() {
        initBase();
        initUI();
        initListener();
    }

    private void initBase() {
        // Registers this object as the UI callback so the base controller can call playStart,
        // showLoading and the gesture hooks.
        setIUiController(this);

        query = new Query(activity);
    }

    private void initUI() {
        progressBar = (ProgressBar) ctlLayoutCenter.findViewById(R.id.drama_progress);
        imgPlay = (PlayPauseView) ctlLayoutCenter.findViewById(R.id.drama_app_video_center_play);

        seekBar = (SeekBar) ctlLayoutBottom.findViewById(R.id.drama_seek_bar);
        previous = (ImageButton) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_previous);
        play = (PlayPauseView) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_play);
        next = (ImageButton) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_next);
        txtTime = (TextView) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_time);
        series = (TextView) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_series);
        txtDefinition = (TextView) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_definition);
        txtDisplayMode = (TextView) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_display_mode);
        mTvHeadTail = (TextView) ctlLayoutBottom.findViewById(R.id.drama_controller_bottom_jump_head_tail);
        // Head/tail skip choice. Row 1 saves "NO" and any other row saves "YES" under the key
        // "is_jump_head_tail", then updates the label and closes the bar.
        headTailPopupWindow = new HeadTailPopupWindow(context, new DefinitionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 1){
                    Utils.saveSharedSetting(context, null, "is_jump_head_tail", "NO");
                    mTvHeadTail.setText(R.string.play_vod_head_and_tail);
                }else {
                    Utils.saveSharedSetting(context, null, "is_jump_head_tail", "YES");
                    mTvHeadTail.setText(R.string.jump_vod_head_and_tail);
                }
                headTailPopupWindow.dismiss();
                ctlBottomHide();
            }
        });
        // The initial label follows Utils.judgeIsJumpVodHeadAndTail, which onProgressChanged also
        // consults on every poll.
        boolean jumpVodHeadAndTail = Utils.judgeIsJumpVodHeadAndTail(context);
        if (jumpVodHeadAndTail){
            mTvHeadTail.setText(R.string.jump_vod_head_and_tail);
        }else {
            mTvHeadTail.setText(R.string.play_vod_head_and_tail);
        }
    }

    /**
     * Gives the seek bar both a key listener (D-pad scrubbing) and a change listener (iSeekPos and
     * time text), plus focus and click handling for the buttons.
     */
    private void initListener() {
        seekBar.setOnKeyListener(new SeekBarOnKeyListener());
        seekBar.setOnSeekBarChangeListener(new SeekBarOnSeekBarChangeListener());
        seekBar.setOnFocusChangeListener(this);
        previous.setOnFocusChangeListener(this);
        // Play gets its own focus listener that only recolours its icon, replacing the shared
        // listener for this view.
        play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    play.setBtnColor(activityInstance.getResources().getColor(R.color.btn_select_color));
                }else {
                    play.setBtnColor(activityInstance.getResources().getColor(R.color.base_common_white_f4));
                }
            }
        });
        next.setOnFocusChangeListener(this);
        txtDefinition.setOnFocusChangeListener(this);
        txtDisplayMode.setOnFocusChangeListener(this);

        mTvHeadTail.setOnClickListener(this);
        series.setOnClickListener(this);
        previous.setOnClickListener(this);
        play.setOnClickListener(this);
        next.setOnClickListener(this);
        txtDefinition.setOnClickListener(this);
        txtDisplayMode.setOnClickListener(this);
    }

    /**
     * Focusing the display mode, definition or seek bar view restarts the auto-hide timer, but
     * only while the player exists and is not paused; when paused the timer stays cancelled so the
     * bar remains on screen. Previous and next also report here but fall to default.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            switch (v.getId()) {
                case R.id.drama_controller_bottom_display_mode:
                case R.id.drama_controller_bottom_definition:
                case R.id.drama_controller_bottom_play:
                case R.id.drama_seek_bar:
                    cancelHideCtlTimer();

                    if (vrVideoView == null){
                        LogUtil.d(TAG, "vrVideoView is null !");
                        return;
                    }

                    if (vrVideoView.isPause()){
                        LogUtil.d(TAG, "vrVideoView is pause !");
                        return;
                    }

                    startHideCtlTimer();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Cancelling first keeps a single hide timer running; the bar is shown with focus on the seek
     * bar.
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

    private String formatShowTime(long milliseconds) {
        return Utils.formatMillSeconds2HHmmss(milliseconds);
    }

    /**
     * Shows the forward overlay with the jump size formatted as HH:mm:ss.
     */
    @Override
    public void forwardUpdate(long forwardStep) {
        LogUtil.d(TAG, "forwardStep = " + forwardStep);
        query.id(ctlLayoutCenter, R.id.app_video_forward_box).visible();
        query.id(ctlLayoutCenter, R.id.app_video_forward).text(formatShowTime(forwardStep));
    }

    @Override
    public void backwardUpdate(long backwardStep) {
        LogUtil.d(TAG, "backwardStep = " + backwardStep);
        query.id(ctlLayoutCenter, R.id.app_video_backward_box).visible();
        // The step is negated before formatting, so a step passed as -15000 is shown as the time
        // for 15000.
        query.id(ctlLayoutCenter, R.id.app_video_backward).text(formatShowTime(-1L * backwardStep));
    }

    /**
     * Hides the overlay shown by forwardUpdate once the gesture ends.
     */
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
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Enters the paused UI: the hide timer is cancelled, both play/pause views are switched with
     * pause(), and polling stops so the bar freezes at the last position.
     */
    public void setCenterPlay() {
        cancelHideCtlTimer();

        imgPlay.pause();
        imgPlay.setVisibility(View.VISIBLE);

        play.pause();

        uiHandler.removeMessages(UPDATE_MOVIE_TIME);
    }

    /**
     * Enters the playing UI: both play/pause views are switched with play(), polling restarts and
     * the hide timer starts again.
     */
    public void setCenterPause() {
        cancelHideCtlTimer();

        imgPlay.play();
        imgPlay.setVisibility(View.VISIBLE);
        // The centre icon is hidden after 300 ms, so it flashes briefly when playback resumes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imgPlay != null)
                    imgPlay.setVisibility(View.GONE);
            }
        }, 300);

        play.play();

        uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
        startHideCtlTimer();
    }

    public void setCenterVisibility(int visible) {
        ctlLayoutCenter.setVisibility(visible);
    }

    public void setBottomVisibility(int visible) {
        ctlLayoutBottom.setVisibility(visible);
    }

    // VOD or Live
    private void onProgressChanged() {
        // The position is cast to int because the seek bar max is also the duration cast to int.
        seekBar.setProgress((int) curPosition);

        String cur = formatShowTime(curPosition);
        switch (videoType) {
            case 0:// 直播
                txtTime.setText(cur);
                break;
            case 1:// 点播
                txtTime.setText(cur + "/" + durationTime);
                break;
            default:
                break;
        }

        // Skip-to-next logic runs only when head/tail skipping is enabled and the episode has a
        // positive tail time.
        boolean isJumpVodHeadAndTail = Utils.judgeIsJumpVodHeadAndTail(context);
        if (isJumpVodHeadAndTail){//如果跳过片头片尾的话，才能判断接下来逻辑
            int videoTailTime = dramaData.getVideoTailTime();
            if (videoTailTime > 0){//默认片尾不为0的才能跳过片尾播放下一集
                // Utils.judgeIsPlayNext decides from head time, tail time, position and duration
                // whether the tail has been reached.
                boolean isPlayNext = Utils.judgeIsPlayNext(context, dramaData.getVideoHeadTime(), videoTailTime, (int)curPosition, duration);
                if (isPlayNext){
                    boolean canPlayNext = playNext();
                    if (!canPlayNext){//如果不能播放下一集了，则直接播放完成
                        uiHandler.removeMessages(UPDATE_MOVIE_TIME);
                        activityInstance.onAllPlayComplete();
                    }else {
                        Toast.makeText(context, "自动播放下一集", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Past the known duration, playback is reported as finished through
                    // onCompletion.
                    if (curPosition > duration){//如果超过了播放时值，则认为播放结束
                        activityInstance.onCompletion(null);
                    }
                }
            }
        }
    }

    /**
     * --------------------------------------------VOD st----------------------------------------------
     **/

    @Override
    public void playStart() {
        // Focusing the seek bar routes D-pad left/right to SeekBarOnKeyListener from the start.
        seekBar.requestFocusFromTouch();

        initDuration();

        uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);

        ctlLayoutBottom.setVisibility(View.VISIBLE);
        cancelHideCtlTimer();
        startHideCtlTimer();
    }

    /**
     * Reads the new stream's length; with no player the duration is 0, and a zero max also blocks
     * scrubbing in SeekBarOnKeyListener.
     */
    private void initDuration() {
        if (vrVideoView != null) {
            duration = vrVideoView.getDuration();
        } else {
            duration = 0;
        }
        seekBar.setProgress(0);
        // A duration of 5400000 ms gives a bar range of 0 to 5400000 and a total label of
        // 01:30:00.
        seekBar.setMax((int) duration);

        switch (videoType) {
            case 0:// 直播
                durationTime = "00:00:00";
                txtTime.setText("00:00:00");
                break;
            case 1:// 点播
                durationTime = formatShowTime(duration);
                txtTime.setText("00:00:00" + "/" + durationTime);
                break;
            default:
                break;
        }
    }

    /**
     * Stops polling and zeroes the position and duration, so a late poll or switch does not reuse
     * the finished stream's values.
     */
    @Override
    public void playComplete() {
        cancelHideCtlTimer();

        uiHandler.removeMessages(UPDATE_MOVIE_TIME);
        duration = 0;
        curPosition = 0;
    }

    /**
     * Popup buttons open their popup only when the bar is visible and the player exists and is
     * playing; otherwise the hide timer restarts and nothing opens. While a popup is open the hide
     * timer stays cancelled, and each popup listener hides the bar itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drama_controller_bottom_jump_head_tail:
                // The head/tail popup opens without checking visibility or player state.
                headTailPopupWindow.showAtLocation(ctlLayoutBottom, Gravity.RIGHT | Gravity.TOP, 0, 0);
                break;
            case R.id.drama_controller_bottom_series:
                cancelHideCtlTimer();
                if (isVisible()) {
                    if (vrVideoView != null) {
                        if (vrVideoView.isPause()) {
                            startHideCtlTimer();
                            return;
                        }
                    } else {
                        startHideCtlTimer();
                        return;
                    }

                    // Refreshed from dramaData so the popup marks the episode that is actually
                    // playing.
                    dramaLists = getDramaList(dramaData);
                    curPlayNum = getCurPlayNum(dramaData);

                    // movieType 1 passes 2 and movieType 2 passes 3 to SeriesPopupWindow.
                    switch (movieType) {
                        case 1:
                            pwSeries = new SeriesPopupWindow(context, dramaLists, curPlayNum, Integer.parseInt("2"), new SeriesOnItemClickListener());
                            break;
                        case 2:
                            pwSeries = new SeriesPopupWindow(context, dramaLists, curPlayNum, Integer.parseInt("3"), new SeriesOnItemClickListener());
                            break;
                        default:
                            break;
                    }

                    pwSeries.showAtLocation(ctlLayoutBottom, Gravity.RIGHT | Gravity.TOP, 0, 0);
                } else {
                    startHideCtlTimer();
                }
                break;
            case R.id.drama_controller_bottom_definition:
                cancelHideCtlTimer();
                if (isVisible()) {
                    if (vrVideoView != null) {
                        if (vrVideoView.isPause()) {
                            startHideCtlTimer();
                            return;
                        }
                    } else {
                        startHideCtlTimer();
                        return;
                    }

                    definitionLists = getDefinitionList(dramaData);
                    position = getPosition(dramaData);

                    // The list and index are re-read first, because an earlier episode switch may
                    // have changed the definitions and their selection.
                    pwDefinition = new DramaDefinitionPopupWindow(this, context, definitionLists, position, new DramaDefinitionOnItemClickListener());
                    pwDefinition.showAtLocation(ctlLayoutBottom, Gravity.RIGHT | Gravity.TOP, 0, 0);
                } else {
                    startHideCtlTimer();
                }
                break;
            case R.id.drama_controller_bottom_display_mode:
                cancelHideCtlTimer();
                if (isVisible()) {
                    if (vrVideoView != null) {
                        if (vrVideoView.isPause()) {
                            startHideCtlTimer();
                            return;
                        }
                    } else {
                        startHideCtlTimer();
                        return;
                    }

                    pwDisplayMode = new DisplayModePopupWindow(this, context, displayModeLists, displayMode, new DisplayModeOnItemClickListener());
                    pwDisplayMode.showAtLocation(ctlLayoutBottom, Gravity.RIGHT | Gravity.TOP, 0, 0);
                } else {
                    startHideCtlTimer();
                }
                break;
            case R.id.drama_controller_bottom_play:
                cancelHideCtlTimer();
                // Toggling is delegated to the activity, which calls back into setCenterPlay or
                // setCenterPause.
                if (isVisible()) {
                    if (activityInstance != null) {
                        activityInstance.updatePlayOrPause();
                    }
                }
                break;
            case R.id.drama_controller_bottom_previous:
                cancelHideCtlTimer();
                // Index 0 has no previous episode, so the click does nothing and the bar stays
                // shown.
                curPlayNum = getCurPlayNum(dramaData);
                if (curPlayNum == 0) {
                    return;
                }
                dramaPlay(dramaData, curPlayNum - 1);
                ctlBottomHide();
                break;
            case R.id.drama_controller_bottom_next:
                // At the last episode playNext returns false, but the bar is still hidden.
                playNext();
                ctlBottomHide();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when there is no list or the current index is already the last; with 5
     * episodes at index 4, 4 >= 4 stops here. A stored index of -1 plays index 0.
     */
    public boolean playNext() {
        dramaLists = getDramaList(dramaData);
        curPlayNum = getCurPlayNum(dramaData);
        if (dramaLists == null || dramaLists.isEmpty() || curPlayNum >= (dramaLists.size() - 1)) {
            return false;
        }

        dramaPlay(dramaData, curPlayNum + 1);
        return true;
    }

    /**
     * Switches to another episode. The play number is written first so that every getter below
     * reads the new episode; because of that order, an early return leaves dramaData pointing at
     * the new episode without a stream switch.
     */
    public void dramaPlay(DramaData dramaData, int nextCurPlayNum) {
        if (activityInstance == null) {
            LogUtil.d(TAG, "activityInstance is null !");
            return;
        }

        updateCurPlayNum(dramaData, nextCurPlayNum);

        boolean isSuccess = false;
        // Keeps the current definition type when the new episode offers it, otherwise falls back
        // to its highest type. Example: definition 3 and types [2,3,5] select index 1; types [2,5]
        // switch definition to 5 at index 1. -1 from judgeDefinition means neither case succeeds
        // and the switch is abandoned.
        switch (judgeDefinition(dramaData, definition)) {
            case 0:
                int pos = getPositionByDefinition(dramaData, definition);
                if (-1 == pos) {
                    LogUtil.d(TAG, "get position error!");
                    return;
                }
                updatePosition(dramaData, pos);
                isSuccess = true;
                break;
            case 1:
                updateDefinition(dramaData);
                isSuccess = true;
                break;
            default:
                break;
        }

        if (!isSuccess) {
            return;
        }

        Drama drama = getCurDrama(dramaData);
        if (drama == null) {
            LogUtil.d(TAG, "drama is null !");
            return;
        }

        uiHandler.removeMessages(UPDATE_MOVIE_TIME);
        try {
            // Polling is stopped before the switch; the old episode's curPosition is passed as the
            // resume point and reset only after the call.
            activityInstance.switchDrama(drama.getId(), drama.getDefinitions().get(drama.getPosition()).getUrl(), nextCurPlayNum, curPosition);
        } catch (IOError e) {
            LogUtil.e(TAG, "IOError = " + e.toString());
        }

        // Cleared so the next poll and initDuration start from the new stream's values.
        curPosition = 0;
        duration = 0;
        durationTime = "00:00:00";
    }

    /**
     * Enables both buttons, then disables previous at index 0 and next at the last index by
     * getTotalNum(); with a total of 10, index 9 disables next.
     */
    public void judgePreOrNextBtnEnabled(DramaData dramaData, int nextCurPlayNum) {
        previous.setEnabled(true);
        next.setEnabled(true);
        if (nextCurPlayNum == 0) {
            previous.setEnabled(false);
        }

        if (nextCurPlayNum >= (dramaData.getTotalNum() - 1)) {
            next.setEnabled(false);
        }
    }

    /**
     * Maps a label back to its mode number: "全景" 0, "3D" 1, "2D" 2, and -1 for null, empty or any
     * other text.
     */
    private int getDisplayMode(String str) {
        int mode = -1;

        if (str == null || "".equals(str)) {
            return mode;
        }

        if ("全景".equals(str)) {
            mode = 0;
        }
        if ("3D".equals(str)) {
            mode = 1;
        }
        if ("2D".equals(str)) {
            mode = 2;
        }

        return mode;
    }

    /**
     * Applies a display mode chosen in the popup: each valid mode sets displayMode, sends its
     * fixed display/projection pair to the player and notifies the activity.
     */
    private class DisplayModeOnItemClickListener implements DisplayModeAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if (pwDisplayMode != null) {
                DisplayModeAdapter adapter = pwDisplayMode.getAdapter();
                if (adapter != null) {
                    String str = adapter.getItem(position);
                    if (activityInstance != null) {
                        // The label is set from the row text before the mode is validated.
                        txtDisplayMode.setText(str);
                        int tmp = getDisplayMode(str);
                        switch (tmp) {
                            case 0:
                                displayMode = tmp;
                                switchPlayerMode(101, 201);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(0);
                                }
                                break;
                            case 1:
                                displayMode = tmp;
                                switchPlayerMode(102, 209);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(1);
                                }
                                break;
                            case 2:
                                displayMode = tmp;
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

                pwDisplayMode.dismiss();
            }

            ctlBottomHide();
        }
    }

    /**
     * Changes the VR display and projection through the callback; it does nothing without a
     * callback or when both values already match.
     */
    private void switchPlayerMode(int mode, int projction) {
        if (iVrAttrCallBack == null) {
            return;
        }

        int dm = iVrAttrCallBack.getDisplayMode();
        int pm = iVrAttrCallBack.getProjectionMode();

        // Comparing both values avoids resetting the renderer when the same mode is chosen again.
        if (dm == mode && pm == projction) {
            LogUtil.d(TAG, "显示模式无需改变!");
            return;
        }

        iVrAttrCallBack.setDisplayMode(activity, mode);
        iVrAttrCallBack.setProjectionMode(activity, projction);
    }

    /**
     * Index of the first definition whose type equals the requested one, skipping entries of type
     * 4; -1 when there is no match or no list.
     */
    private int getPositionByDefinition(DramaData dramaData, int definition) {
        int ret = -1;

        List<Definition> definitions = getDefinitionList(dramaData);
        if (definitions == null || definitions.isEmpty()) {
            LogUtil.d(TAG, "definitions is null or empty!");
            return ret;
        }

        for (int i = 0; i < definitions.size(); i++) {
            Definition t = definitions.get(i);
            if (4 != t.getType()) {
                if (definition == t.getType()) {
                    ret = i;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Adopts the current episode's highest definition, which updateTopDefinition also stores as
     * its position, then refreshes the label; on -1 the old definition is kept.
     */
    private void updateDefinition(DramaData dramaData) {
        int tmp = updateTopDefinition(dramaData);
        if (-1 == tmp) {
            LogUtil.d(TAG, "无法获取最高清晰度");
            return;
        }
        definition = tmp;

        if (!setTxtDefinition(dramaData, definition)) {
            LogUtil.d(TAG, "设置清晰度Text失败!");
        }
    }

    /**
     * Shows the tag of the first definition of the given type, skipping type 4; with no match the
     * label stays unchanged.
     */
    private boolean setTxtDefinition(DramaData dramaData, int definition) {
        List<Definition> definitions = getDefinitionList(dramaData);
        if (definitions == null || definitions.isEmpty()) {
            LogUtil.d(TAG, "definitions is null or empty!");
            return false;
        }

        for (Definition def : definitions) {
            if (4 != def.getType()) {
                if (definition == def.getType()) {
                    txtDefinition.setText(def.getTag());
                    break;
                }
            }
        }

        // True means only that a definition list exists, not that a tag was found.
        return true;
    }

    /**
     * Scans for the highest type other than 4 and stores its index on the episode as a side
     * effect. Because only a strictly greater type replaces the current one, types [2,5,4,5]
     * return 5 with position 1.
     */
    private int updateTopDefinition(DramaData dramaData) {
        int type = -1;

        Drama drama = getCurDrama(dramaData);
        if (drama == null) {
            LogUtil.d(TAG, "drama is null !");
            return type;
        }
        List<Definition> definitions = getDefinitionList(dramaData);
        if (definitions == null || definitions.isEmpty()) {
            LogUtil.d(TAG, "definitions is null or empty!");
            return type;
        }

        for (int i = 0; i < definitions.size(); i++) {
            Definition def = definitions.get(i);
            // Starting from -1, any type above -1 is taken on the first pass, so an episode whose
            // only entries are type 4 returns -1.
            if (4 != def.getType() && type < def.getType()) {
                type = def.getType();
                drama.setPosition(i);
            }
        }

        return type;
    }

    // 0返回Position, 1返回Top
    private int judgeDefinition(DramaData dramaData, int definition) {
        // Defaults to 1 (use the top definition) and drops to 0 only when the episode offers the
        // requested type.
        int ret = 1;
        if (dramaData == null) {
            LogUtil.d(TAG, "dramaData is null!");
            return -1;
        }

        // Types outside 1 to 5 are rejected with -1 before the list is read.
        if (definition < 1 || definition > 5) {
            LogUtil.d(TAG, "definition is error!");
            return -1;
        }

        List<Definition> definitions = getDefinitionList(dramaData);
        if (definitions == null || definitions.isEmpty()) {
            LogUtil.d(TAG, "definitions list is null or empty!");
            return -1;
        }

        // Unlike getPositionByDefinition, this loop does not skip type 4.
        for (Definition def : definitions) {
            if (definition == def.getType()) {
                ret = 0;
                break;
            }
        }

        return ret;
    }

    /**
     * Switches quality within the current episode. The popup row index is written as the
     * definition index, so the adapter must list definitions in the same order as
     * getDefinitionList.
     */
    private class DramaDefinitionOnItemClickListener implements DramaDefinitionAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if (pwDefinition != null) {
                DramaDefinitionAdapter adapter = pwDefinition.getAdapter();
                if (adapter != null) {
                    Definition definitionTmp = adapter.getItem(position);
                    if (definitionTmp == null) {
                        LogUtil.d(TAG, "definitionTmp  is null!");
                        return;
                    }

                    // Comparing the visible label with the chosen tag avoids restarting the stream
                    // when the current quality is picked again.
                    if (txtDefinition.getText().equals(definitionTmp.getTag())) {
                        LogUtil.d(TAG, "清晰度无需切换");
                    } else {
                        if (activityInstance != null) {
                            txtDefinition.setText(definitionTmp.getTag());
                            definition = definitionTmp.getType();

                            // The position is stored before getCurDefinition reads it back, so def
                            // is the chosen row resolved through dramaData.
                            updatePosition(dramaData, position);
                            Definition def = getCurDefinition(dramaData);
                            if (def != null) {
                                uiHandler.removeMessages(UPDATE_MOVIE_TIME);

                                LogUtil.d(TAG, "playURL = " + def.getUrl());
                                // Polling has already stopped; the activity resumes the new URL at
                                // curPosition, and the cached timing is cleared afterwards for the
                                // new stream.
                                activityInstance.switchDefinition(definition, def.getUrl(), curPosition, true);

                                curPosition = 0;
                                duration = 0;
                                durationTime = "00:00:00";
                            } else {
                                LogUtil.d(TAG, "无法切换清晰度URL！");
                            }
                        }
                    }
                }
            }

            pwDefinition.dismiss();
            ctlBottomHide();
        }
    }

    /**
     * Plays the chosen episode and closes the popup; the bottom bar is not hidden here.
     */
    private class SeriesOnItemClickListener implements SeriesAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if (pwSeries == null) {
                return;
            }

            SeriesAdapter adapter = pwSeries.getAdapter();
            if (adapter != null) {
                dramaPlay(dramaData, position);
            }

            pwSeries.dismiss();
        }
    }


    /**
     * Converts a buffered percentage into seek bar units: a max of 600000 and pos 25 give
     * secondary progress 150000. Exceptions are swallowed.
     */
    public void setSeekBarBufferdProgress(int pos) {
        try {
            seekBar.setSecondaryProgress(seekBar.getMax() * pos / 100);
        } catch (Exception e) {
        }
    }

    /**
     * Last polled position; reset to 0 after stream switches and on completion.
     */
    public long getCurPosition() {
        return curPosition;
    }

    /**
     * Separate from uiHandler so removing the poll messages does not cancel a running scrub.
     */
    private Handler progressHandler = new Handler();
    /**
     * One scrub tick, posted every 100 ms from key press until it commits. A tap still runs eight
     * ticks: four of 1000 ms, then four of 1500 ms after the fifth tick raises the step, moving
     * about 10000 ms in total.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Cleared on every tick and restored only by initProgressData after the seek.
            isCanProgress = false;
            onKeyTime = onKeyTime + 1;
            if (onKeyTime % 5 == 0) { //长按每5次（0.5s）增长一次步数
                step = (int) (step * 1.5);
            }

            // Moves toward the start or the end and clamps, so at progress 500 a left step of 1000
            // lands on 0.
            if (isKeyLeft) {
                if (progress - step >= 0) {
                    progress = progress - step;
                } else {
                    progress = 0L;
                }
            } else {
                if (progress + step <= seekBar.getMax()) {
                    progress = progress + step;
                } else {
                    progress = seekBar.getMax();
                }
            }

            seekBar.setProgress((int) progress);
            txtTime.setText(formatShowTime(progress) + "/" + durationTime);

            if (isProgressEnd && onKeyTime >= MIN_TIME) { // 抬起且长按达到8次（0.8s）后才跳转到新进度
                if (onKeyTime >= MIN_TIME) {
                    if (activityInstance != null) {
                        // iSeekPos has been updated by the change listener through the setProgress
                        // call above, so it holds the scrubbed target for VOD.
                        vrVideoView.seekTo(iSeekPos);
                        activityInstance.play();
                        uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
                        startHideCtlTimer();
                        initProgressData();
                    }
                }
            } else {
                // Keeps ticking while the key is still held or fewer than MIN_TIME ticks have run.
                progressHandler.postDelayed(progressRunnable, 100);

            }
        }
    };

    /**
     * Takes over D-pad left/right on the seek bar. It consumes both keys, so the SeekBar's own key
     * step does not run, and drives progressRunnable instead.
     */
    private class SeekBarOnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) { // 长按
                switch (v.getId()) {
                    case R.id.drama_seek_bar:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:  //LEFT
                            case KeyEvent.KEYCODE_DPAD_RIGHT: //RIGHT
                                // Scrubbing needs a known duration (max > 0), no key already held
                                // and no scrub in progress.
                                if (seekBar.getMax() > 0 && !isKeyDown && isCanProgress) {
                                    uiHandler.removeMessages(UPDATE_MOVIE_TIME);
                                    cancelHideCtlTimer();
                                    // Polling and the hide timer stop first so player updates do
                                    // not overwrite the scrub position and the bar stays visible.
                                    isKeyLeft = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;

                                    if (!isKeyDown) {
                                        progress = seekBar.getProgress();
                                        progressHandler.post(progressRunnable);
                                        isProgressEnd = false;
                                    }

                                    if (activityInstance != null && !isKeyDown) {
                                        activityInstance.pause();
                                    }
                                    isKeyDown = true;
                                }
                                // Returns true even when the press is ignored, so the SeekBar
                                // never handles left/right itself.
                                return true;
                        }
                        break;

                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) { //长按抬起

                switch (v.getId()) {
                    case R.id.drama_seek_bar:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:  //LEFT
                            case KeyEvent.KEYCODE_DPAD_RIGHT: //RIGHT
                                // Release only marks the end; progressRunnable performs the seek
                                // on its next tick once MIN_TIME is reached.
                                if (isKeyDown) {
                                    isProgressEnd = true;
                                    isKeyDown = false;
                                }
                                return true;
                        }
                        break;
                }
            }
            return false;
        }
    }

    /**
     * Receives every progress change, including the setProgress calls made by polling and by
     * progressRunnable.
     */
    private class SeekBarOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (videoType) {
                case 0: // 直播
                    break;

                case 1: // 点播
                    // Only VOD records the seek target and updates the time label; live changes
                    // are ignored.
                    iSeekPos = progress;

                    String cur = formatShowTime(progress);
                    txtTime.setText(cur.toString() + "/" + durationTime);
                    break;

                default:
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
     * --------------------------------------------VOD ed----------------------------------------------
     **/
    private void initProgressData() {
        // Restores the scrub defaults and re-enables new key presses; called once the seek has
        // been sent.
        step = 1000;
        onKeyTime = 0;
        progress = 0L;
        isCanProgress = true;
    }

    /**
     * Removes a pending scrub tick so it cannot touch views or the player after the screen is
     * destroyed.
     */
    public void onDestroy() {
        progressHandler.removeCallbacks(progressRunnable);
    }
}
