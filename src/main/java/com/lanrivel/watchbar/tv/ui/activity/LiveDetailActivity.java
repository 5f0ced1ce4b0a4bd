/*
 * Shows the detail page of a live broadcast and sends the viewer on to a player when they press a
 * play button. onCreate reads the content id and start time from the Intent and asks the presenter
 * for the detail. onSucessQueryVODById fills the texts, images and countdown, then starts a pay
 * check. onSuccessGetCheckPay then chooses the offline overlay, the 4K and 360 play buttons and
 * their price labels. A button press goes through payOrPlay, which checks the countdown, the pay
 * data and the login, then either plays, starts a payment or offers membership. The detail must
 * arrive before the pay check, because the check result handler reads mVODDetail.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_pay.utils.PayUtil;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.bean.EpiSodeApiVosBean;
import com.lanrivel.watchbar.tv.bean.PlayTimeBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.bean.VodCheck;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.dialog.DetailVODDesDialog;
import com.lanrivel.watchbar.tv.mvp.contract.VRMovieDetailContract;
import com.lanrivel.watchbar.tv.mvp.presenter.VRMovieDetailPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.DateUtils;
import com.lanrivel.watchbar.tv.utils.DramaDataUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UserUtils;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.lanrivel.watchbar.tv.view.TimeTextView;

import java.util.ArrayList;

/**
 * 直播的详情, 但是点击之后跳转到播放
 */

