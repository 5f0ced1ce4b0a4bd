/*
 * Plays one episode of a DramaData passed in the intent inside an EvoVrVideoView, with
 * SignalUiController showing loading, play/pause and the bottom menus. onCreate picks the episode
 * at playNum and builds the list of definition tags for the controller. It then starts playback
 * through switchDefinition at position 0. Player callbacks drive the controller's loading and play
 * states. dispatchKeyEvent routes remote keys either to the controller or to play/pause. The
 * static instance is set in onCreate and cleared in onDestroy, so getInstance returns null once
 * the page is gone.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.tvplayer.bean.Definition;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.controller.SignalUiController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 信号源播放页：播放 DRAMA_DATA 第 playNum 集，按该集的清晰度列表切换清晰度；
 * SignalUiController 在构造时通过 getInstance() 取得本页面
 */
public class SignalPlayerActivity extends MyBaseActivity implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {

    /**
     * The current page, set at the start of onCreate and reset to null in onDestroy. Only one live
     * page is tracked.
     */
    private static SignalPlayerActivity instance;

    private EvoVrVideoView vrVideoView;
    private SignalUiController signalUiController;
    /**
     * Definitions of the playing episode. getDefinition and switchDefinition both search this
     * list, and switchDefinition needs at least one entry because it starts from index 0.
     */
    private List<Definition> definitions;
    /**
     * Display-mode names. getDisplayMode returns a name's index in this list, or -1 when the name
     * is absent.
     */
    private List<String> displayModeList = new ArrayList<>(Arrays.asList("全景", "3D", "2D"));
    /**
     * Position to seek to once the player is prepared. Zero means play from the beginning.
     */
    private long seekPos = 0;

    public static SignalPlayerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, so getInstance returns this page for the rest of
        // onCreate.
        instance = this;
        setContentView(R.layout.activity_signal_player);
        DramaData dramaData = (DramaData) getIntent().getSerializableExtra("DRAMA_DATA");
        // The intent must carry DRAMA_DATA, and playNum must be a valid index into its dramas,
        // otherwise this line throws.
        definitions = dramaData.getDramas().get(dramaData.getPlayNum()).getDefinitions();

        vrVideoView = (EvoVrVideoView) findViewById(R.id.signal_player_video_view);
        vrVideoView.setVRMode(101, 2, 201, false);
        vrVideoView.setVideoStatus(dramaData.getVideoType());
        vrVideoView.init(MyConfigConstant.DEFAULT_DECODE_TYPE());
        vrVideoView.setOnPreparedListener(this);
        vrVideoView.setOnCompletionListener(this);
        vrVideoView.setOnInfoListener(this);
        vrVideoView.setOnErrorListener(this);

        signalUiController = new SignalUiController(this, (RelativeLayout) findViewById(R.id.signal_player_center),
                (RelativeLayout) findViewById(R.id.signal_player_bottom), vrVideoView, true);
        List<String> definitionList = new ArrayList<>();
        for (Definition definition : definitions) {
            definitionList.add(definition.getTag());
        }
        // 控制器的清晰度标签为 0 超清、1 高清、2 标清；高于高清的（4K、蓝光）算超清
        int type = dramaData.getDefinition();
        // Worked mapping: a stored definition of 2 passes 1, a stored 1 passes 2, and 0 or any
        // other value passes 0.
        signalUiController.initVideo(dramaData.getVideoType(), dramaData.getDisplayMode(), dramaData.getMovieType(),
                type == 2 ? 1 : type == 1 ? 2 : 0, definitionList, displayModeList);

        // Starts from position 0 with the stored definition. If no definition has that type, the
        // first one's URL is used.
        switchDefinition(dramaData.getDefinition(), 0);
    }

    public void updatePlayOrPause() {
        if (vrVideoView.isPause()) {
            // Resuming calls both onResume and recoverStart on the view, then switches the center
            // icon to pause.
            vrVideoView.onResume();
            vrVideoView.recoverStart();
            signalUiController.setCenterPause();
        } else {
            vrVideoView.onPause();
            signalUiController.setCenterPlay();
        }
    }

    /**
     * 清晰度名称 → 类型，没有该名称时返回 -1
     */
    public int getDefinition(String tag) {
        // Linear search in which the first definition whose tag equals the given name decides the
        // result.
        for (Definition definition : definitions) {
            if (definition.getTag().equals(tag)) {
                return definition.getType();
            }
        }
        return -1;
    }

    /**
     * 播放该清晰度的地址并回到 curPosition；没有该清晰度时播放第一个
     */
    public void switchDefinition(int definitionType, long curPosition) {
        // Defaults to the first definition, so an unknown type such as -1 from getDefinition still
        // plays something.
        String url = definitions.get(0).getUrl();
        for (Definition definition : definitions) {
            if (definition.getType() == definitionType) {
                url = definition.getUrl();
                break;
            }
        }
        // Stored for onPrepared, which seeks there once the new source is ready.
        seekPos = curPosition;
        signalUiController.showLoading();
        // The current playback is stopped before the new source is set and prepared, and
        // onPrepared then hides the loading indicator.
        vrVideoView.stopCallBack();
        vrVideoView.setDataSource(url);
        vrVideoView.prepare();
    }

    public int getDisplayMode(String name) {
        return displayModeList.indexOf(name);
    }

    public void updateDisplayMode(int displayMode) {
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        signalUiController.hideLoading();
        signalUiController.playStart();
        signalUiController.setCenterPause();
        // Only positive positions seek, so the first call from onCreate with 0 plays from the
        // start.
        if (seekPos > 0) {
            vrVideoView.seekTo(seekPos);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        signalUiController.playComplete();
        Toast.makeText(this, "播放完毕!", Toast.LENGTH_SHORT).show();
        // Only this one episode is played, so completion closes the page.
        finish();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            signalUiController.showLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            signalUiController.hideLoading();
        }
        // Returning true marks every info event as handled, including those other than buffering.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        signalUiController.hideLoading();
        Toast.makeText(this, "播放器发生异常", Toast.LENGTH_SHORT).show();
        // Returning true reports the error as handled, and the page stays open after the toast.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted. Key-up events and any key not consumed fall
        // through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first closes an open controller. With the controller hidden, the
                    // default Back handling runs.
                    if (signalUiController.isVisible()) {
                        signalUiController.ctlBottomHide();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    // While the controller is open, these keys go to the default handling so they
                    // can reach the controller's views.
                    if (!signalUiController.isVisible()) {
                        signalUiController.uiCtlBottomShow();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!signalUiController.isVisible()) {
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
        signalUiController.setCenterPlay();
    }

    @Override
    protected void onDestroy() {
        // Pending controller messages and its hide timer are cancelled before the view is
        // destroyed, so no delayed UI update runs against a released player.
        signalUiController.uiHandler.removeCallbacksAndMessages(null);
        signalUiController.cancelHideCtlTimer();
        vrVideoView.onDestroy();
        // Cleared so getInstance stops returning a destroyed page.
        instance = null;
        super.onDestroy();
    }
}
