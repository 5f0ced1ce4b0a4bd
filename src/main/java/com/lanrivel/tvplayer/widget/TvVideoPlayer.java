/*
 * Video view that owns one media player at a time, drawn into a SurfaceView, with a centred
 * loading image on top. loadAndStartVideo releases any previous player, builds a new one and
 * prepares the URL asynchronously. onPrepared then starts playback, the one-second progress loop
 * and the controller's auto-hide. One Handler drives both the progress loop and hiding the
 * controller after five seconds. State and progress are pushed to the attached TvPlayerController,
 * and the host's lifecycle calls pause, resume and release the player.
 */
package com.lanrivel.tvplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrivel.player.vrlib.PlayerConfigConstant;
import com.lanrivel.tvplayer.constant.PlayState;
import com.lanrivel.tvplayer.controller.IControllerCallPlayer;
import com.lanrivel.tvplayer.controller.IPlayerCallActivity;
import com.lanrivel.tvplayer.controller.IPlayerImpl;
import com.lanrivel.tvplayer.util.DebugLog;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 2D播放器：SurfaceView + ijk播放器，加载/播放/完成/错误通过 IPlayerImpl 通知页面，
 * 准备完成通过 IPlayerCallActivity 通知页面，进度与播放状态交给 TvPlayerController 显示
 */