public class LiveDetailActivity extends BaseActivity<VRMovieDetailContract.VRMovieDetailPresenter> implements
        VRMovieDetailContract.VRMovieDetailView, TimeTextView.OnLiveCountDownComplete {

    private static final String TAG = LiveDetailActivity.class.getSimpleName();

    private RelativeLayout mLiveLayout;
    private ImageView mLiveDetailBg;
    private NewAnd360CornerView mProview;
    private TextView mLiveTitleName, mLiveStartTime, mLiveContent;
    private LinearLayout mLive4KPlay, mLive360Play;
    private TimeTextView mLiveCountDown;
    private TextView mLiveRemark;
    private ImageView mOffLine;

    /**
     * Content id from the "id" extra; it goes into both presenter requests and into the player
     * Intent as CONTENT_ID.
     */
    private String mVedioId;
    /**
     * Raw start time from the "live_time" extra; initData replaces it with the formatted display
     * text.
     */
    private String mLiveTime;

    private TextView mPlayNeedPayTv;
    private TextView m360PlayNeedPayTv;

    private VODDetail mVODDetail;
    /**
     * Stays null until the pay check succeeds; payOrPlay rejects every play click while it is null
     * or has no episode entries.
     */
    private CheckPayBean mCheckPayBean;
    /**
     * Set to false when vodCheck sends a request and to true when its result arrives.
     */
    private boolean isCheckVODSuccess;//是否校验完影片信息了

    private DetailVODDesDialog detailVODDesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // Views are bound before the listeners are attached, and the Intent is read before the
        // query, because queryMovieDetail sends mVedioId.
        initView();
        initListener();
        getDataFromIntent();
        queryMovieDetail();
    }

    /**
     * 加载view
     */
    private void initView() {
        mLiveLayout = (RelativeLayout) findViewById(R.id.live_detail_show_hide);
        mLiveDetailBg = (ImageView) findViewById(R.id.live_detail_root_bg);
        mProview = (NewAnd360CornerView) findViewById(R.id.live_detail_iv);
        mLiveTitleName = (TextView) findViewById(R.id.live_detail_tv_name);
        mLiveStartTime = (TextView) findViewById(R.id.live_detail_tv_time);
        mLiveContent = (TextView) findViewById(R.id.live_detail_tv_content);
        mLive4KPlay = (LinearLayout) findViewById(R.id.live_detail_btn_play);
        mLive360Play = (LinearLayout) findViewById(R.id.live_detail_btn_play_360);
        mLiveCountDown = (TimeTextView) findViewById(R.id.live_detail_count_down);
        mLiveRemark = (TextView) findViewById(R.id.live_detail_remark);
        mOffLine = (ImageView) findViewById(R.id.iv_offline);

        mPlayNeedPayTv = (TextView) findViewById(R.id.play_need_pay);
        m360PlayNeedPayTv = (TextView) findViewById(R.id.play_360_need_pay);
    }

    private void initListener() {
        mLiveCountDown.setOnLiveCountDownComplete(this);
        // The description dialog is built once here and refilled with the current name and remark
        // on each click.
        detailVODDesDialog = new DetailVODDesDialog(this);

        mLive4KPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 4K button passes type 1 and the 360 button passes type 4; choicePlayer maps
                // these codes to a display mode and a player screen.
                payOrPlay(1);
            }
        });
        mLive360Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payOrPlay(4);
            }
        });
        mLiveContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailVODDesDialog.setData(mVODDetail.getName(), mVODDetail.getRemark());
                detailVODDesDialog.show();
            }
        });
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        mVedioId = intent.getStringExtra("id");
        mLiveTime = intent.getStringExtra("live_time");
    }


    public void queryMovieDetail() {
        // The whole detail block stays invisible until the detail response arrives, so no
        // half-filled page is shown.
        mLiveLayout.setVisibility(View.INVISIBLE);
        mPresenter.queryVODById(RequestBodyUtils.queryVODByIdRequestBody(mVedioId));
    }


    @Override
    protected VRMovieDetailContract.VRMovieDetailPresenter onCreatePresenter() {
        return new VRMovieDetailPresenter(this);
    }

    @Override
    public void showLoading(String msg, int time) {

    }

    @Override
    public void hideLoading(int time) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onSuccessGetRecommend(ArrayList<RecommendVOD> recommendVODArrayList) {

    }

    @Override
    public void haveNoRecommendData() {

    }

    @Override
    public void onErrorGetRecommend(String errorMsg) {

    }

    @Override
    public void onAddcreditsSuccess() {

    }

    @Override
    public void onErrorAddcredits() {

    }

    @Override
    public void onCollectSuccess(String msg) {

    }

    @Override
    public void onErrorCollect(String msg) {

    }

    @Override
    public void onCancleCollectSuccess(String msg) {

    }

    @Override
    public void onErrorCancleCollect(String msg) {

    }

    @Override
    public void onSucessQueryVODById(VODDetail videoDetailBean) {

        mVODDetail = videoDetailBean;
        // If an earlier pay check marked the title offline, the overlay stays and the layout is
        // not revealed again.
        if (mOffLine.getVisibility() != View.VISIBLE) {
            mLiveLayout.setVisibility(View.VISIBLE);
        }
        String detailBgUrl = videoDetailBean.getDetailImg();
        if (!TextUtils.isEmpty(detailBgUrl)) {
            GlideUtil.loadNetPic(this, null, -1, detailBgUrl, mLiveDetailBg, null);
        }
        // The texts are filled before vodCheck runs, and vodCheck then hides both play buttons
        // until the pay result decides which to show.
        initData();
        vodCheck();
    }

    @Override
    public void onErrorQueryVODById(String errorMsg) {

    }

    @Override
    public void onSuccessGetVodCheck(VodCheck checkBean) {
    }


    @Override
    public void onSuccessGetCheckPay(CheckPayBean vodCheckBean) {
        mCheckPayBean = vodCheckBean;
        // An enable value of 0 shows the offline overlay and hides the layout; any other value
        // shows the layout.
        checkEnabled(vodCheckBean);
        isCheckVODSuccess = true;
        if (mVODDetail.getVideos().size() > 0) {
            // Each video decides its own button: VR videos reveal the 360 button and all others
            // reveal the 4K button. A list that mixes both kinds shows both, and repeated videos
            // of one kind just repeat the same call.
            for (int i = 0; i < mVODDetail.getVideos().size(); i++) {
                VODDetail.VODVideo vodVideo = mVODDetail.getVideos().get(i);
                if (vodVideo.getContentTypeIsVR()) {
                    showOrHide360();
                } else {
                    showOrHidePlay();
                }
            }
        }
    }

    @Override
    public void onErrorGetVodCheck(String errorMsg) {
    }

    @Override
    public void onGetPlayTimesData(ArrayList<PlayTimeBean.PlayTimeData.PlayTime> playTimeList) {

    }

    /**
     * 初始化各种数据
     */
    private void initData() {
        if (mVODDetail != null) {
            if (!TextUtils.isEmpty(mVODDetail.getBreadthImg())) {
                GlideUtil.loadNetPic(this, null, R.mipmap.loading_suqare, mVODDetail.getBreadthImg(), mProview, null);
            }

            if (!TextUtils.isEmpty(mVODDetail.getName())) {
                mLiveTitleName.setText(mVODDetail.getName());
            } else {
                mLiveTitleName.setText("暂无影片名");
            }

            if (!TextUtils.isEmpty(mVODDetail.getRemark())) {
                mLiveContent.setText(mVODDetail.getRemark());
            }


            // Without a live_time extra, the start text and the countdown are left as the layout
            // defines them.
            if (!TextUtils.isEmpty(mLiveTime)) {
                // DateUtils.dataTwo returns a timestamp string that is compared below with the
                // current time in seconds. DateUtils.times turns it into the display text used in
                // the start-time format string.
                String timestamp = DateUtils.dataTwo(mLiveTime);
                mLiveTime = DateUtils.times(timestamp);
                String liveTime = this.getResources().getString(R.string.live_detail_start_time);
                liveTime = String.format(liveTime, mLiveTime);
                mLiveStartTime.setText(liveTime);
                //距开播的秒数 = 直播时间 - 此刻的时间
                long sysConstantTime = System.currentTimeMillis() / 1000;
                // Long.valueOf throws NumberFormatException if the timestamp string is not
                // numeric. A start 1800 seconds after now gives 1800 and starts the countdown. A
                // start time at or before now gives 0 or less and shows the live-now text instead.
                long distanceTime = Long.valueOf(timestamp) - sysConstantTime;
                if (distanceTime > 0) {
                    mLiveCountDown.setTime(distanceTime);
                    // The countdown is started only if it is not already running, so a repeated
                    // detail response does not start it a second time.
                    if (!mLiveCountDown.isRun()) {
                        mLiveCountDown.run();
                    }
                } else {
                    mLiveCountDown.setText(getResources().getString(R.string.live_detail_is_living));
                }
            }


            if (!TextUtils.isEmpty(mVODDetail.getInfo())) {
                mLiveRemark.setText(mVODDetail.getInfo());
            }
        }

    }

    /**
     * 校验影片信息，主要是获取到支付信息
     *
     */
    private void vodCheck() {
        if (mVODDetail != null) {
            // Both play buttons are hidden while the check is pending, so a stale button cannot be
            // pressed. The request carries a null user id when nobody is logged in.
            isCheckVODSuccess = false;
            mLive4KPlay.setVisibility(View.GONE);
            mLive360Play.setVisibility(View.GONE);
            String userId = null;
            if (MyStorage.user != null) {
                userId = MyStorage.user.getId();
            }
            mPresenter.checkPay(RequestBodyUtils.getVodCheckRequestBody(mVedioId, userId));
        }
    }

    /**
     * 检查影片的状态即（是否下架）
     *
     * @param vodCheckBean
     */
    private void checkEnabled(CheckPayBean vodCheckBean) {
        int enabled = vodCheckBean.getEnable();
        switch (enabled) {
            case 0:
                mOffLine.setVisibility(View.VISIBLE);
                mLiveLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                mOffLine.setVisibility(View.GONE);
                mLiveLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 根据校验结果，动态显示4k的播放按钮
     */
    private void showOrHidePlay() {
        if (mCheckPayBean != null) {
            mLive4KPlay.setVisibility(View.VISIBLE);
            // Focus goes to the 4K button so that it is selected as soon as it appears. Moving up
            // from it lands on the description text.
            mLive4KPlay.requestFocus();
            mLive4KPlay.requestFocusFromTouch();
            mLive4KPlay.setNextFocusUpId(R.id.live_detail_tv_content);
        } else {
            mLive4KPlay.setVisibility(View.GONE);
        }
        // Flag 0 tells checkPlayPrice to write the price into the 4K label.
        checkPlayPrice(mCheckPayBean, 0);

    }

    /**
     * 根据校验结果，动态显示播放360的播放按钮
     */
    private void showOrHide360() {
        if (mVODDetail != null) {
            // The 360 button appears only when the source type is "4", even for a VR video.
            if ("4".equals(mVODDetail.getSrcType())) {
                mLive360Play.setVisibility(View.VISIBLE);
            } else {
                mLive360Play.setVisibility(View.GONE);
            }
        } else {
            mLive360Play.setVisibility(View.GONE);
        }
        checkPlayPrice(mCheckPayBean, 1);
    }

    /**
     * 检查价格
     *
     * @param vodCheckBean
     * @param flag         1 为360播放向
     */
    private void checkPlayPrice(CheckPayBean vodCheckBean, int flag) {
        // Only the first episode entry decides the price. An empty episode list leaves the
        // labels as they are, and payOrPlay reports it on click.
        if (vodCheckBean.getEpiSodeApiVos().size() == 0) {
            return;
        }
        // Only the first episode entry is read. Free content shows no price, VIP users see the
        // discount value and others see the normal price. A value of 0 or less counts as free.
        if (vodCheckBean.getEpiSodeApiVos().get(0).getIsPay() == 0) {//如果是免费就可以正常播放了
            initISCanPlay(true, "0", flag);
        } else {
            if (UserUtils.checkVIP()) {//vip用户
                if (vodCheckBean.getEpiSodeApiVos().get(0).getDiscount() <= 0) {
                    initISCanPlay(true, "0", flag);
                } else {
                    // The stored integer is divided by 100 for display, so a discount of 1990
                    // becomes the text "19.9".
                    initISCanPlay(false, vodCheckBean.getEpiSodeApiVos().get(0).getDiscount() / 100f + "", flag);
                }
            } else {
                if (vodCheckBean.getEpiSodeApiVos().get(0).getPrice() <= 0) {
                    initISCanPlay(true, "0", flag);
                } else {
                    initISCanPlay(false, vodCheckBean.getEpiSodeApiVos().get(0).getPrice() / 100f + "", flag);
                }
            }

        }

    }

    /**
     * 按照价格来显示需要付的钱
     *
     * @param bln   是否可以免费进行播放
     * @param price 价格
     */
    private void initISCanPlay(boolean bln, String price, int ResolutionType) {
        // Free content changes nothing, so a price label that is already visible stays as it was.
        if (!bln) {
            // The text is parsed back to a float, so "19.9" is shown as "¥19.9" and a price of 500
            // (text "5.0") is shown as "¥5.0".
            float f_price = Float.parseFloat(price);
            if (ResolutionType == 0) {//4k播放
                mPlayNeedPayTv.setText("¥" + f_price);
                mPlayNeedPayTv.setVisibility(View.VISIBLE);
            } else if (ResolutionType == 1) {//360播放
                m360PlayNeedPayTv.setText("¥" + f_price);
                m360PlayNeedPayTv.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 用户点击付费和看视频
     *
     * @param type //1表示4k播放 4表示360播放
     */
    private void payOrPlay(int type) {//用户点击视频播放
        // While the countdown runs the broadcast has not started, so every play press is answered
        // with the not-started message.
        if (mLiveCountDown.isRun()) {
            alertAlert(getResources().getString(R.string.live_detail_is_not_begin), true);
        } else {
            boolean isVip;
            boolean bln_isNeedPay;//是否需要付费

            if (mCheckPayBean == null || mCheckPayBean.getEpiSodeApiVos().size() == 0) {
                errorAlert("影片信息不全", true);
                return;
            }
            //检查用户是否登录
            if (checkLogin()) {
                //未登录时checkLogin已跳转到登录界面
            } else {
                //如果没有检查播放信息就不继续进行额了
                boolean isThrough = checkCanPayOrNot();
                // Playing requires the pay data, a non-null source type and at least one video in
                // the detail; checkCanPayOrNot tests these three things.
                if (isThrough) {

                    bln_isNeedPay = mCheckPayBean.getEpiSodeApiVos().get(0).getIsPay() == 1 ? true : false;
                    isVip = UserUtils.checkVIP();
                    int price = mCheckPayBean.getEpiSodeApiVos().get(0).getPrice();
                    int discount = mCheckPayBean.getEpiSodeApiVos().get(0).getDiscount();
                    LogUtil.i(TAG, "isNeedPay=> " + bln_isNeedPay + " -isVipUser=> " + isVip + " - price=> " + price + " - discount=> " + discount);
                    // Decision for the first episode: a free item plays. A VIP user pays the
                    // discount when it is above 0 and plays when it is 0. A non-VIP user plays
                    // when the price is 0 and is offered membership when it is above 0. A negative
                    // discount or price matches no branch, so the press does nothing.
                    if (!bln_isNeedPay) {//不需要付费，vip用户或者非vip用户都可以直接播放
                        goToPlay(type);

                    } else {//需要付费才能播放的影片
                        if (isVip == true && discount > 0) {//vip用户有优惠价
                            buyMovie();

                        } else if (isVip == true && discount == 0) {//vip用户免费
                            goToPlay(type);

                        } else if (isVip == false && price == 0) { //普通会员价格为0
                            goToPlay(type);

                        } else if (isVip == false && price > 0) {//普通会员价格大于0
                            //普通会员需要开通会员才能优惠
                            setAlertDialogMsg("订购会员", "直接购买", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LiveDetailActivity.this.cancle();
                                    //跳转到买vip界面
                                    Intent intent = new Intent(LiveDetailActivity.this, BuyVIPActivity.class);
                                    intent.putExtra("isFromDetail", true);
                                    startActivityForResult(intent, 100);
                                }
                            });
                            setCancleListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LiveDetailActivity.this.cancle();
                                    buyMovie();
                                }
                            });
                            // A discount of 0 picks the message that members watch for free; any
                            // other discount picks the message that members get a lower price.
                            if (discount == 0) {
                                alertAlert("会员免费观看哦！", false);
                            } else {
                                alertAlert("会员购买有优惠哦！", false);
                            }
                        }//end普通会员价格大于0
                    }//end需要付费才能播放的影片

                } else {
                    errorAlert("影片信息不全", true);
                }
            }//end检查是否登录

        }
    }

    private boolean checkCanPayOrNot() {
        boolean result = false;
        // checkCanPayOrNot returns true only when the pay data and a source type are present and
        // the detail lists at least one video.
        if (mCheckPayBean != null && mVODDetail.getSrcType() != null) {
            if (!"2".equals(mVODDetail.getContentClassify())) {
                result = true;
            } else {
                result = true;
            }
            if (mVODDetail.getVideos().size() == 0) {
                result = false;
            }
        }
        return result;

    }

    /**
     * 未登录就跳转到登录界面
     */
    private boolean checkLogin() {
        boolean isNotLogin = false;
        // Returns true when nobody is logged in; payOrPlay then stops, and the login screen opens
        // half a second later.
        if (MyStorage.user == null) {//未登录的情况下
            errorAlert("请先登录", true);
            // The login screen is opened from a delayed task, so the error message can be seen
            // first. It uses request code 100, the same code as the membership screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LiveDetailActivity.this, PersonCenterActivity.class);
                    intent.putExtra("forResult", true);
                    //点击上面的播放按钮去登录-有返回
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 100);
                }
            }, 500);
            isNotLogin = true;
        }
        return isNotLogin;
    }


    /**
     * 在线支付购买
     */
    private void buyMovie() {
        int price;
        // VIP users are charged the discount and others the normal price. The raw integer goes out
        // as text without the division by 100 used for the labels, so 1990 is sent as "1990".
        if (UserUtils.checkVIP()) {
            price = mCheckPayBean.getEpiSodeApiVos().get(0).getDiscount();
        } else {
            price = mCheckPayBean.getEpiSodeApiVos().get(0).getPrice();
        }

        String goodsId = "";
        // Content classify "2" always uses goods id "1"; every other kind uses the content's own
        // id.
        if ("2".equals(mVODDetail.getContentClassify())) {
            goodsId = "1";
        } else {
            goodsId = mVODDetail.getId();
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", mVODDetail.getName());
        bundle.putString("price", price + "");
        bundle.putString("goods_id", goodsId);
        bundle.putInt("buy_type", 0);
        intent.putExtra("pay_bundle_name", bundle);
        // The payment screen is started with request code 300, and overridePendingTransition(0, 0)
        // turns off the transition animation.
        PayUtil.pay(this, intent, 300);
        overridePendingTransition(0, 0);
    }


    /**
     * 播放影片
     *
     * @param type //1表示4k播放 4表示360播放
     */
    private void goToPlay(int type) {
        if (mVODDetail != null && mVODDetail.getVideos() != null && mVODDetail.getVideos().size() > 0) {
            if (MyStorage.user != null) {
                // Credits are requested only for a logged-in user, and this happens before the
                // player opens.
                mPresenter.addCredits(RequestBodyUtils.getAddCreditsRequestBody("3", "1"));
            }
            // Content classify "2" maps to state 1 and "3" to state 2. "1" and every unknown value
            // map to state 0.
            if ("2".equals(mVODDetail.getContentClassify())) {
                choicePlayer(type, 1);
            } else if ("3".equals(mVODDetail.getContentClassify())) {
                choicePlayer(type, 2);
            } else if ("1".equals(mVODDetail.getContentClassify())) {
                choicePlayer(type, 0);
            } else {
                choicePlayer(type, 0);
            }
        } else {
            errorAlert("影片信息不全", true);
        }
    }

    /**
     * 选择播放器
     *
     * @param type  //1表示4k播放 4表示360播放
     * @param state //0单片云媒  1直播  2分集  3剧集
     */
    private void choicePlayer(int type, int state) {
        // Only types 1 and 4 arrive from this page. Type 1 gives display mode 2 and type 4 gives
        // mode 0; a type that is not listed keeps the default 2.
        int mDisplayMode = 2;
        switch (type) {
            case 1:
                mDisplayMode = 2;
                break;
            case 2:
                mDisplayMode = 1;
                break;
            case 3:
                mDisplayMode = 2;
                break;
            case 4:
                mDisplayMode = 0;
                break;
            default:
                break;
        }

        DramaData dramaData = DramaDataUtil.transToDramaData(mVODDetail, 0, mDisplayMode,
                state, 0);

        // A null result is only logged, so the player still starts without drama data.
        if (dramaData == null) {
            LogUtil.d(TAG, "dramaData is null！");
        }

        //跳转到播放界面
        Intent intent;
        // Type 1 opens TwoDPlayActivity; every other type opens VRLivePlayerActivity.
        if (1 == type) {
            intent = new Intent(LiveDetailActivity.this, TwoDPlayActivity.class);
        } else {
            intent = new Intent(LiveDetailActivity.this, VRLivePlayerActivity.class);
        }
        intent.putExtra("CONTENT_ID", mVedioId);
        intent.putExtra("DRAMA_DATA", dramaData);
        intent.putExtra("CHECK_PAY", mCheckPayBean);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's running flag is cleared when the page is destroyed.
        if (mLiveCountDown.isRun()) {
            mLiveCountDown.setRun(false);
        }
    }

    @Override
    public void getLiveCountDownComplete() {
        // Called by the countdown registered in initListener when it reaches zero; the label
        // switches to the live-now text.
        mLiveCountDown.setText(getResources().getString(R.string.live_detail_is_living));
    }
}
