/*
 * Runs a device playback test. It asks the presenter for test video URLs, then plays them one
 * stage at a time: steps 0 to 2 are 2D videos in a TvVideoPlayer, and steps 3 and 4 play in the
 * EvoVrVideoView, with only one player shown at a time. After each video the user presses can_play
 * or can_not_play, and onClick moves testStep on, records definition and decode_type, and opens
 * the alert dialog. The dialog's button either plays the next stage or leaves the screen. Prepare
 * and buffering callbacks from both players switch a loading indicator that shows the network rate
 * delivered over EventBus.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.tvplayer.controller.IPlayerCallActivity;
import com.lanrivel.tvplayer.controller.IPlayerImpl;
import com.lanrivel.tvplayer.widget.TvVideoPlayer;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.dialog.TestPlayerAlertDialog;
import com.lanrivel.watchbar.tv.mvp.contract.TestPlayerContract;
import com.lanrivel.watchbar.tv.mvp.presenter.TestPlayerPresenter;
import com.lanrivel.watchbar.tv.utils.NetUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TestPlayerActivity extends BaseActivity<TestPlayerContract.TestPlayerPresenter> implements View.OnClickListener, TestPlayerContract.TestPlayerView{

    private TvVideoPlayer two_d_player;
    private EvoVrVideoView vr_player;
    private Button can_play, can_not_play;
    private View app_list_pb;
    private TextView tv_net_rate;
    private TestPlayerAlertDialog testPlayerAlertDialog;
    /**
     * Index into testPlayUrls: 0 to 2 are the 2D tests, 3 is panorama and 4 is panorama 4K; play()
     * and every player callback branch on it.
     */
    private int testStep = 0;//当前的测试视频页面
    private ArrayList<String> testPlayUrls = new ArrayList<>();//测试视频页面的播放地址链接；
    private boolean isFromPersonCenter;//判断用户是否从个人中心跳转过来的

    /**
     * Definition saved when the user confirms a 2D video plays, picked by the step index; for
     * example, confirming on step 1 stores 3.
     */
    private int[] definitions = {5, 3, 2};
    private String[] decodes = {"1", "3"};//1：全景视频，3：全景视频4K
    private int definition = definitions[0];
    private String decode_type = decodes[0];
    /**
     * Display, projection and video-type values handed to the VR player once in initVRPlayer.
     */
    private int evoDisplayMode = 101;
    private int evoProjectionMode = 209;
    private int videoType = 1;
    /**
     * True when the dialog's button should start the next stage; false means the test is over, so
     * showDialog saves and reports the result.
     */
    private boolean isPlayNext = false;//是否播放下一个视频
    /**
     * Gates onEventBusCallBack so rate text only appears between beginToLoad and beginToPlay.
     */
    private boolean isLoading = false;//获取当前是否处于加载网速状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_player);
        isPlayerLoading(true);
        // Registered before the URL request so rate events are received from the first load;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        isFromPersonCenter = getIntent().getBooleanExtra("isFromPersonCenter", false);//判断用户是否从个人中心跳转过来的
        // Views are bound before the players and the data request because play(), reached through
        // onGetTestVideos, calls beginToLoad, which writes to tv_net_rate and app_list_pb.
        initView();
        initPlayer();
        initData();
    }

    /**
     * Starts the video for the current testStep, so testPlayUrls needs an entry at that index;
     * steps 3 and 4 also set decode_type before switching to the VR player, and any exception
     * thrown while starting playback is caught here.
     */
    private void play() {
        try {
            //开始加载
            beginToLoad();
            if (testStep < 3) {//2D测试视频
                twoDPlay();
            } else {
                if (testStep == 3) {//全景
                    decode_type = decodes[0];
                } else {//全景4K
                    decode_type = decodes[1];
                }
                vrPlay();
            }
        } catch (Exception e) {

        }
    }

    //播放VR视频
    private void vrPlay() {
        // Stops, hides and releases the 2D player before the VR player is shown; twoDPlay does the
        // reverse.
        two_d_player.updatePlayState(5);//更新2D播放器的状态
        two_d_player.getmVv().setVisibility(View.GONE);//2D视频播放器不可见
        two_d_player.stopUpdateTimer();
        two_d_player.stopPlay();
        two_d_player.setVisibility(View.GONE);
        two_d_player.onHostDestroy();
        // The VR player gets the configured default decode type, not the decode_type field.
        vr_player.setmDecodeType(MyConfigConstant.DEFAULT_DECODE_TYPE());
        vr_player.setVisibility(View.VISIBLE);//VR播放器可见
        vr_player.getGlSurfaceView().setVisibility(View.VISIBLE);//GL渲染器可见
        if (testStep == 4) {//全景4K
            vr_player.stopCallBack();
        }
        vr_player.setDataSource(testPlayUrls.get(testStep));
        vr_player.prepare();

    }

    //播放2D视频
    private void twoDPlay() {
        // Stops VR callbacks and hides its views, then stops any earlier 2D video before loading
        // the URL for this step.
        vr_player.stopCallBack();
        vr_player.getGlSurfaceView().setVisibility(View.GONE);//GL渲染器不可见
        vr_player.setVisibility(View.GONE);//VR播放器不可见
        two_d_player.setVisibility(View.VISIBLE);//2D视频播放器可见
        two_d_player.getmVv().setVisibility(View.VISIBLE);
        two_d_player.stopUpdateTimer();
        two_d_player.stopPlay();
        two_d_player.loadAndStartVideo(this, testPlayUrls.get(testStep));
    }

    private void initPlayer() {
        initTwoDPlayer();
        initVRPlayer();
    }

    private void initTwoDPlayer() {
        two_d_player = (TvVideoPlayer) findViewById(R.id.two_d_player);
        two_d_player.setLoop(true);
        two_d_player.setiPlayerCallActivity(new IPlayerCallActivity() {
            @Override
            public void onPrepared(long totalDuration) {
                // Both players report prepare; this check lets only the 2D player end loading
                // during steps 0 to 2, while the VR listener does the same for steps 3 and 4.
                if (testStep < 3) {
                    beginToPlay();
                }
            }
        });

        two_d_player.setPlayerController(new IPlayerImpl() {
            @Override
            public void beginToLoad() {
                TestPlayerActivity.this.beginToLoad();
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void beginToPlay() {
                TestPlayerActivity.this.beginToPlay();
            }
        });
    }

    private void initVRPlayer() {
        vr_player = (EvoVrVideoView) findViewById(R.id.vr_player);
        vr_player.setBackgroundColor(getResources().getColor(R.color.black));
        vr_player.setLoop(true);
        vr_player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Buffering start and end in the VR stream drive the same loading state as the 2D
                // player's controller callbacks.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // 开始缓冲则进入加载状态
                        beginToLoad();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // 缓冲结束则进入播放状态
                        beginToPlay();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        vr_player.setVRMode(evoDisplayMode, 2, evoProjectionMode, false);
        vr_player.setVideoStatus(videoType);
        vr_player.init(MyConfigConstant.DEFAULT_DECODE_TYPE());

        vr_player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (testStep >= 3) {
                    beginToPlay();
                }
            }
        });

    }

    /**
     * Enters the loading state: shows the progress view, clears old rate text and starts network
     * rate checks, whose results arrive in onEventBusCallBack.
     */
    public void beginToLoad() {
        isLoading = true;
        tv_net_rate.setText("");
        app_list_pb.setVisibility(View.VISIBLE);
        NetUtil.openCheckNetRate(this);//开启检查网速
    }

    /**
     * Leaves the loading state and stops rate checks, so later rate events are ignored.
     */
    public void beginToPlay() {
        isLoading = false;
        tv_net_rate.setText("");
        app_list_pb.setVisibility(View.GONE);
        NetUtil.closeCheckNetRate();//关闭检查网速
    }

    private void initData() {
        mPresenter.getTestVideos(RequestBodyUtils.getTestVideosRequestBody());
    }

    private void initView() {
        can_play = (Button) findViewById(R.id.can_play);
        can_not_play = (Button) findViewById(R.id.can_not_play);
        app_list_pb = findViewById(R.id.app_list_pb);
        tv_net_rate =  (TextView) findViewById(R.id.tv_net_rate);
        can_play.setOnClickListener(this);
        can_not_play.setOnClickListener(this);

        // The dialog's button is routed to onClick as R.id.player_alert_bt.
        testPlayerAlertDialog = new TestPlayerAlertDialog(this);
        testPlayerAlertDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.can_not_play:
                // From step 2 this jumps to the VR stage with definition 5, the first entry, and
                // waits for the dialog; from step 4 it ends the test with decode type "1"; other
                // steps start the next video at once.
                switch (testStep) {
                    case 0:
                    case 1:
                    case 2:
                        if (testStep == 2) {
                            isPlayNext = true;
                            definition = definitions[0];
                            testStep = 3;//测试VR视频
                            String msg = "很遗憾您的设备不支持4k视频的播放，订购会员请谨慎购买。您还可以选择在其他设备下载我们的应用，感谢您对我们的喜爱！\n";
                            showDialog(msg);
                        } else {
                            Toast.makeText(TestPlayerActivity.this, "播放下一测试视频，请等待", Toast.LENGTH_SHORT).show();
                            testStep++;
                            play();
                        }
                        break;
                    case 3:
                    case 4:
                        if (testStep == 4) {
                            decode_type = decodes[0];
                            isPlayNext = false;
                            String msg = "很遗憾您的设备不支持全景视频的播放，订购会员请谨慎购买。您还可以选择在其他设备下载我们的应用，感谢您对我们的喜爱！\n";
                            showDialog(msg);
                        } else {
                            Toast.makeText(TestPlayerActivity.this, "播放下一测试视频，请等待", Toast.LENGTH_SHORT).show();
                            testStep++;
                            play();
                        }
                        break;
                }
                break;
            case R.id.can_play:
                // A 2D success stores definitions[testStep] and jumps to step 3, skipping the
                // remaining 2D videos; step 3 ends the test with "1", and step 4, reached only
                // after can_not_play at step 3, ends it with "3".
                switch (testStep) {
                    case 0:
                    case 1:
                    case 2:
                        definition = definitions[testStep];
                        testStep = 3;//测试VR视频
                        isPlayNext = true;
                        String msg = "恭喜，您的设备支持4K视频的播放";
                        showDialog(msg);
                        break;
                    case 3:
                        decode_type = decodes[0];
                        isPlayNext = false;
                        msg = "恭喜，您的设备支持全景视频的播放";
                        showDialog(msg);
                        break;
                    case 4:
                        decode_type = decodes[1];
                        isPlayNext = false;
                        msg = "恭喜，您的设备支持全景视频的播放";
                        showDialog(msg);
                        break;
                }
                break;
            // play() resumes at the testStep already set by the earlier click, or the screen is
            // left once the test is over.
            case R.id.player_alert_bt:
                testPlayerAlertDialog.dismiss();
                if (isPlayNext) {
                    Toast.makeText(TestPlayerActivity.this, "播放下一测试视频，请等待", Toast.LENGTH_SHORT).show();
                    play();
                } else {
                    startActivity();
                }
                break;
        }
    }

    /**
     * Saving and reporting happen only when isPlayNext is false, which is once per run when the VR
     * stage ends; the values written are whatever the earlier clicks set.
     */
    private void showDialog(String msg) {
        testPlayerAlertDialog.setAlertText(msg);
        testPlayerAlertDialog.show();
        if (!isPlayNext) {
            Utils.saveSharedSetting(this, null, "definition", definition + "");
            Utils.saveSharedSetting(this, null, "decode_type", decode_type);
            mPresenter.addVideoClarity(RequestBodyUtils.getAddVideoClarityRequestBody(definition + "", decode_type));
        }
    }
    @Override
    protected void onPause() {
        two_d_player.onHostPause();
        vr_player.onPause();
        super.onPause();
    }

    /**
     * Opens MainActivity unless the screen was launched with isFromPersonCenter true; either way
     * this activity finishes.
     */
    public void startActivity(){

        //如果不是从个人中心跳转过来的，测试节目播放之后，跳转到首页
        if (!isFromPersonCenter) {//如果不是从个人中心跳转过来的
            startActivity(new Intent(TestPlayerActivity.this, MainActivity.class));
            overridePendingTransition(0, 0);
        }
        finish();
    }

    @Override
    protected void onResume() {
        // Only the visible player is resumed, which matches the stage play() last switched to.
        if(two_d_player.getVisibility() == View.VISIBLE){
            two_d_player.onHostResume();
        }
        if(vr_player.getVisibility() == View.VISIBLE){
            vr_player.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        two_d_player.onHostDestroy();
        vr_player.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected TestPlayerContract.TestPlayerPresenter onCreatePresenter() {
        return new TestPlayerPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBusCallBack(Bundle bundle) {
        // Only bundles tagged as net rate events are handled; other bundles posted on the bus are
        // ignored.
        if (bundle != null) {
            String type = bundle.getString("bundle_name");
            if ("eventbus_bundle_net_rate_type_value".equals(type)) {
                String netRate = bundle.getString("eventbus_bundle_net_rate_value_name");
                if (isLoading && netRate != null) {//只在加载状态更新网速
                    tv_net_rate.setText(netRate);//设置网速
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on any action other than ACTION_UP leaves the screen and consumes the event; Back's
        // ACTION_UP falls through to the default handler like every other key.
        boolean flag = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    startActivity();
                    break;
                }
                // 弹起事件交给默认处理
            default:
                flag = super.dispatchKeyEvent(event);
                break;
        }
        return flag;

    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg, false);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onGetTestVideos(ArrayList<String> urls) {
        // Replaces the URL list and starts at the current testStep, which is 0 on a fresh screen.
        this.testPlayUrls = urls;
        play();
    }

    @Override
    public void onErrorGetTestPlayerUrls(String text) {
        errorAlert(text, true);
    }

    @Override
    public void haveNoTestPlayerUrls() {
        errorAlert("无测试视频地址", true);
    }

    @Override
    public void onAddVideoClaritySuccess() {
        LogUtil.d("TAG", "上报播放情况成功！");
    }

    @Override
    public void onErrorAddVideoClarity(String errorStr) {
        LogUtil.d("TAG", "上报播放情况失败！" + errorStr);
    }

}
