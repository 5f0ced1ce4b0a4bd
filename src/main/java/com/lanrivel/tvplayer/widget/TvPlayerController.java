/*
 * Bottom control bar for the 2D player, bound to a DramaData that holds the episode list, the
 * current index and the preferred quality type. setData shows or hides the episode buttons and
 * starts the current episode. Next and previous, the episode popup and the quality popup all go
 * through switchDrama or switchSelect, which update DramaData and the labels and then ask the
 * activity callback to load the new URL. The player pushes progress and state in through
 * updateProgress and setPlayState, and D-pad seeking calls back into it. setmControlerCallActivity
 * must come before setData, or the first episode's URL is never requested.
 */
package com.lanrivel.tvplayer.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrivel.m_base.base.IBasePlayerControler;
import com.lanrivel.tvplayer.bean.Definition;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.tvplayer.constant.PlayState;
import com.lanrivel.tvplayer.controller.IControllerCallActivityImpl;
import com.lanrivel.tvplayer.controller.IControllerCallPlayer;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.DramaDefinitionAdapter;
import com.lanrivel.watchbar.tv.adapter.SeriesAdapter;
import com.lanrivel.watchbar.tv.view.DramaDefinitionPopupWindow;
import com.lanrivel.watchbar.tv.view.SeriesPopupWindow;

import java.util.List;

/**
 * 2D播放器的底部控制层：进度条、时间、下一集、选集、清晰度。
 * 切换剧集或清晰度时通过 onSwitchPlayUrl(url, dramaId, number, definitionType) 交给页面取真实地址播放
 */
public class TvPlayerController extends IBasePlayerControler implements View.OnClickListener {

    /** 进度条左右键每次跳动的毫秒数 */
    private static final int SEEK_STEP = 10000;

    private View bottomLayout;
    private SeekBar seekBar;
    private TextView txtTime;
    private TextView txtNext;
    private TextView txtSeries;
    private TextView txtDefinition;

    /**
     * Receives URL requests and play/pause icon updates. onDestroy clears it.
     */
    private IControllerCallActivityImpl mControlerCallActivity;
    /**
     * The player, set by TvVideoPlayer.setmController. While it is null, key seeking and the
     * OK-key toggle do nothing.
     */
    private IControllerCallPlayer mControllerCallPlayer;
    private DramaData dramaData;
    /**
     * Last state pushed by the player; playOrPauseByKeyEvent reads it to choose between pausing
     * and resuming.
     */
    private int playState = PlayState.IDLE;
    /**
     * Total length in milliseconds from the latest progress update. It stays 0 until playback
     * reports, and the seek key handler ignores keys while it is 0.
     */
    private int duration = 0;

    /**
     * A new popup is built on each click; the reference to the latest one is kept so
     * getPopWindowShowOrHide and hidePopWindow can reach it.
     */
    private SeriesPopupWindow pwSeries;
    private DramaDefinitionPopupWindow pwDefinition;

    public TvPlayerController(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TvPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TvPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TvPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this controller,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.tv_player_controller, this, true);
        bottomLayout = findViewById(R.id.tv_player_controller_bottom);
        seekBar = (SeekBar) findViewById(R.id.tv_player_controller_seek_bar);
        txtTime = (TextView) findViewById(R.id.tv_player_controller_time);
        txtNext = (TextView) findViewById(R.id.tv_player_controller_next);
        txtSeries = (TextView) findViewById(R.id.tv_player_controller_series);
        txtDefinition = (TextView) findViewById(R.id.tv_player_controller_definition);

