/*
 * Plays a drama episode on a TV in a TvVideoPlayer driven by a TvPlayerController, using the
 * intent's DramaData, and shows a paged QR-code and advert banner over the video. onCreate binds
 * the views and then reads the extras. When an episode is switched, a payment check runs first.
 * Then the URL is either played directly or requested from the presenter, whose result arrives in
 * onSuccessRealUrl. The playerImpl load callbacks start and stop a one-second slow-load ticker and
 * a network-rate check whose readings arrive over EventBus. onDestroy stores the last position and
 * broadcasts it as a play-record bundle.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.m_base.view.PlayPauseView;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.tvplayer.controller.IControllerCallActivityImpl;
import com.lanrivel.tvplayer.controller.IPlayerCallActivity;
import com.lanrivel.tvplayer.controller.IPlayerImpl;
import com.lanrivel.tvplayer.util.OrientationUtil;
import com.lanrivel.tvplayer.widget.TvPlayerController;
import com.lanrivel.tvplayer.widget.TvVideoPlayer;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.bean.EpiSodeApiVosBean;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;
import com.lanrivel.watchbar.tv.common.banner.Banner;
import com.lanrivel.watchbar.tv.common.banner.GlideImageLoader;
import com.lanrivel.watchbar.tv.common.banner.OnBannerListener;
import com.lanrivel.watchbar.tv.common.banner.transformer.CubeOutTransformer;
import com.lanrivel.watchbar.tv.mvp.contract.RealUrlContract;
import com.lanrivel.watchbar.tv.mvp.presenter.RealUrlPresenter;
import com.lanrivel.watchbar.tv.utils.DramaDataUtil;
import com.lanrivel.watchbar.tv.utils.NetUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UrlUtils;
import com.lanrivel.watchbar.tv.utils.UserUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TwoDPlayActivity extends BaseActivity<RealUrlContract.RealUrlPresenter> implements RealUrlContract.RealUrlView,
        IControllerCallActivityImpl, IPlayerCallActivity {

    private static final String TAG = TwoDPlayActivity.class.getSimpleName();

    private TvVideoPlayer mVp;
    /**
     * Set from the intent in initData and replaced in onSwitchPlayUrl; play() uses it directly,
     * and onSuccessRealUrl passes it to UrlUtils.getUrl.
     */
    private String playUrl = null;
    private String vodId = null;
    private String contentId = null;

    /**
     * Episode index; it stays -1 until initData runs, and onDestroy passes it to onAddPlayRecord.
     */
    private int number = -1;
    /**
     * A value of 0 means the URL is played as is and the confirm, menu and delete keys are
     * swallowed; any other value needs a real URL from the presenter.
     */
    private int videoType = 0;
    private DramaData dramaData;
    private CheckPayBean checkPayBean;
    private TvPlayerController tvPlayerController;
    private PlayPauseView iv_play_pause;

    /**
     * True from beginToLoad until beginToPlay; onEventBusCallBack only shows network-rate readings
     * while it is set.
     */
    private boolean isLoading = false;

    /**
     * Callbacks the player makes into this activity, registered in initView through
     * setPlayerController.
     */
    private IPlayerImpl playerImpl = new IPlayerImpl() {
        @Override
        public void onNetWorkError() {
            // A null message makes showToast fall back to the network-invalid string resource.
            showToast(null);
        }

        @Override
        public void onBack() {
            // Back from the player never closes the activity; it only turns a portrait screen to
            // landscape, and leaving goes through the dialog in dispatchKeyEvent.
            if (OrientationUtil.getOrientation(TwoDPlayActivity.this) == Configuration.ORIENTATION_PORTRAIT) {
                OrientationUtil.forceOrientation(TwoDPlayActivity.this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onComplete() {
            // When the controller has no next episode, onAllPlayComplete shows a toast and
            // finishes; otherwise a toast announces autoplay of the next one.
            boolean canPlayNext = mVp.getmController().playNextMovie();
            if (!canPlayNext) {
                onAllPlayComplete();
            } else {
                Toast.makeText(TwoDPlayActivity.this, "自动播放下一集", Toast.LENGTH_SHORT).show();
            }
            super.onComplete();
        }

        @Override
        public void onError() {
            showToast("播放器发生异常");
        }

        @Override
        public void beginToLoad() {
            // Removing before posting keeps a single ticker chain alive, so repeated beginToLoad
            // calls never double the count rate; loadTime restarts at 0 for each new load.
            loadTime = 0;
            isLoading = true;
            checkLoadHandler.removeCallbacks(checkLoadRunnable);
            checkLoadHandler.postDelayed(checkLoadRunnable, 1000);

            setLoadingRateText("");
            loadingAlert("", false);
            // Readings from this check come back as EventBus bundles handled in
            // onEventBusCallBack.
            NetUtil.openCheckNetRate(TwoDPlayActivity.this);
        }

        @Override
        public void onLoading() {

        }

        @Override
        public void beginToPlay() {
            // Undoes everything beginToLoad started: clears the flag and counter, stops the rate
            // check and removes the pending ticker.
            isLoading = false;
            loadTime = 0;
            cancle();
            NetUtil.closeCheckNetRate();
            checkLoadHandler.removeCallbacks(checkLoadRunnable);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_player_demo);
        // Registered here and unregistered in onDestroy; onAddPlayRecord's own post happens before
        // that unregister.
        EventBus.getDefault().register(this);

        isPlayerLoading(true);
        // initView must run before initData, because initData uses tvPlayerController and
        // qrCodeBanner straight away.
        initView();
        initData();
    }

    private void initData() {
        contentId = getIntent().getStringExtra("CONTENT_ID");
        // initData calls methods on dramaData directly, so the intent must carry a DRAMA_DATA
        // extra; CHECK_PAY may be absent, which skips the payment check.
        dramaData = (DramaData) getIntent().getSerializableExtra("DRAMA_DATA");
        checkPayBean = (CheckPayBean) getIntent().getSerializableExtra("CHECK_PAY");

        playUrl = DramaDataUtil.getPlayURL(dramaData);
        number = dramaData.getPlayNum();

        LogUtil.d("player", playUrl + " -number > " + number);
        videoType = dramaData.getVideoType();
        tvPlayerController.setData(dramaData);

        vodId = DramaDataUtil.getVodId(dramaData);
        // Without a vodId the banner is never configured or started, and the down key can still
        // make it visible later.
        if (vodId == null) {
            LogUtil.d(TAG, "vodId is null !");
        } else {
            // The banner runs through its pages once, 30 seconds each, with a cube transition, and
            // hides itself after the last page.
            qrCodeBanner
                    .setActivity(this)
                    .isRepeat(false)
                    .isAutoPlay(true)
                    .setDelayTime(30000)
                    .setImageLoader(new GlideImageLoader())
                    .setBannerAnimation(CubeOutTransformer.class)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                        }

                        @Override
                        public void onSelected(int position) {
                            // The list built by initQRBannerList puts the QR bitmap first, so real
                            // position 0 gets the scan hint and any other position gets the
                            // membership text.
                            int tmp = qrCodeBanner.toRealPosition(position);
                            if (tmp == 0) {
                                qrCodeTxt.setText("扫码后请将手机放入VR眼镜中观看");
                            } else {
                                qrCodeTxt.setText("购买会员\n送VR眼镜");
                            }
                        }

                        @Override
                        public void onItemShowEnd() {
                            // After hiding, the prompt points to the down key, which onKeyUp uses
                            // to show the banner again.
                            qrCodeBanner.setVisibility(View.GONE);
                            qrCodeTxt.setText("按下键弹出二维码\n扫码至手机播放");
                        }
                    });

            // The QR code is built from the current drama's id rather than vodId; any exception
            // here, such as a bad index or cast, leaves the banner unstarted with no message.
            try {
                Drama drama = ((Drama) (dramaData.getDramas()).get(dramaData.getPlayNum()));
                List<Bitmap> qrCodeBannerList = initQRBannerList(drama.getId());
                if (qrCodeBannerList != null) {
                    startQRCodeBanner(qrCodeBannerList);
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Returns [QR, ad] in that order, or null when either bitmap fails, so a partial list is never
     * shown.
     */
    private List<Bitmap> initQRBannerList(String vodId) {
        List<Bitmap> bitmapList = new ArrayList<>();
        Bitmap bitmapQR = getQRCodeBitmap(vodId);
        if (bitmapQR == null) {
            return null;
        } else {
            bitmapList.add(bitmapQR);
        }

        Bitmap bitmapAD = BitmapFactory.decodeResource(getResources(), R.mipmap.player_banner_ad);
        if (bitmapAD == null) {
            return null;
        } else {
            bitmapList.add(bitmapAD);
        }

        return bitmapList;
    }

    /**
     * Template with one %s slot that getQRCodeBitmap fills with the id.
     */
    private final static String QRCode_2D_3D = "http://cdn.vrplay.example/play/3d.html?videoId=%s";

    private Bitmap getQRCodeBitmap(String vodId) {
        // A null id gives a null bitmap, which makes initQRBannerList return null.
        if (vodId == null) {
            return null;
        }

        String url = String.format(QRCode_2D_3D, vodId).toString();
        Bitmap bitmap = Utils.create2DCode(url, R.mipmap.company_logo, 400);
        return bitmap;
    }

    private Banner qrCodeBanner;
    private TextView qrCodeTxt;

    private void startQRCodeBanner(List<Bitmap> list) {
        // Releases the previous pages so that a switched episode's QR code replaces the old one
        // instead of adding to it.
        if (qrCodeBanner != null) {
            qrCodeBanner.releaseBanner();
        }

        if (list != null && list.size() > 0) {
            qrCodeBanner.setImages(list).start();
        }
    }

    private void initView() {
        qrCodeBanner = (Banner) findViewById(R.id.signal_qr_code_banner);
        qrCodeTxt = (TextView) findViewById(R.id.signal_qr_code_txt);

        iv_play_pause = (PlayPauseView) findViewById(R.id.signal_app_video_center_play);
        tvPlayerController = (TvPlayerController) findViewById(R.id.two_d_controller);
        mVp = (TvVideoPlayer) findViewById(R.id.vp);
        // The controller is attached before any getmController() call; both the controller and the
        // player then call back into this activity through the two interfaces.
        mVp.setmController(tvPlayerController);
        mVp.setIconLoading(R.drawable.loading_red);
        mVp.setPlayerController(playerImpl);

        mVp.getmController().setmControlerCallActivity(this);
        mVp.setiPlayerCallActivity(this);
    }

    private void showToast(String msg) {
        // A null or empty message falls back to the network-invalid string.
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getResources().getString(R.string.zz_player_network_invalid) : msg, Toast.LENGTH_SHORT).show();
    }

    private void showLongToast(String msg) {
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getResources().getString(R.string.zz_player_network_invalid) : msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's lifecycle to the player.
        mVp.onHostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetUtil.closeCheckNetRate();
        // Also stops the rate check, so readings don't arrive while the screen is paused.
        mVp.onHostPause();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBusCallBack(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String type = bundle.getString("bundle_name");
        if ("eventbus_bundle_net_rate_type_value".equals(type)) {
            String netRate = bundle.getString("eventbus_bundle_net_rate_value_name");
            if (isLoading && netRate != null) {
                setLoadingRateText(netRate);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The record is saved with the player's last position before onHostDestroy runs, and while
        // dramaData is still set.
        super.onDestroy();
        tvPlayerController.onDestroy();
        onAddPlayRecord(number, mVp.getmLastPlayingPos());
        EventBus.getDefault().unregister(this);

        NetUtil.closeCheckNetRate();

        // Without this the ticker would keep reposting itself after the activity is gone.
        checkLoadHandler.removeCallbacks(checkLoadRunnable);

        mVp.onHostDestroy();
    }

    @Override
    protected RealUrlContract.RealUrlPresenter onCreatePresenter() {
        return new RealUrlPresenter(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean returnValue = false;

        // For videoType 0, delete, menu and center are consumed with no action; every other key,
        // and every key for other types, goes to the switch.
        if (!(videoType == 0 && (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DEL: {
                    // Menu and delete toggle the bars; showing them also queues an auto-hide.
                    boolean isShow = mVp.isShowController();
                    if (isShow) {
                        mVp.animateShowOrHideBars(false);
                    } else {
                        mVp.animateShowOrHideBars(true);
                        mVp.sendAutoHideBarsMsg();
                    }
                    returnValue = true;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    boolean isShow = mVp.isShowController();
                    boolean isTvPlayerPopupWindow = mVp.getmController().getPopWindowShowOrHide();
                    // Down reopens the banner only when no bars or popup are showing and the
                    // banner is hidden; otherwise the event is passed to super.
                    if (!isShow && !isTvPlayerPopupWindow) {
                        if (qrCodeBanner.getVisibility() == View.GONE) {
                            qrCodeBanner.setVisibility(View.VISIBLE);
                            qrCodeTxt.setText("扫码后请将手机放入VR眼镜中观看");
                            qrCodeBanner.start();
                            returnValue = true;
                        }
                    }
                    break;
                }
            }
        } else {
            //普通视频时这几个键直接消费
            returnValue = true;
        }

        // Keys this method didn't handle go to the default handling.
        return returnValue ? returnValue : super.onKeyUp(keyCode, event);
    }

    /**
     * Counts seconds while loading. At maxLoadTime ticks it shows the slow-load toast and restarts
     * the count, so a load lasting 25 s shows the toast at about 10 s and 20 s.
     */
    private int loadTime = 0;
    private final int maxLoadTime = 10;
    private Handler checkLoadHandler = new Handler();
    private Runnable checkLoadRunnable = new Runnable() {
        @Override
        public void run() {
            ++loadTime;
            if (loadTime >= maxLoadTime) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.load_slowly_alert), Toast.LENGTH_SHORT).show();
                loadTime = 0;
            }
            // The runnable reposts itself with no end; only beginToPlay, beginToLoad and onDestroy
            // remove it.
            checkLoadHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onPauseImg() {
        // The pause icon stays on screen; the play icon in onPlayImg is hidden again after 300 ms.
        iv_play_pause.pause();
        iv_play_pause.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayImg() {
        iv_play_pause.play();
        iv_play_pause.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_play_pause != null) {
                    iv_play_pause.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    @Override
    public void onSwitchPlayUrl(String playUrl, String vodId, int number, int definition) {
        // The episode flags are read at index number, so checkPayBean's episode list must cover
        // every switchable episode. It blocks a paid episode for a VIP only when the discount is
        // positive, and for others only when the price is positive. For example, isPay 1 with a
        // VIP user and discount 0 still plays.
        if (checkPayBean != null) {
            boolean isNeedPay = ((EpiSodeApiVosBean) checkPayBean.getEpiSodeApiVos().get(number)).getIsPay() == 1 ? true : false;
            boolean isVipUser = UserUtils.checkVIP();
            int price = ((EpiSodeApiVosBean) checkPayBean.getEpiSodeApiVos().get(number)).getPrice();
            int discount = ((EpiSodeApiVosBean) checkPayBean.getEpiSodeApiVos().get(number)).getDiscount();
            LogUtil.i(TAG,
                    "isNeedPay=> " + isNeedPay +
                            " -isVipUser=> " + isVipUser +
                            " - price=> " + price +
                            " - discount=> " + discount);

            if ((isNeedPay && isVipUser && (discount > 0))
                    || (isNeedPay && !isVipUser && (price > 0))) {
                showLongToast("亲，需要支付才能观看");
                finish();
                return;
            }
        }
        // Fields are updated only after the payment check passes, so a blocked switch leaves the
        // old values in place as the activity finishes.
        this.playUrl = playUrl;
        this.vodId = vodId;

        // Movies send an empty episode number; series send a one-based one, so index 2 becomes
        // "3".
        String epiSodesNum = (dramaData.getMovieType() == 0) ? "" : "" + (number + 1);
        LogUtil.i(TAG, "epiSodesNum=> " + epiSodesNum);

        if (videoType == 0) {
            play();
        } else {
            // Playback for this case starts later, in onSuccessRealUrl.
            mPresenter.getRealUrl(RequestBodyUtils.getRequestBodyRealUrl(contentId, vodId, Integer.toString(definition), "1", epiSodesNum));
        }

        if (mVp != null) {
            mVp.stopCallBack();
        }

        // Rebuilds the banner for the new vodId, and this.number is updated only when that list is
        // built.
        List<Bitmap> qrCodeBannerList = initQRBannerList(vodId);
        if (qrCodeBannerList != null) {
            if (!qrCodeBannerList.isEmpty()) {
                this.number = number;
                startQRCodeBanner(qrCodeBannerList);
            }

        }

    }

    private void play() {
        mVp.loadAndStartVideo(this, playUrl);
    }

    @Override
    public void onAllPlayComplete() {
        Toast.makeText(this, "播放完毕!", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnValue = false;

        // Back on key-down always opens an exit confirmation instead of closing; its confirm
        // button runs cancle() and finishes. Back key-up falls through to the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            setAlertDialogMsg("退出", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancle();
                    finish();
                }
            });
            alertAlert("确定退出播放吗？", false);

            returnValue = true;
            return returnValue;
        } else if (videoType == 0 && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            //普通视频时确认键直接消费
            return true;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // When the controller doesn't act on the key, the event goes to the default
                    // handling; key-up events always do.
                    boolean isOpreation = mVp.getmController().playOrPauseByKeyEvent();
                    returnValue = isOpreation ? isOpreation : super.dispatchKeyEvent(event);
                } else {
                    returnValue = super.dispatchKeyEvent(event);
                }
                break;
            }
            default: {
                returnValue = super.dispatchKeyEvent(event);
                break;
            }
        }

        return returnValue;
    }

    @Override
    public void onAddPlayRecord(int number, long time) {
        // The position is narrowed to int before it is stored by vodId and episode, and the same
        // episode is marked as the most recent one for that vodId.
        Utils.putPlayTimeByNumberAndVodId(dramaData.getVodId(), number, (int) time);
        Utils.putNearVODPlayNumber(dramaData.getVodId(), number);

        // Listeners receive every value as a string under the add_play_record type.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_name", "add_play_record");
        bundle.putString("number_name", "" + number);
        bundle.putString("time_name", "" + time);
        bundle.putString("vod_id_name", dramaData.getVodId());
        EventBus.getDefault().post(bundle);
    }

    @Override
    public void onPrepared(long duration) {
        // Each prepared video seeks to the saved position of the episode.
        seekByPlayRecord(duration);
    }

    private void seekByPlayRecord(long duration) {
        try {
            int seekPos = 0;

            // Uses the intent's play number, not this.number, to look up the saved time.
            int number = dramaData.getPlayNum();
            int playTime = Utils.getPlayTimeByNumberAndVodId(dramaData.getVodId(), number);
            LogUtil.d("TAG", playTime + "playTime");

            int videoHeadTime = dramaData.getVideoHeadTime();
            int videoTailTime = dramaData.getVideoTailTime();
            // Utils.getSeekPos combines the saved time with the head and tail lengths and the
            // duration. Any exception is swallowed, so playback then stays at its starting
            // position.
            seekPos = Utils.getSeekPos(this, videoHeadTime, videoTailTime, playTime, duration);
            mVp.seek(seekPos);
        } catch (Exception ex) {
        }
    }

    /**
     * <pre>
     *     desc   : 成功返回数据
     * </pre>
     *
     * @param urlBean
     */
    @Override
    public void onSuccessRealUrl(RealUrlBean urlBean) {
        // Each early return leaves the player as it was; only a zero retCode with a non-empty URL
        // starts playback.
        if (urlBean == null) {
            LogUtil.e(TAG, "urlBean is null!");
            return;
        }

        RealUrlBean.Data data = urlBean.getData();
        if (data == null) {
            LogUtil.e(TAG, "RealUrlBean.Data is null!");
            return;
        }

        int retCode = data.getRetCode();
        // A non-zero retCode is treated as an authorisation failure: the play icon and bottom
        // controls are hidden and a members-only toast is shown.
        if (retCode != 0) {
            LogUtil.e(TAG, "鉴权[" + data.getRetMsg() + "]");
            iv_play_pause.setVisibility(View.INVISIBLE);
            if (tvPlayerController != null) {
                tvPlayerController.setControlBottomVisibility(View.INVISIBLE);
            }

            Toast.makeText(this, "亲,会员才能享受服务呦!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The previous playUrl is passed along with the response when the final URL is built.
        String realUrl = UrlUtils.getUrl(urlBean, playUrl);
        if (realUrl == null || "".equals(realUrl)) {
            LogUtil.e(TAG, "real url is null!");
            return;
        }

        LogUtil.d(TAG, "[2D] url = " + realUrl);
        if (mVp != null) {
            mVp.loadAndStartVideo(this, realUrl);
        }

    }

    /**
     * <pre>
     *     desc   : 失败返回
     * </pre>
     */
    @Override
    public void onErrorRealUrl() {
    }
}