public class TvVideoPlayer extends RelativeLayout implements IControllerCallPlayer,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = TvVideoPlayer.class.getSimpleName();
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_AUTO_HIDE_BARS = 2;
    /**
     * Milliseconds the controller stays visible before the hide message fires.
     */
    private static final long TIME_AUTO_HIDE_BARS_DELAY = 5000;

    private SurfaceView mVv;
    private ImageView mIvLoading;
    private IMediaPlayer mPlayer;
    private TvPlayerController mController;
    private IPlayerImpl mPlayerImpl;
    private IPlayerCallActivity iPlayerCallActivity;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Milliseconds at the last progress tick, seek, stop or destroy. It is -1 until one of those
     * happens and is reset to 0 when playback ends on its own.
     */
    private long mLastPlayingPos = -1;
    private int mCurrentPlayState = PlayState.IDLE;
    private int mBufferPercent = 0;
    /**
     * When true, reaching the end restarts from 0 instead of reporting completion.
     */
    private boolean isLoop = false;
    /**
     * Set only in onPrepared and cleared whenever a player is created or released. It guards every
     * call that needs a prepared player: seek, pause, start and position reads.
     */
    private boolean isPrepared = false;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates it,
     * so these messages run on the thread that constructed the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    updateProgress();
                    // Reschedules itself every 1000 ms; the loop continues until stopUpdateTimer
                    // removes the pending message.
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    break;
                case MSG_AUTO_HIDE_BARS:
                    animateShowOrHideBars(false);
                    break;
            }
        }
    };

    public TvVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public TvVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TvVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mVv = new SurfaceView(context);
        LayoutParams vvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mVv, vvParams);
        // The surface may appear before or after the player exists; whichever comes second
        // attaches it, either here or in createPlayer.
        mVv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mPlayer != null) {
                    mPlayer.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mPlayer != null) {
                    // Detaches the destroyed surface so the player no longer renders into it;
                    // surfaceCreated attaches the new one later.
                    mPlayer.setSurface(null);
                }
            }
        });

        mIvLoading = new ImageView(context);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        // Hidden until a load or buffering starts; setIconLoading supplies its image.
        mIvLoading.setVisibility(View.GONE);
        addView(mIvLoading, loadingParams);
    }

    public SurfaceView getmVv() {
        return mVv;
    }

    public void setmController(TvPlayerController controller) {
        mController = controller;
        // Sets the back-reference so the controller's keys and buttons can drive this player.
        mController.setmControllerCallPlayer(this);
    }

    public TvPlayerController getmController() {
        return mController;
    }

    public void setIconLoading(int resId) {
        mIvLoading.setImageResource(resId);
    }

    public void setPlayerController(IPlayerImpl playerImpl) {
        mPlayerImpl = playerImpl;
    }

    public void setiPlayerCallActivity(IPlayerCallActivity iPlayerCallActivity) {
        this.iPlayerCallActivity = iPlayerCallActivity;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public long getmLastPlayingPos() {
        return mLastPlayingPos;
    }

    /**
     * 加载并播放，url为空时按网络错误处理
     */
    public void loadAndStartVideo(Activity activity, String url) {
        // A null or empty URL reports a network error and leaves the current player untouched.
        if (url == null || url.length() == 0) {
            if (mPlayerImpl != null) {
                mPlayerImpl.onNetWorkError();
            }
            return;
        }
        // The previous player is released first, so only one instance decodes at a time and the
        // prepared flag starts cleared.
        releasePlayer();
        createPlayer();
        showLoading(true);
        if (mPlayerImpl != null) {
            mPlayerImpl.beginToLoad();
        }
        try {
            mPlayer.setDataSource(url);
            // Preparation is asynchronous; playback starts in onPrepared, not here.
            mPlayer.prepareAsync();
            updatePlayState(PlayState.PREPARE);
        } catch (IOException e) {
            DebugLog.e(TAG, e.getMessage());
            // A failed setDataSource takes the same path as a player error: the loading image is
            // hidden, the state becomes ERROR and onError is reported.
            onError(mPlayer, 0, 0);
        }
    }

    private void createPlayer() {
        // The decoder comes from configuration: the platform-backed AndroidMediaPlayer for that
        // setting, IjkMediaPlayer for any other value.
        if (MyConfigConstant.DEFAULT_DECODE_TYPE() == PlayerConfigConstant.USE_ANDROID_PLAYER_DECODE) {
            mPlayer = new AndroidMediaPlayer();
        } else {
            mPlayer = new IjkMediaPlayer();
        }
        isPrepared = false;
        mBufferPercent = 0;
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        // Attaches the surface now if it already exists; otherwise surfaceCreated attaches it
        // later.
        if (mSurfaceHolder != null) {
            mPlayer.setSurface(mSurfaceHolder.getSurface());
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // The surface is detached before release, then the reference is cleared so later calls
            // see no player.
            mPlayer.setSurface(null);
            mPlayer.release();
            mPlayer = null;
        }
        isPrepared = false;
    }

    private void showLoading(boolean show) {
        mIvLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Marked prepared before the timer starts, because startUpdateTimer sends the first tick
        // at once and updateProgress needs this flag.
        isPrepared = true;
        showLoading(false);
        mPlayer.start();
        updatePlayState(PlayState.PLAY);
        startUpdateTimer();
        if (mPlayerImpl != null) {
            mPlayerImpl.beginToPlay();
        }
        if (iPlayerCallActivity != null) {
            iPlayerCallActivity.onPrepared(mPlayer.getDuration());
        }
        // Shows the controller, then schedules it to hide after five seconds.
        animateShowOrHideBars(true);
        sendAutoHideBarsMsg();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Looping restarts from 0 with no state change and no callbacks to the page.
        if (isLoop) {
            mPlayer.seekTo(0);
            mPlayer.start();
            return;
        }
        stopUpdateTimer();
        // Playback ended on its own, so the saved position goes back to the start.
        mLastPlayingPos = 0;
        updatePlayState(PlayState.COMPLETE);
        if (mPlayerImpl != null) {
            mPlayerImpl.onComplete();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading(true);
                if (mPlayerImpl != null) {
                    mPlayerImpl.beginToLoad();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                showLoading(false);
                if (mPlayerImpl != null) {
                    mPlayerImpl.beginToPlay();
                }
                break;
        }
        // Every info code is reported as handled, including those not listed.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        DebugLog.e(TAG, "onError what=" + what + " extra=" + extra);
        showLoading(false);
        stopUpdateTimer();
        updatePlayState(PlayState.ERROR);
        if (mPlayerImpl != null) {
            mPlayerImpl.onError();
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Only stored here; it appears on the next progress tick as the seek bar's secondary
        // progress.
        mBufferPercent = percent;
    }

    public void updatePlayState(int state) {
        mCurrentPlayState = state;
        if (mController != null) {
            mController.setPlayState(state);
        }
    }

    private void startUpdateTimer() {
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    public void stopUpdateTimer() {
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    private void updateProgress() {
        // Position and duration are read only from a prepared player.
        if (mPlayer == null || !isPrepared) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        mLastPlayingPos = position;
        if (mController != null) {
            // Values are passed to the controller as int milliseconds.
            mController.updateProgress(mBufferPercent, (int) position, (int) duration);
        }
    }

    public void seek(int position) {
        if (mPlayer != null && isPrepared) {
            // Records the target at once, so getmLastPlayingPos reflects a seek before the next
            // tick.
            mPlayer.seekTo(position);
            mLastPlayingPos = position;
        }
    }

    /**
     * 停止播放，保留最后的播放位置
     */
    public void stopPlay() {
        stopUpdateTimer();
        if (mPlayer != null && isPrepared) {
            // The position is captured before stop, because release follows and no player remains
            // afterwards.
            mLastPlayingPos = mPlayer.getCurrentPosition();
            mPlayer.stop();
        }
        releasePlayer();
        updatePlayState(PlayState.STOP);
    }

    /**
     * 切换地址前停止旧播放器的回调
     */
    public void stopCallBack() {
        // Removes the listeners so events from the old player no longer reach this view; the
        // player itself stays alive until the next load releases it.
        stopUpdateTimer();
        if (mPlayer != null) {
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnCompletionListener(null);
            mPlayer.setOnInfoListener(null);
            mPlayer.setOnErrorListener(null);
            mPlayer.setOnBufferingUpdateListener(null);
        }
    }

    public boolean isShowController() {
        return mController != null && mController.getVisibility() == View.VISIBLE;
    }

    public void animateShowOrHideBars(boolean show) {
        // Any pending hide is cancelled first; callers that want a new countdown follow with
        // sendAutoHideBarsMsg, as onPrepared does.
        mHandler.removeMessages(MSG_AUTO_HIDE_BARS);
        if (mController != null) {
            mController.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                // The seek bar gets focus so D-pad left and right seek at once.
                mController.seekBarRequestFocus();
            } else {
                // Hiding the bar also closes any open popup.
                mController.hidePopWindow();
            }
        }
    }

    public void sendAutoHideBarsMsg() {
        // Removing before sending keeps at most one hide pending, so each call restarts the full
        // five-second countdown.
        mHandler.removeMessages(MSG_AUTO_HIDE_BARS);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_BARS, TIME_AUTO_HIDE_BARS_DELAY);
    }

    public void onHostResume() {
        // Resumes only a prepared player this view had paused, not one that is idle, loading or in
        // error.
        if (mPlayer != null && isPrepared && mCurrentPlayState == PlayState.PAUSE) {
            controllerePlay();
        }
    }

    public void onHostPause() {
        if (mPlayer != null && isPrepared && mPlayer.isPlaying()) {
            controllerePausePlay();
        }
    }

    public void onHostDestroy() {
        // Drops both the progress loop and any pending hide before the player is released.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null && isPrepared) {
            mLastPlayingPos = mPlayer.getCurrentPosition();
        }
        releasePlayer();
    }

    @Override
    public void switchPlayUrl(String url) {
        // The context is cast to Activity, so this view must be hosted directly in an Activity.
        loadAndStartVideo((Activity) getContext(), url);
    }

    @Override
    public void controllerePausePlay() {
        if (mPlayer != null && isPrepared) {
            mPlayer.pause();
            stopUpdateTimer();
            updatePlayState(PlayState.PAUSE);
            // Pausing cancels auto-hide, so a visible controller stays up while paused;
            // controllerePlay schedules it again.
            mHandler.removeMessages(MSG_AUTO_HIDE_BARS);
        }
    }

    @Override
    public void controllerePlay() {
        if (mPlayer != null && isPrepared) {
            mPlayer.start();
            startUpdateTimer();
            updatePlayState(PlayState.PLAY);
            sendAutoHideBarsMsg();
        }
    }

    @Override
    public void removeAutoHideController() {
        mHandler.removeMessages(MSG_AUTO_HIDE_BARS);
    }

    @Override
    public void resetAutoHideController() {
        sendAutoHideBarsMsg();
    }

    @Override
    public void onPlayTurn() {
    }

    @Override
    public void onProgressChange(int progress, int duration) {
        // Only progress is used; the player's own duration governs the seek.
        seek(progress);
    }
}
