/*
 * Reads the file path from the intent, configures an EvoVrVideoView, and wires a LocalUiController
 * to the center and bottom layouts before starting prepare. Player events then drive the
 * controller: buffering toggles the loading view, preparation starts play, completion finishes the
 * activity, and an error only shows a toast. Remote keys are handled in dispatchKeyEvent according
 * to whether the controller's panel is visible. Activity lifecycle calls are forwarded to the
 * video view.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.tvplayer.constant.PlayerConstant;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.controller.LocalUiController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 本地视频播放页：播放 LocalPlayURL 指定的文件，默认按全景显示，可切换3D/2D
 */
public class LocalPlayerActivity extends MyBaseActivity implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {

    private EvoVrVideoView vrVideoView;
    private LocalUiController localUiController;
    /**
     * The order of this list sets the index getDisplayMode returns, and the same list instance is
     * passed to the controller.
     */
    private List<String> displayModeList = new ArrayList<>(Arrays.asList("全景", "3D", "2D"));
    /**
     * Starts as the VR mode; updateDisplayMode only stores a new value here and does not touch the
     * view.
     */
    private int displayMode = PlayerConstant.DISPLAY_MODE_VR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_player);
        String path = getIntent().getStringExtra(PlayerConstant.LOCAL_PLAY_URL);

        vrVideoView = (EvoVrVideoView) findViewById(R.id.local_player_video_view);
        vrVideoView.setVRMode(101, 2, 201, false);
        vrVideoView.setVideoStatus(PlayerConstant.VIDEO_TYPE_VOD);
        // The decoder type comes from MyConfigConstant and is fixed before the listeners and data
        // source are set.
        vrVideoView.init(MyConfigConstant.DEFAULT_DECODE_TYPE());
        vrVideoView.setOnPreparedListener(this);
        vrVideoView.setOnCompletionListener(this);
        vrVideoView.setOnInfoListener(this);
        vrVideoView.setOnErrorListener(this);

        localUiController = new LocalUiController(this, this, (RelativeLayout) findViewById(R.id.local_player_center),
                (RelativeLayout) findViewById(R.id.local_player_bottom), vrVideoView, true);
        // Configured as a single VOD with an empty definition list and the three display names.
        localUiController.initVideo(PlayerConstant.VIDEO_TYPE_VOD, displayMode, PlayerConstant.MOVIE_TYPE_SINGLE,
                PlayerConstant.DEFINITION_LG, new ArrayList<String>(), displayModeList);

        // The loading view stays up until onPrepared, onError or a BUFFERING_END info event hides
        // it.
        localUiController.showLoading();
        vrVideoView.setDataSource(path);
        vrVideoView.prepare();
    }

    /**
     * isPause decides the direction. Resuming needs both onResume and recoverStart. setCenterPause
     * follows every resume (as in onPrepared), and setCenterPlay follows every pause (as in
     * onPause).
     */
    public void updatePlayOrPause() {
        if (vrVideoView.isPause()) {
            vrVideoView.onResume();
            vrVideoView.recoverStart();
            localUiController.setCenterPause();
        } else {
            vrVideoView.onPause();
            localUiController.setCenterPlay();
        }
    }

    /**
     * 全景 → 0，3D → 1，2D → 2，其他 -1
     */
    public int getDisplayMode(String name) {
        // indexOf returns -1 for a name not in the list, so callers must handle that value.
        return displayModeList.indexOf(name);
    }

    public void updateDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        localUiController.hideLoading();
        localUiController.playStart();
        localUiController.setCenterPause();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // The controller is told about completion before the activity closes itself.
        localUiController.playComplete();
        Toast.makeText(this, "播放完毕!", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            localUiController.showLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            localUiController.hideLoading();
        }
        // Returning true marks every info code as handled, including the ones that are ignored.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        localUiController.hideLoading();
        // Returns true and keeps the activity open; only the loading view is removed.
        Toast.makeText(this, "播放器发生异常", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up and unmatched cases fall through to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back with the panel showing only hides the panel; with the panel hidden it
                    // reaches the default handling, which leaves the activity.
                    if (localUiController.isVisible()) {
                        localUiController.uiCtlBottomHide();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    // These keys open a hidden panel and are consumed; once the panel is open they
                    // pass on so focus can move inside it.
                    if (!localUiController.isVisible()) {
                        localUiController.uiCtlBottomShow();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Enter toggles playback only while the panel is hidden; otherwise the focused
                    // control receives the key.
                    if (!localUiController.isVisible()) {
                        updatePlayOrPause();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vrVideoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrVideoView.onPause();
        // Keeps the center control consistent with the paused player when the activity goes to the
        // background.
        localUiController.setCenterPlay();
    }

    @Override
    protected void onDestroy() {
        // Clears queued controller messages and the hide timer before the video view is destroyed,
        // so none of them runs against it afterwards.
        localUiController.uiHandler.removeCallbacksAndMessages(null);
        localUiController.cancelHideCtlTimer();
        vrVideoView.onDestroy();
        super.onDestroy();
    }
}
