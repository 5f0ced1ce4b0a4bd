/*
 * Plays a video through a VR renderer inside a FrameLayout. init creates a player for the chosen
 * decode type, then builds the VR library on a full-size GLSurfaceView; the library's
 * surface-ready callback hands its render Surface to the player. Playback moves through an
 * internal status field, and each private Pause/Stop/Start/Destroy step checks that field first.
 * onPrepared starts playback by itself. Player events come to this view first and are then passed
 * on to optional outer listeners. Callers must call setVRMode before init, and init before
 * setDataSource and prepare; the inner callback object lets other code read and switch VR modes
 * later.
 */
package com.lanrivel.player.vrlib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.lanrivel.m_base.common.logger.LogUtil;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class EvoVrVideoView extends FrameLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener {
    private final static String TAG = "EvoVrVideoView";
    /**
     * These are the starting VR settings that initVRLibrary passes to the library builder. They
     * take effect only if set through setVRMode before init; later changes are not reapplied.
     */
    private int displayMode = 101;
    private int interactiveMode = 1;
    private int projectionMode = 201;
    private boolean antiDistortion = false;
    /**
     * Only setVideoStatus changes this value. It is separate from mStatus and is reported to
     * outside code through the attribute callback.
     */
    private int videoStatus = -1;
    /**
     * A value of 0 makes isToggleFullScreen return true; 1, 2 or any other value makes it return
     * false.
     */
    private int fullScreenStatus = 0;
    /**
     * initMediaPlayer sets this player, and Destroy releases it and sets it to null. Methods that
     * check for null return a neutral value (false, -1 or null) while it is absent.
     */
    protected IMediaPlayer mPlayer;
    private MDVRLibrary mVRLibrary;
    private GLSurfaceView glSurfaceView;
    /* 外部设置的播放器回调 */
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private int mDecodeType = PlayerConfigConstant.USE_IJKPLAER_HARD_DECODE;
    /**
     * This status is kept in step with the calls made on mPlayer. Each transition calls the player
     * only from the states it lists; for example, Stop calls stop() only from STARTED or PAUSED.
     */
    private int mStatus = STATUS_IDLE;
    private final static int STATUS_IDLE = 0;
    private final static int STATUS_PREPARING = 1;
    private final static int STATUS_PREPARED = 2;
    private final static int STATUS_STARTED = 3;
    private final static int STATUS_PAUSED = 4;
    private final static int STATUS_STOPPED = 5;
    private final static int STATUS_ERROR = 6;
    private boolean isLoop = false;
    /**
     * The VR lifecycle calls use this context, and initVRLibrary and onConfigurationChanged cast
     * it to Activity, so it must be an Activity by the time those run.
     */
    private Context context;

    public EvoVrVideoView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public EvoVrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public EvoVrVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    /**
     * Every constructor adds this full-size GLSurfaceView, so the VR library built later in init
     * already has a view to render into.
     */
    private void initView(Context context) {
        glSurfaceView = new GLSurfaceView(context);
        glSurfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(glSurfaceView);
    }

    /**
     * This only stores the type. It takes effect the next time initMediaPlayer runs, for example
     * from init or stopCallBack, and does not change the current player.
     */
    public void setmDecodeType(int decodeType) {
        mDecodeType = decodeType;
    }


    /**
     * The player must be created before the VR library, because the library's surface callback
     * sets its Surface on mPlayer. The anti-distortion flag from setVRMode can only be applied
     * once the library object has been built.
     */
    public void init(int decodeType) {
        mDecodeType = decodeType;
        initMediaPlayer();
        initVRLibrary();
        iVrAttrCallBack = new IVrAttrCallback();
        /* 畸变校正 */
        if (mVRLibrary != null) {
            mVRLibrary.setAntiDistortionEnabled(antiDistortion);
        }
    }

    /**
     * @apiNote 设置vr模式
     * @param displayMode
     * @param interactiveMode
     * @param projectionMode
     * @param antiDistortion
     * 注意要在 init 之前调用这个方法
     */
    public void setVRMode(int displayMode, int interactiveMode, int projectionMode, boolean antiDistortion) {
        this.displayMode = displayMode;
        this.interactiveMode = interactiveMode;
        this.projectionMode = projectionMode;
        this.antiDistortion = antiDistortion;
    }

    /**
     * The host pause goes to the VR library first, then playback is paused. Pause does nothing
     * unless the player is playing and the status is STARTED.
     */
    public void onPause() {
        if (mVRLibrary != null) {
            mVRLibrary.onPause(context);
        }
        Pause();
    }

    /**
     * stop
     */
    public void onStop() {
        Stop();
    }

    /**
     * Only the VR library resumes here. Playback stays paused until recoverStart or the callback's
     * resume is called.
     */
    public void onResume() {
        if (mVRLibrary != null) {
            mVRLibrary.onResume(context);
        }
    }

    /**
     * 外部销毁 播放器
     */
    public void onDestroy() {
        // Stop runs before Destroy so that a started or paused player is stopped before it is
        // released. Setting the library to null makes the callback's mode setters return false and
        // its getters return -1 afterwards.
        Stop();
        Destroy();
        if (mVRLibrary != null) {
            mVRLibrary.onDestroy();
            mVRLibrary = null;
        }
    }

    private void initMediaPlayer() {
        // The status is reset before the new player is created, so prepare accepts the new
        // instance.
        mStatus = STATUS_IDLE;
        /* 创建player */
        switch (mDecodeType) {
            case PlayerConfigConstant.USE_IJKPLAER_HARD_DECODE:
            case PlayerConfigConstant.USE_IJKPLAER_SOFT_DECODE:
                mPlayer = new IjkMediaPlayer();
                break;
            case PlayerConfigConstant.USE_ANDROID_PLAYER_DECODE:
                /**
                 *    android 原生的player 这里不需要做特殊操作
                 */
                mPlayer = new AndroidMediaPlayer();
                break;
            default:
                mPlayer = new IjkMediaPlayer();
                break;
        }
        /* 设置播放器回调参数 */
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        /* 设置硬解码选项 */
        if (mDecodeType != PlayerConfigConstant.USE_ANDROID_PLAYER_DECODE) {
            enableHardwareDecoding();
        }
    }

    private void enableHardwareDecoding() {
        if (mPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mPlayer;
            if (mDecodeType == PlayerConfigConstant.USE_IJKPLAER_HARD_DECODE) {
                // The mediacodec option is 1 for MediaCodec hardware decoding and 0 for software
                // decoding.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            } else if (mDecodeType == PlayerConfigConstant.USE_IJKPLAER_SOFT_DECODE) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            }
            // The options below are set for every ijk decode type, hardware or software.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        }
    }

    /**
     * Throws if init has not created a player yet; an IOException is logged, reported to the error
     * listener, and prepare will not be attempted.
     */
    public void setDataSource(String path) {
        // After a failure the status stays ERROR until initMediaPlayer resets it to IDLE, either
        // through init or through stopCallBack.
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            LogUtil.e("TAG", e.getMessage());
            mStatus = STATUS_ERROR;
            onError(mPlayer, IMediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    /**
     * Failures are handled the same way as in the path overload.
     */
    public void setDataSource(Context context, Uri uri) {
        try {
            mPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            LogUtil.e("TAG", e.getMessage());
            mStatus = STATUS_ERROR;
            onError(mPlayer, IMediaPlayer.MEDIA_ERROR_IO, 0);
        }

    }

    public String getDataSource(){
        return mPlayer != null ? mPlayer.getDataSource() : null;
    }

    /**
     * Returns -1 as a marker when there is no player, for example after onDestroy; getDuration
     * does the same.
     */
    public long getCurPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : -1;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : -1;
    }

    public boolean isPlaying(){
        return mPlayer.isPlaying();
    }

    /**
     * This reflects only this view's status, so it is true after Pause and false again after a
     * later Stop.
     */
    public boolean isPause(){
        return mStatus == STATUS_PAUSED;
    }

    /**
     * True means the seek was handed to the player, not that it has finished. False is returned
     * only when there is no player.
     */
    public boolean seekTo(long msec) {
        if (null == mPlayer) {
            return false;
        }
        mPlayer.seekTo(msec);
        return true;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getFullScreenStatus() {
        return fullScreenStatus;
    }

    public void setFullScreenStatus(int fullScreenStatus) {
        this.fullScreenStatus = fullScreenStatus;
    }

    /**
     * This does nothing before init has built the VR library, so the controller must be bound
     * after init.
     */
    public void BindController(IBaseUiController iBaseUiController){
        if(mVRLibrary != null){
            mVRLibrary.BindController(iBaseUiController);
        }
    }

    /**
     * 外部先调初始化MediaPlayer 然后prepare 完成之后系统自动调onPreparedListener
     */
    public void prepare() {
        // Only IDLE or STOPPED start an asynchronous prepare. Calls in any other state are
        // ignored, and completion arrives in onPrepared.
        if (null == mPlayer) {
            return;
        }
        if (mStatus == STATUS_IDLE || mStatus == STATUS_STOPPED) {
            mPlayer.prepareAsync();
            mStatus = STATUS_PREPARING;
        }
    }

    /**
     * 解码器回调 防止异常
     */
    public void stopCallBack() {
        // The player is paused, stopped and released, then a new one is built from the current
        // mDecodeType. The new player has no data source, so callers must set one and call prepare
        // again.
        Pause();
        Stop();
        Destroy();
        /* 同步一下 mDecodeType */
        initMediaPlayer();
    }

    /**
     * 继续播放
     */
    public void recoverStart() {
        // Playback resumes only from PREPARED or PAUSED; in any other state this call does
        // nothing.
        Start();
    }

    private void Pause() {
        if (null == mPlayer) {
            return;
        }
        // Both checks must pass. If the player reports that it is not playing, the status stays
        // STARTED.
        if (mPlayer.isPlaying() && mStatus == STATUS_STARTED) {
            mPlayer.pause();
            mStatus = STATUS_PAUSED;
        }
    }

    private void Stop() {
        if (null == mPlayer) {
            return;
        }
        // A player in PREPARING or PREPARED is not stopped here, but Destroy still releases it.
        if (mStatus == STATUS_STARTED || mStatus == STATUS_PAUSED) {
            mPlayer.stop();
            mStatus = STATUS_STOPPED;
        }
    }

    private void Destroy() {
        if (null != mPlayer) {
            // The Surface is detached before release, so the released player no longer holds the
            // VR library's Surface.
            mPlayer.setSurface(null);
            mPlayer.release();
        }
        // The field is set to null even if it already was, so every null check above treats the
        // view as destroyed.
        mPlayer = null;
    }

    private void Start() {
        if (mPlayer == null) {
            return;
        }
        if (mStatus == STATUS_PREPARED || mStatus == STATUS_PAUSED) {
            mPlayer.start();
            mStatus = STATUS_STARTED;
        }
    }

    private void initVRLibrary() {
        // Builds the library in video mode on glSurfaceView with the modes from setVRMode, with
        // pinch zoom on and barrel distortion off by default. The cast requires context to be an
        // Activity.
        mVRLibrary = MDVRLibrary.with((Activity) context)
                .displayMode(displayMode)
                .interactiveMode(interactiveMode)
                .projectionMode(projectionMode)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    /**
                     * setSurface
                     * @param surface
                     */
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // This runs when the library's render surface is ready. The surface is
                        // given to whichever player mPlayer holds at that moment.
                        mPlayer.setSurface(surface);
                    }
                })
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int mode) {
                        String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
                    }
                })
                .pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f)) //配置双指缩放
                .pinchEnabled(true) //开启双指缩放功能
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        // Every director this factory creates starts at the same initial pitch.
                        return MD360Director.builder().setPitch(-90).build();  //设置初始俯仰角
                    }
                }).barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f)) //默认关闭畸变功能，缩放0.95倍
                .build(glSurfaceView);
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Buffering progress is only passed on; it does not change mStatus.
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(iMediaPlayer, percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(iMediaPlayer);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // The outer listener's return value is ignored, and no case in the switch acts, so mStatus
        // is left unchanged. Returning true tells the player that the error has been handled.
        if (onErrorListener != null) {
            onErrorListener.onError(iMediaPlayer, what, extra);
        }
        switch (what) {
            case 1:
                break;
            case 100:
                break;
            case 200:
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        // As in onError, this only passes the event on, no case acts, and true is returned.
        if (onInfoListener != null) {
            onInfoListener.onInfo(iMediaPlayer, what, i1);
        }
        switch (what) {
            case 900:
                break;
            case 901:
                break;
            case 902:
                break;
            case 10001:
                break;
            case -10000:
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        try {
            if (null != mVRLibrary) {
                // The VR library is notified and looping is applied before playback begins.
                mVRLibrary.notifyPlayerChanged();
            }
            if (null != iMediaPlayer) {
                iMediaPlayer.setLooping(isLoop);
            }
            /* prepared 成功 */
            mStatus = STATUS_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(iMediaPlayer);
            }
            /* 直接开始播放 */
            Start();
        } catch (Exception e) {
            LogUtil.e("TAG", e.getMessage());
        }
    }

    /**
     * onPrepared reads this flag, so it must be set before prepare completes for it to affect the
     * current item.
     */
    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    /**
     * Passes an orientation change to the VR library; init must have run first.
     */
    public void onConfigurationChanged() {
        mVRLibrary.onOrientationChanged((Activity) context);
    }

    /**
     * Each setter replaces the previous listener, and null turns off forwarding for that event.
     * The listener runs after this view has updated its own state.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    /**
     * init creates this object, so it is null until init has run.
     */
    private IVrAttrCallBack iVrAttrCallBack;

    public IVrAttrCallBack getIVrAttrCallBack() {
        return iVrAttrCallBack;
    }

    /**
     * 这个方法请放在 手势处理的 handleDrag方法里面
     *
     * @param distanceX
     * @param distanceY
     */
    public void handleDrag(int distanceX, int distanceY) {
        // Drag distances go straight to the library's interactive mode manager, which exists only
        // once init has built the library.
        mVRLibrary.mInteractiveModeManager.handleDrag(distanceX, distanceY);
    }

    /**
     * Gives outside code access to this view's VR modes and playback. The mode setters return
     * false and the getters return -1 while there is no library, for example after onDestroy.
     */
    private class IVrAttrCallback implements IVrAttrCallBack {
        @Override
        public boolean getAntiDistortion() {
            return mVRLibrary.isAntiDistortionEnabled();
        }

        @Override
        public boolean setAntiDistortion(boolean enable) {
            if (mVRLibrary == null) {
                return false;
            }
            mVRLibrary.setAntiDistortionEnabled(enable);
            return true;
        }

        @Override
        public int getDisplayMode() {
            return mVRLibrary != null ? mVRLibrary.getDisplayMode() : -1;
        }

        @Override
        public boolean setDisplayMode(Activity activity, int displayMode) {
            if (mVRLibrary == null) {
                return false;
            }
            // Switching modes needs an Activity, which the caller supplies instead of the stored
            // context.
            mVRLibrary.switchDisplayMode(activity, displayMode);
            return true;
        }

        @Override
        public int getInteractiveMode() {
            return mVRLibrary != null ? mVRLibrary.getInteractiveMode() : -1;
        }

        @Override
        public boolean setInteractiveMode(Activity activity, int interactiveMode) {
            if (mVRLibrary == null) {
                return false;
            }
            mVRLibrary.switchInteractiveMode(activity, interactiveMode);
            return true;
        }

        @Override
        public int getProjectionMode() {
            return mVRLibrary != null ? mVRLibrary.getProjectionMode() : -1;
        }

        @Override
        public boolean setProjectionMode(Activity activity, int projectionMode) {
            if (mVRLibrary == null) {
                return false;
            }
            mVRLibrary.switchProjectionMode(activity, projectionMode);
            return true;
        }

        @Override
        public int getVideoStatus() {
            // Returns the outer view's videoStatus, not the internal mStatus.
            return videoStatus;
        }

        @Override
        public boolean isPlaying() {
            return mPlayer.isPlaying();
        }

        @Override
        public void resume() {
            // Goes through recoverStart, so playback resumes only from PREPARED or PAUSED.
            recoverStart();
        }

        @Override
        public void pause() {
            Pause();
        }

        @Override
        public boolean isToggleFullScreen() {
            switch (fullScreenStatus) {
                case 0:
                    return true;
                case 1:
                case 2:
                default:
                    return false;
            }
        }
    }








}
