/*
 * Plays the episodes of a DramaData in an EvoVrVideoView whose render mode follows the display
 * mode, with VRPlayerController handling the on-screen controls. The control layer calls in
 * through public methods such as switchDrama, switchDefinition and updatePlayOrPause. Each episode
 * first passes checkPay. Live video (videoType 0) then plays its URL directly, while on-demand
 * video asks the presenter for a real URL and plays it from onSuccessRealUrl. onPrepared seeks
 * either to a position carried over from a definition switch or, for videoType 1, to a locally
 * saved play time. Leaving an episode or the page stores the position locally and posts it on
 * EventBus.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.bean.EpiSodeApiVosBean;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.controller.VRPlayerController;
import com.lanrivel.watchbar.tv.mvp.contract.RealUrlContract;
import com.lanrivel.watchbar.tv.mvp.presenter.RealUrlPresenter;
import com.lanrivel.watchbar.tv.utils.DramaDataUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UrlUtils;
import com.lanrivel.watchbar.tv.utils.UserUtils;

import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 全景/3D/2D（VR渲染）播放页：VRPlayerController 负责控制层，
 * 每集先按 CHECK_PAY 判断是否需要付费，再取真实地址播放；退出时记录播放时间
 */
public class VRPlayerActivity extends BaseActivity<RealUrlContract.RealUrlPresenter> implements RealUrlContract.RealUrlView,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = VRPlayerActivity.class.getSimpleName();

    private EvoVrVideoView vrVideoView;
    private VRPlayerController vrPlayerController;
    private String contentId;
    private DramaData dramaData;
    private CheckPayBean checkPayBean;
    private String playUrl;
    /**
     * Index of the playing episode in dramaData's dramas. It moves only after checkPay allows the
     * new episode.
     */
    private int number = 0;
    /**
     * Definition type sent in the real-URL request. switchDefinition updates it together with
     * dramaData.
     */
    private int definition;
    private int displayMode;
    /** 准备完成后跳转的位置（切换清晰度时为切换前的位置） */
    private long seekPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_player);
        contentId = getIntent().getStringExtra("CONTENT_ID");
        dramaData = (DramaData) getIntent().getSerializableExtra("DRAMA_DATA");
        checkPayBean = (CheckPayBean) getIntent().getSerializableExtra("CHECK_PAY");
        definition = dramaData.getDefinition();
        displayMode = dramaData.getDisplayMode();
        number = dramaData.getPlayNum();
        // initPlayer must run before requestRealUrl, because requestRealUrl calls the controller
        // that initPlayer creates.
        initPlayer();
        // URL of the starting episode. Live video plays it as is, and on-demand video hands it to
        // UrlUtils.getUrl along with the auth response.
        playUrl = DramaDataUtil.getPlayURL(dramaData);
        Drama drama = dramaData.getDramas().get(number);
        // When payment is needed, checkPay has already called finish, so no request is made.
        if (checkPay(number)) {
            requestRealUrl(drama.getId());
        }
    }

    private void initPlayer() {
        vrVideoView = (EvoVrVideoView) findViewById(R.id.vr_player_video_view);
        // Values 1 and 2 get their own render settings, and any other value falls back to the
        // panorama setting.
        switch (displayMode) {
            case 1:// 3D
                vrVideoView.setVRMode(102, 2, 209, false);
                break;
            case 2:// 2D
                vrVideoView.setVRMode(101, 2, 209, false);
                break;
            default:// 全景
                vrVideoView.setVRMode(101, 2, 201, false);
                break;
        }
        vrVideoView.setVideoStatus(dramaData.getVideoType());
        vrVideoView.init(MyConfigConstant.DEFAULT_DECODE_TYPE());
        vrVideoView.setOnPreparedListener(this);
        vrVideoView.setOnCompletionListener(this);
        vrVideoView.setOnInfoListener(this);
        vrVideoView.setOnErrorListener(this);
        vrVideoView.setOnBufferingUpdateListener(this);

        RelativeLayout center = (RelativeLayout) findViewById(R.id.vr_player_center);
        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.vr_player_bottom);
        vrPlayerController = new VRPlayerController(this, this, center, bottom, vrVideoView, true);
        vrPlayerController.initVideo(dramaData);
    }

    /**
     * 与 TwoDPlayActivity 相同：付费集VIP按折扣价、非VIP按原价判断，需要付费时退出播放
     */
    private boolean checkPay(int number) {
        // Without pay information every episode is playable.
        if (checkPayBean == null) {
            return true;
        }
        // Uses the same index as the episode list, so the pay list must line up with dramaData's
        // dramas.
        EpiSodeApiVosBean episode = (EpiSodeApiVosBean) checkPayBean.getEpiSodeApiVos().get(number);
        boolean isNeedPay = episode.getIsPay() == 1;
        boolean isVipUser = UserUtils.checkVIP();
        // Worked cases for a paid episode (isPay 1): a VIP with discount 0 plays free, while a VIP
        // with discount 3 is blocked. A non-VIP with price 0 plays, while a non-VIP with price 5
        // is blocked. Unpaid episodes always pass.
        if ((isNeedPay && isVipUser && episode.getDiscount() > 0)
                || (isNeedPay && !isVipUser && episode.getPrice() > 0)) {
            Toast.makeText(this, "亲，需要支付才能观看", Toast.LENGTH_LONG).show();
            // finish already runs here, so callers only need to return when this gives false.
            finish();
            return false;
        }
        return true;
    }

    private void requestRealUrl(String dramaId) {
        vrPlayerController.showLoading();
        // 直播直接播放，点播先鉴权取真实地址
        if (dramaData.getVideoType() == 0) {
            startPlay(playUrl);
            return;
        }
        // 电影不传集数，剧集传从1开始的集数
        String epiSodesNum = (dramaData.getMovieType() == 0) ? "" : "" + (number + 1);
        // The definition is sent as decimal text (type 2 becomes "2"). For episode index 2 of a
        // series, epiSodesNum is "3".
        mPresenter.getRealUrl(RequestBodyUtils.getRequestBodyRealUrl(contentId, dramaId, Integer.toString(definition), "1", epiSodesNum));
    }

    private void startPlay(String url) {
        // Stops current playback before swapping the source, and onPrepared continues once the new
        // source is ready.
        vrVideoView.stopCallBack();
        vrVideoView.setDataSource(url);
        vrVideoView.prepare();
    }

    @Override
    public void onSuccessRealUrl(RealUrlBean urlBean) {
        if (urlBean == null || urlBean.getData() == null) {
            LogUtil.e(TAG, "urlBean is null!");
            return;
        }
        RealUrlBean.Data data = urlBean.getData();
        // Any non-zero retCode is treated as an authorization refusal: loading is hidden and the
        // user is told membership is required.
        if (data.getRetCode() != 0) {
            LogUtil.e(TAG, "鉴权[" + data.getRetMsg() + "]");
            vrPlayerController.hideLoading();
            Toast.makeText(this, "亲,会员才能享受服务呦!", Toast.LENGTH_SHORT).show();
            return;
        }
        String realUrl = UrlUtils.getUrl(urlBean, playUrl);
        // A null or empty resolved URL is only logged, and nothing is played.
        if (realUrl == null || "".equals(realUrl)) {
            LogUtil.e(TAG, "real url is null!");
            return;
        }
        startPlay(realUrl);
    }

    @Override
    public void onErrorRealUrl() {
        // Only the loading indicator is cleared, and no new request is made.
        vrPlayerController.hideLoading();
    }

    /**
     * 播放控制层点击播放/暂停
     */
    public void updatePlayOrPause() {
        if (vrVideoView.isPause()) {
            play();
        } else {
            pause();
        }
    }

    public void play() {
        vrVideoView.onResume();
        vrVideoView.recoverStart();
        vrPlayerController.setCenterPause();
    }

    public void pause() {
        vrVideoView.onPause();
        vrPlayerController.setCenterPlay();
    }

    public void onAllPlayComplete() {
        Toast.makeText(this, "播放完毕!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 控制层切换剧集
     */
    public void switchDrama(String dramaId, String url, int playNum, long curPos) {
        // The episode being left is recorded first with the position passed in, before the new one
        // is checked.
        onAddPlayRecord(number, curPos);
        // If payment is needed, checkPay finishes the page while number still points at the old
        // episode, which onDestroy then records.
        if (!checkPay(playNum)) {
            return;
        }
        number = playNum;
        playUrl = url;
        // The value -1 makes onPrepared resume an on-demand episode from its saved play time
        // rather than from a carried-over position.
        seekPos = -1;
        requestRealUrl(dramaId);
    }

    /**
     * 控制层切换清晰度，准备完成后回到切换前的位置
     */
    public void switchDefinition(int type, String url, long curPos, boolean isRecord) {
        definition = type;
        // Both the field and dramaData change, so later requests and the controller's shared
        // DramaData agree on the new type.
        dramaData.setDefinition(type);
        playUrl = url;
        // onPrepared seeks here. A curPos of 0 is not positive, so on-demand video then resumes
        // from the saved play time instead.
        seekPos = curPos;
        requestRealUrl(dramaData.getDramas().get(number).getId());
    }

    public void updateDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        dramaData.setDisplayMode(displayMode);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        vrPlayerController.hideLoading();
        vrPlayerController.playStart();
        vrPlayerController.setCenterPause();
        // Duration is read here because getSeekPos needs it, along with the head and tail times
        // and the saved time.
        long duration = vrVideoView.getDuration();
        if (seekPos > 0) {
            vrVideoView.seekTo(seekPos);
        } else if (dramaData.getVideoType() == 1) {
            // The saved time is looked up by vod id and episode index, matching what
            // onAddPlayRecord stores.
            int playTime = Utils.getPlayTimeByNumberAndVodId(dramaData.getVodId(), number);
            vrVideoView.seekTo(Utils.getSeekPos(this, dramaData.getVideoHeadTime(), dramaData.getVideoTailTime(), playTime, duration));
        }
        // Reset so a later prepare does not reuse a position meant for a single definition switch.
        seekPos = -1;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        vrPlayerController.playComplete();
        // A false result from playNext ends playback and closes the page.
        if (!vrPlayerController.playNext()) {
            onAllPlayComplete();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                vrPlayerController.showLoading();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                vrPlayerController.hideLoading();
                break;
        }
        // Returning true marks every info event as handled.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        vrPlayerController.hideLoading();
        Toast.makeText(this, "播放器发生异常", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // The percent is passed on as the seek bar's buffered progress.
        vrPlayerController.setSeekBarBufferdProgress(percent);
    }

    /**
     * 本地保存播放时间并通知详情页上报播放记录（同 TwoDPlayActivity）
     */
    private void onAddPlayRecord(int number, long time) {
        // The position is narrowed to int for local storage, while the event below carries the
        // full long as text. The episode is also saved as the most recent one for this vod id.
        Utils.putPlayTimeByNumberAndVodId(dramaData.getVodId(), number, (int) time);
        Utils.putNearVODPlayNumber(dramaData.getVodId(), number);
        // Subscribers recognise this event by the bundle_name "add_play_record". Every value is a
        // string, so number and time travel as decimal text.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_name", "add_play_record");
        bundle.putString("number_name", "" + number);
        bundle.putString("time_name", "" + time);
        bundle.putString("vod_id_name", dramaData.getVodId());
        EventBus.getDefault().post(bundle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first closes an open controller. Otherwise it always shows an exit
                    // confirmation and consumes the key.
                    if (vrPlayerController.isVisible()) {
                        vrPlayerController.uiCtlBottomHide();
                        return true;
                    }
                    // The listener given here dismisses the dialog with cancle and then finishes
                    // the page. onDestroy then records the position.
                    setAlertDialogMsg("退出", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancle();
                            finish();
                        }
                    });
                    alertAlert("确定退出播放吗？", false);
                    return true;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    // While the controller is open, these keys pass to the default handling.
                    if (!vrPlayerController.isVisible()) {
                        vrPlayerController.uiCtlBottomShow();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!vrPlayerController.isVisible()) {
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
        vrPlayerController.setCenterPlay();
    }

    @Override
    protected void onDestroy() {
        // Recorded before the controller is destroyed, because the position is read from the
        // controller.
        onAddPlayRecord(number, vrPlayerController.getCurPosition());
        // Pending controller work is removed before the view is destroyed, so no delayed update
        // reaches a released player.
        vrPlayerController.uiHandler.removeCallbacksAndMessages(null);
        vrPlayerController.cancelHideCtlTimer();
        vrPlayerController.onDestroy();
        vrVideoView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected RealUrlContract.RealUrlPresenter onCreatePresenter() {
        return new RealUrlPresenter(this);
    }
}