        txtNext.setOnClickListener(this);
        txtSeries.setOnClickListener(this);
        txtDefinition.setOnClickListener(this);
        // Returning true for left/right consumes the key, so the SeekBar's own key step is
        // replaced by a fixed SEEK_STEP jump that seeks the player at once.
        seekBar.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events are passed on unhandled, and so is every key that arrives before
                // the first progress update or while no player is attached.
                if (event.getAction() != KeyEvent.ACTION_DOWN || duration <= 0 || mControllerCallPlayer == null) {
                    return false;
                }
                int progress = seekBar.getProgress();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Results are clamped to 0..duration: at 5000 a left press gives 0, and with
                    // duration 60000 a right press at 55000 gives 60000.
                    progress = Math.max(0, progress - SEEK_STEP);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    progress = Math.min(duration, progress + SEEK_STEP);
                } else {
                    return false;
                }
                seekBar.setProgress(progress);
                // The player seeks right away and the auto-hide countdown restarts, so the bar
                // stays visible while the user keeps pressing.
                mControllerCallPlayer.onProgressChange(progress, duration);
                mControllerCallPlayer.resetAutoHideController();
                return true;
            }
        });
    }

    /**
     * 传入剧集数据并开始播放当前集
     */
    @Override
    public void setData(Object data) {
        // data must be a DramaData; a null value fails at getMovieType below.
        dramaData = (DramaData) data;
        int movieType = dramaData.getMovieType();
        // movieType 0 hides the next-episode and episode-list buttons; any other value shows both.
        txtNext.setVisibility(movieType == 0 ? View.GONE : View.VISIBLE);
        txtSeries.setVisibility(movieType == 0 ? View.GONE : View.VISIBLE);
        // Starts the stored episode, preferring the quality whose type equals dramaData's current
        // definition type.
        switchDrama(dramaData.getPlayNum());
    }

    @Override
    public void setmControlerCallActivity(Object controlerCallActivity) {
        mControlerCallActivity = (IControllerCallActivityImpl) controlerCallActivity;
    }

    @Override
    public void setmControllerCallPlayer(Object controllerCallPlayer) {
        mControllerCallPlayer = (IControllerCallPlayer) controllerCallPlayer;
    }

    @Override
    public void setPlayState(int what) {
        // The state is stored before the null check, so the OK-key toggle works even without an
        // activity callback. Only PLAY and PAUSE change the activity's icon.
        playState = what;
        if (mControlerCallActivity == null) {
            return;
        }
        if (what == PlayState.PLAY) {
            mControlerCallActivity.onPlayImg();
        } else if (what == PlayState.PAUSE) {
            mControlerCallActivity.onPauseImg();
        }
    }

    @Override
    public void updateProgress(int progress, int currentPosition, int videoTotalTime) {
        duration = videoTotalTime;
        // The seek bar's range is the total duration, so progress, max and SEEK_STEP all share
        // millisecond units.
        seekBar.setMax(videoTotalTime);
        // The buffer percent is scaled to the duration: with a total of 120000 and 50 percent
        // buffered, secondary progress becomes 60000.
        seekBar.setSecondaryProgress(videoTotalTime * progress / 100);
        seekBar.setProgress(currentPosition);
        txtTime.setText(formatPlayTime(currentPosition) + "/" + formatPlayTime(videoTotalTime));
    }

    @Override
    public void seekBarRequestFocus() {
        seekBar.requestFocus();
    }

    /**
     * 确认键暂停/继续；弹窗显示时不处理
     */
    @Override
    public boolean playOrPauseByKeyEvent() {
        // Returning false leaves the key unconsumed; while either popup is showing, the OK key is
        // left to the popup.
        if (mControllerCallPlayer == null || getPopWindowShowOrHide()) {
            return false;
        }
        if (playState == PlayState.PLAY) {
            mControllerCallPlayer.controllerePausePlay();
            return true;
        }
        if (playState == PlayState.PAUSE) {
            mControllerCallPlayer.controllerePlay();
            return true;
        }
        // Any other state, such as idle, preparing, complete or error, is not toggled.
        return false;
    }

    @Override
    public boolean playPreMovie() {
        // Index 0 has no previous episode.
        if (dramaData == null || dramaData.getPlayNum() <= 0) {
            return false;
        }
        return switchDrama(dramaData.getPlayNum() - 1);
    }

    @Override
    public boolean playNextMovie() {
        // The last index, size - 1, has no next episode: with 10 episodes, playNum 9 returns
        // false.
        if (dramaData == null || dramaData.getDramas() == null || dramaData.getPlayNum() >= dramaData.getDramas().size() - 1) {
            return false;
        }
        return switchDrama(dramaData.getPlayNum() + 1);
    }

    /**
     * selectType 0 切换剧集，1 切换清晰度（value 为清晰度在当前集中的位置）
     */
    @Override
    public boolean switchSelect(int selectType, int value) {
        // Every selectType other than 0 is treated as a quality switch.
        if (selectType == 0) {
            return switchDrama(value);
        }
        Drama drama = getCurDrama();
        if (drama == null || drama.getDefinitions() == null || value < 0 || value >= drama.getDefinitions().size()) {
            return false;
        }
        // The position is saved on the episode and the type on DramaData, so later episode
        // switches prefer this same quality.
        drama.setPosition(value);
        Definition definition = drama.getDefinitions().get(value);
        dramaData.setDefinition(definition.getType());
        txtDefinition.setText(definition.getTag());
        // The activity callback must already be set before a quality switch reaches this call.
        mControlerCallActivity.onSwitchPlayUrl(definition.getUrl(), drama.getId(), dramaData.getPlayNum(), definition.getType());
        return true;
    }

    @Override
    public boolean getPopWindowShowOrHide() {
        // True while either popup is showing; the OK-key toggle uses it to leave keys to the
        // popup.
        return (pwSeries != null && pwSeries.isShowing()) || (pwDefinition != null && pwDefinition.isShowing());
    }

    @Override
    public void hidePopWindow() {
        if (pwSeries != null && pwSeries.isShowing()) {
            pwSeries.dismiss();
        }
        if (pwDefinition != null && pwDefinition.isShowing()) {
            pwDefinition.dismiss();
        }
    }

    public void setControlBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Dismisses the popups and drops the activity reference; dramaData and the player reference
     * are kept.
     */
    public void onDestroy() {
        hidePopWindow();
        mControlerCallActivity = null;
    }

    /**
     * Returns null when there is no data or the stored index is out of range, so callers can stop
     * early.
     */
    private Drama getCurDrama() {
        if (dramaData == null || dramaData.getDramas() == null) {
            return null;
        }
        int playNum = dramaData.getPlayNum();
        if (playNum < 0 || playNum >= dramaData.getDramas().size()) {
            return null;
        }
        return dramaData.getDramas().get(playNum);
    }

    /**
     * 播放第number集：优先用与当前清晰度相同的地址，没有则用该集保存的位置
     */
    private boolean switchDrama(int number) {
        // Indices outside 0..size-1 return false before anything is changed.
        if (dramaData == null || dramaData.getDramas() == null || number < 0 || number >= dramaData.getDramas().size()) {
            return false;
        }
        dramaData.setPlayNum(number);
        Drama drama = dramaData.getDramas().get(number);
        List<Definition> definitions = drama.getDefinitions();
        if (definitions == null || definitions.isEmpty()) {
            return false;
        }
        // Starts from the episode's saved position, then uses the first definition whose type
        // equals the preferred one. Example: preferred type 3 with definitions of types 2, 3, 5
        // gives position 1; preferred 5 with types 1, 2 keeps the saved position.
        int position = drama.getPosition();
        for (int i = 0; i < definitions.size(); i++) {
            if (definitions.get(i).getType() == dramaData.getDefinition()) {
                position = i;
                break;
            }
        }
        // A saved position outside the list, for example 4 when there are only 2 definitions,
        // falls back to the first definition.
        if (position < 0 || position >= definitions.size()) {
            position = 0;
        }
        drama.setPosition(position);
        Definition definition = definitions.get(position);
        txtDefinition.setText(definition.getTag());
        txtSeries.setText(drama.getName());
        // The labels update even without an activity callback; only the URL request is skipped.
        if (mControlerCallActivity != null) {
            mControlerCallActivity.onSwitchPlayUrl(definition.getUrl(), drama.getId(), number, definition.getType());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Any click cancels auto-hide so the bar stays up while a popup is open; nothing in this
        // method restarts the countdown.
        if (mControllerCallPlayer != null) {
            mControllerCallPlayer.removeAutoHideController();
        }
        switch (v.getId()) {
            case R.id.tv_player_controller_next:
                playNextMovie();
                break;
            case R.id.tv_player_controller_series:
                if (dramaData == null || dramaData.getDramas() == null) {
                    break;
                }
                // 分期（movieType 2）用列表，其余用宫格
                pwSeries = new SeriesPopupWindow(getContext(), dramaData.getDramas(), dramaData.getPlayNum(),
                        dramaData.getMovieType() == 2 ? 3 : 2, new SeriesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Any tapped index, including the current episode, goes through
                        // switchDrama and reloads.
                        pwSeries.dismiss();
                        switchDrama(position);
                    }
                });
                // Anchored to this view at the top right; each click replaces the previous popup
                // instance.
                pwSeries.showAtLocation(this, Gravity.RIGHT | Gravity.TOP, 0, 0);
                break;
            case R.id.tv_player_controller_definition:
                // final so the anonymous listener can read the episode that was current when the
                // popup opened.
                final Drama drama = getCurDrama();
                if (drama == null || drama.getDefinitions() == null) {
                    break;
                }
                pwDefinition = new DramaDefinitionPopupWindow(null, getContext(), drama.getDefinitions(), drama.getPosition(),
                        new DramaDefinitionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        pwDefinition.dismiss();
                        // Tapping the quality already in use only closes the popup, without
                        // reloading.
                        if (position != drama.getPosition()) {
                            switchSelect(1, position);
                        }
                    }
                });
                pwDefinition.showAtLocation(this, Gravity.RIGHT | Gravity.TOP, 0, 0);
                break;
        }
    }
}
