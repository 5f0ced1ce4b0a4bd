/*
 * Plays a drama on TV. The activity is the ijk IMediaPlayer's prepared, completion, info and error
 * listener, and it also receives focus, click and key events, both activity-wide and per view. It
 * holds an EvoVrVideoView, a DramaUiController, a set of tips widgets and a Banner for QR code
 * bitmaps built from a video id. Every method is declared native and registered through fixHelper
 * in the static block, which then sets TAG.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.common.banner.Banner;
import com.lanrivel.watchbar.tv.controller.DramaUiController;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DramaPlayerActivity extends MyBaseActivity implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener,
        View.OnFocusChangeListener,
        View.OnClickListener, View.OnKeyListener {

    // log
    private static String TAG;

    // Method bodies are supplied at runtime through fixHelper registration
    static {
        // Registration runs before TAG is assigned; both happen once when the class loads, before
        // onCreate can run.
        fixHelper.fixfunc(new int[]{7024, 7025, 7026, 7027, 7028, 7029, 7030, 7031, 7032, 7033, 7034, 7035, 7036, 7037,
                7038, 7039, 7040, 7041, 7042, 7043, 7044, 7045, 7046, 7047, 7048, 7049, 7050, 7051, 7052, 7053, 7054,
                7055, 7056, 7057});
        // TAG is a non-final static set here rather than at its declaration, so it holds the
        // simple class name from class load onward.
        TAG = DramaPlayerActivity.class.getSimpleName();
    }

    /**
     * Each template has a single %s slot for the video id, so formatting with exactly one argument
     * fills it.
     */
    private static final String QRCode_VR = "http://cdn.vodsite.example/play/index.html?videoId=%s";
    private static final String QRCode_2D_3D = "http://cdn.vodsite.example/play/3d.html?videoId=%s";
    // 控制器
    private RelativeLayout dramaPlayerLayout;
    private RelativeLayout dramaPlayerTipsLayout;
    private ImageView tipsImage;
    private TextView txtTipsSeries;
    private TextView txtTipsDisplayMode;
    private TextView txtTipsDefinition;
    private TextView txtTipsTime;
    private ImageButton btnTipsPlay;
    private ImageButton btnTipsNext;
    private ImageButton btnTipsPrevious;
    private SeekBar tipsSeekBar;
    private EvoVrVideoView vrVideoView;
    private DramaUiController dramaUiController;
    //Context
    private Context context;
    private Application application;
    private String isPlayFirst = null;
    // 播放状态
    private int videoType = 0;
    private int movieType = 0;
    private int displayMode = 0;
    private int definition = 0;// 清晰度
    private int evoDisplayMode = 101;
    private int evoProjectionMode = 209;
    private boolean isLoading = false;
    private boolean isPlaying = false;
    private boolean isVR = false;
    private int distanceX = 0;
    private int distanceY = 0;
    // seekBar跳转
    private static final int DISTANCE = 10;
    private long seekPos = 0;
    // 播放器播放数据
    private DramaData dramaData = null;
    private String playUrl = null;
    // QRCode展示
    private Banner qrCodeBanner;
    private TextView qrCodeTxt;
    // 影片id
    private String vodId = null;

    private native void initPlayer();

    private native void initController();

    //播放器tips监听
    private native void initTipsListener();

    private native void initTipsUI();

    private native void bottomControllerShowOrHide();

    private native void startPlayerTips();

    private native void stopPlayerTips();

    /**
     * getQRCodeBitmap returns one bitmap for an id and type, initQRBannerList returns a list for
     * the same pair, and that list type is what startQRCodeBanner accepts.
     */
    private native Bitmap getQRCodeBitmap(String vodID, int type);

    private native List<Bitmap> initQRBannerList(String vodID, int type);

    private native void startQRCodeBanner(List<Bitmap> images);

    private native void rotateVideo(int width, int height);

    /**
     * 描述     初始化播放数据
     */
    private native void initData();

    /**
     * 描述     初始化播放器
     */
    private native void initMediaPlayer();

    /**
     * description: activity 生命周期
     * parameter: Bundle savedInstanceState
     * return: void
     */
    @Override
    protected native void onCreate(@Nullable Bundle savedInstanceState);

    @Override
    protected native void onResume();

    @Override
    protected native void onPause();

    @Override
    protected native void onDestroy();

    // MediaPlayer状态监听
    @Override
    public native void onPrepared(IMediaPlayer mp);

    @Override
    public native void onCompletion(IMediaPlayer mp);

    @Override
    public native boolean onInfo(IMediaPlayer mp, int what, int extra);

    @Override
    public native boolean onError(IMediaPlayer mp, int framework_err, int impl_err);

    //----------画面的大小相关----------
    @Override
    public native void onConfigurationChanged(Configuration newConfig);

    // --------------------遥控器事件处理---------------------------//
    @Override
    public native void onBackPressed();

    @Override
    public native void onFocusChange(View view, boolean isTrue);

    @Override
    public native void onClick(View view);

    /**
     * 描述     重写遥控器按下事件
     *
     * @param keyCode 按键码
     * @param event   事件
     */
    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Activity.dispatchKeyEvent is the entry point for key events before onKeyDown and onKeyUp;
     * because it is overridden, those two only run if this method passes the event on.
     */
    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    @Override
    public native boolean onKeyUp(int keyCode, KeyEvent event);

    public native void updatePlayOrPause();

    public native void updateDisplayMode(int displayMode);

    // 切换清晰度
    public native void switchDefinition(int definition, String playUrl, long seekTime);

    /**
     * Takes the video id and URL together, matching the vodId and playUrl fields.
     */
    public native void switchDrama(String vodId, String playUrl);

    @Override
    public native boolean onKey(View v, int keyCode, KeyEvent event);

    /**
     * Both parameters share names with the fields playUrl and seekPos, so inside the body the bare
     * names refer to the arguments, not the stored values.
     */
    private native void playFilm(String playUrl, long seekPos);



}
