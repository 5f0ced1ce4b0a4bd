/*
 * Shows the detail page for one video item on a TV screen. It loads the item's detail and a
 * recommendation row through the presenter, then runs a pay check. That check decides whether the
 * play buttons show a price or a play icon, whether the item is offline or collected, and which
 * episodes the episode fragment lists. Play, episode and purchase-dialog clicks all go through
 * payOrPlay, which launches a player, starts a payment, or routes to login or membership screens
 * for request 100. A successful return there arms isAutoPlayOrPay, and the pay check rerun from
 * onResume then replays the last action, tied together by vod, checkPayBean and jvJiPosition.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.m_base.view.MyScrollView;
import com.lanrivel.m_pay.utils.PayUtil;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.Episode02Adapter;
import com.lanrivel.watchbar.tv.adapter.EpisodeAdapter;
import com.lanrivel.watchbar.tv.adapter.VRMovieAdapter;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.bean.ChildrenEpisodeBean;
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
import com.lanrivel.watchbar.tv.ui.fragment.EpisodeFragment;
import com.lanrivel.watchbar.tv.utils.DramaDataUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.utils.UserUtils;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.lanrivel.watchbar.tv.view.NumberAnimTextView;
import com.lanrivel.watchbar.tv.view.RecycleViewHorizontalCenter;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.ListRowPresenter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import net.robinx.lib.blurview.BlurBehindView;

/**
 * Besides being the view for its presenter, it receives focus callbacks from the recommendation
 * row and clicks from both episode adapter styles held by the episode fragment.
 */
public class VRMovieDetailActivity extends BaseActivity<VRMovieDetailContract.VRMovieDetailPresenter> implements VRMovieDetailContract.VRMovieDetailView, RecyclerViewTV.OnItemListener, View.OnClickListener, EpisodeAdapter.OnContentItemClickListener, Episode02Adapter.OnContentItem02ClickListener {
    private static final String TAG = VRMovieDetailActivity.class.getSimpleName();
    private BlurBehindView blur_behind_view;
    private NumberAnimTextView vr_movie_detail_tv_how_people02;
    private ImageView detail_iv_newcorner;
    private NewAnd360CornerView vr_movie_detail_iv;
    private TextView vr_movie_detail_tv_name;
    private TextView vr_movie_detail_tv_year;
    private TextView vr_movie_detail_tv_country;
    private TextView vr_movie_detail_tv_lead_role;
    private TextView vr_movie_detail_tv_content;
    private RecycleViewHorizontalCenter vr_movie_detail_rv;
    private TextView item_recommond_tv;
    private ImageView iv_offline;
    private VRMovieAdapter adapter;  //赋值之后要设置到recycleview上
    private MainUpView mainUpView1;
    private RecyclerViewBridge recyclerViewBridge;
    private View oldView;     // 上一个获得焦点的view，便于释放
    /**
     * Remembered on every onClick so that onSuccessGetCheckPay can replay the same click after a
     * login or membership screen returns with success.
     */
    private View clickView; //点击的view
    private GridLayoutManagerTV llManager;
    private View have_no_data;
    private ImageView iv_collection;
    private RelativeLayout rl_detail_show_hide;
    /**
     * Detail from the latest successful query; null until onSucessQueryVODById runs, and vodCheck,
     * getPlayTimes and the play buttons do nothing while it is null.
     */
    private VODDetail vod;
    /**
     * Taken from the "id" extra; sent with the detail query, the recommendations and the pay
     * check, and passed to the player as CONTENT_ID.
     */
    private String vod_id;
    private RelativeLayout vg_recomment_list;
    private TextView tv_all_ji;
    // 分期与集
    private TextView tv_update_ji;
    /**
     * Key under which buyMovie stores the bundle of title, price and goods id for the payment
     * screen.
     */
    private static final String PAY_BUNDLE_NAME = "pay_bundle_name";
    /**
     * Request code given to PayUtil.pay and matched in onActivityResult to read the payment
     * outcome.
     */
    public static final int PAY_REQUESTBODY = 300;
    private ImageView play_not_need_pay;
    private TextView play_need_pay;
    private ImageView play_not_need_pay_360;
    private TextView play_need_pay_360;
    private ImageView mDetailBgIv;
    private LinearLayout detail_ll_content_vod02;
    private TextView detail_directors;
    private TextView detail_actors;
    private TextView vr_movie_detail_tv_subhead;
    private TextView detail_score;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;
    private GeneralAdapter mGeneralAdapter;

    private LinearLayout detail_ll_content_vod;
    //数据
    private ArrayList<RecommendVOD> vods = new ArrayList<>();
    /**
     * Holds one of the two labels written by hasCollected and hasCancleCollected; onClick compares
     * against those exact strings to choose between an add and a delete request.
     */
    private String collected_state = "收藏";
    private String play_btn_text = "支付";
    private LinearLayout iv_play;
    /**
     * Player type of the last payOrPlay call, 1 for the main button and episodes, 4 for the 360
     * button; onSuccessPay reuses it after payment.
     */
    private int click_play_type = 1;
    private TextView tv_time;
    /**
     * Zero-based index used both into checkPayBean's episode list and into vod's video list; set
     * by an episode click, by the main buttons or by loaded play times, and read by price display,
     * purchase and playback.
     */
    private int jvJiPosition = 0;
    /**
     * Episode entries built by setEpisodeData and handed to the fragment; onContentClick and
     * onContent02Click check positions against its size.
     */
    ArrayList<ChildrenEpisodeBean> list = new ArrayList<>();
    private FragmentManager fragmentManager;
    private EpisodeFragment episodeFragment;
    private MyScrollView vr_movie_detail_sv;
    /**
     * Result of the latest pay check; null until the first check succeeds, and payOrPlay returns
     * silently while it is null.
     */
    private CheckPayBean checkPayBean;
    /**
     * True while the pending play came from an episode click; it stops onGetPlayTimesData from
     * overwriting jvJiPosition and makes the auto replay go through onContentClick.
     */
    private boolean isClickEpisode = false;
    private DetailVODDesDialog detailVODDesDialog;
    /**
     * Cleared by initVodCheck and set at the end of onSuccessGetCheckPay; initData shows the play
     * buttons only while it is true.
     */
    private boolean isCheckVODSuccess = false;
    private LinearLayout iv_play_360;
    private String detailBgUrl;
    private Handler focusHandler = new Handler();
    /**
     * Posted by playBtnRequestFocus 100 ms later to move focus to the play button and undo the
     * focus blocking that onPause applies.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            iv_play.requestFocusFromTouch();
            vr_movie_detail_tv_content.setFocusable(true);
            vg_recomment_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    };

    private ImageView iv_winning;
    private ImageView iv_buy_ada;
    /**
     * Set when login or membership returns result 200; the next successful pay check replays the
     * user's last action and then clears it.
     */
    private boolean isAutoPlayOrPay;
    private Handler recoverHandler = new Handler();
    /**
     * Second restore of description and list focusability, posted 2000 ms after
     * playBtnRequestFocus, which does not move focus.
     */
    private Runnable recoverRunnable = new Runnable() {
        @Override
        public void run() {
            vr_movie_detail_tv_content.setFocusable(true);
            vg_recomment_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    };
    /**
     * Amount of the last buyMovie in display units (the stored integer divided by 100), sent as
     * the credits amount once payment succeeds.
     */
    private float pay_money;
    /**
     * Set once play times have loaded, so getPlayTimes stops requesting them after one successful
     * load.
     */
    private boolean isGetPlayTimes = false;

    /**
     * Order matters: views must exist before initRecyclerView and setListener touch them, and
     * vod_id must be read before queryMovieDetail and getRecommendData send it. The pay check is
     * not started here; it follows the detail response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrmovie_detail);
        initJumpHeadAndTailOrNot();
        EventBus.getDefault().register(this);
        getDataFromIntent();
        initView();
        initRecyclerView();
        setListener();
        queryMovieDetail();
        getRecommendData();
    }

    /**
     * Writes the default "YES" for is_jump_head_tail only when nothing is stored, so a value saved
     * earlier is never overwritten.
     */
    private void initJumpHeadAndTailOrNot() {
        String isJumpHeadAndTail = Utils.getSharedValue(this, null, "is_jump_head_tail");
        if (isJumpHeadAndTail == null) {
            Utils.saveSharedSetting(this, null, "is_jump_head_tail", "YES");
        }
    }

    /**
     * Starts payment for the episode at jvJiPosition, using the VIP discount or the regular price.
     * The integer goes to the pay screen as is and pay_money keeps it divided by 100, e.g. 1990
     * gives 19.9. For classify "2" the goods id is the one-based episode number, so position 0
     * sends "1"; otherwise it is the item id. Requires checkPayBean to hold an entry at
     * jvJiPosition.
     */
    private void buyMovie() {
        int price;
        if (UserUtils.checkVIP()) {
            price = checkPayBean.getEpiSodeApiVos().get(jvJiPosition).getDiscount();
        } else {
            price = checkPayBean.getEpiSodeApiVos().get(jvJiPosition).getPrice();

        }
        pay_money = price / 100f;
        // The blur overlay shown during payment is hidden again when onActivityResult receives
        // PAY_REQUESTBODY.
        blur_behind_view.setVisibility(View.VISIBLE);
        String goods_id = "";
        if ("2".equals(vod.getContentClassify())) {
            goods_id = (jvJiPosition + 1) + "";
        } else {
            goods_id = vod.getId();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", vod.getName());
        bundle.putString("price", price + "");
        bundle.putString("goods_id", goods_id);
        bundle.putInt("buy_type", 0);
        intent.putExtra(PAY_BUNDLE_NAME, bundle);
        PayUtil.pay(this, intent, PAY_REQUESTBODY);
        // Passing 0 for both animations makes the payment screen appear without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds a single-row horizontal list: a span count of 1 with horizontal orientation gives one
     * row, VRMovieAdapter reads the shared vods list, and GeneralAdapter wraps it. The bridge
     * installed on mainUpView1 is read back so the item callbacks can move the focus highlight.
     * Must run after initView has bound the views.
     */
    private void initRecyclerView() {
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        //--------------------
        llManager = new GridLayoutManagerTV(this, 1);
        llManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);    //设置方向
        adapter = new VRMovieAdapter(this, vods);
        //--------------------
        mGeneralAdapter = new GeneralAdapter(adapter);
        vr_movie_detail_rv.setLayoutManager(llManager);
        vr_movie_detail_rv.setAdapter(mGeneralAdapter);
        vr_movie_detail_rv.setSelectedItemOffset(111, 111);
    }

    /**
     * Binds views and hides every detail field until initData fills them. The two info rows are
     * read by child index, so the layout's child order (text, divider, text, and so on) must match
     * these casts or a ClassCastException follows. Also creates the description dialog, which
     * serves both the remark click and the award list.
     */
    private void initView() {
        tv_all_ji = findViewById(R.id.tv_all_ji);
        line5 = findViewById(R.id.detail_view_line_ji);
        tv_update_ji = findViewById(R.id.tv_update_ji);
        tv_all_ji.setVisibility(View.INVISIBLE);
        line5.setVisibility(View.INVISIBLE);
        tv_update_ji.setVisibility(View.INVISIBLE);
        //----------------
        detail_ll_content_vod = findViewById(R.id.detail_ll_content_vod);
        detail_score = (TextView) detail_ll_content_vod.getChildAt(0);
        line1 = detail_ll_content_vod.getChildAt(1);
        vr_movie_detail_tv_year = (TextView) detail_ll_content_vod.getChildAt(2);
        line2 = detail_ll_content_vod.getChildAt(3);
        vr_movie_detail_tv_country = (TextView) detail_ll_content_vod.getChildAt(4);
        line3 = detail_ll_content_vod.getChildAt(5);
        vr_movie_detail_tv_lead_role = (TextView) detail_ll_content_vod.getChildAt(6);
        line4 = detail_ll_content_vod.getChildAt(7);
        tv_time = (TextView) detail_ll_content_vod.getChildAt(8);
        for (int i = 0; i < detail_ll_content_vod.getChildCount(); i++) {
            detail_ll_content_vod.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        //---------------------------
        detail_ll_content_vod02 = findViewById(R.id.detail_ll_content_vod02);
        detail_directors = (TextView) detail_ll_content_vod02.getChildAt(0);
        line6 = detail_ll_content_vod02.getChildAt(1);
        detail_actors = (TextView) detail_ll_content_vod02.getChildAt(2);
        for (int i = 0; i < detail_ll_content_vod02.getChildCount(); i++) {
            detail_ll_content_vod02.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        //--------------------------------
        detail_iv_newcorner = findViewById(R.id.detail_iv_newcorner);
        vr_movie_detail_iv = findViewById(R.id.vr_movie_detail_iv);
        vr_movie_detail_tv_name = (TextView) findViewById(R.id.vr_movie_detail_tv_name);
        vr_movie_detail_tv_name.setText("");
        vr_movie_detail_tv_content = (TextView) findViewById(R.id.vr_movie_detail_tv_content);
        vr_movie_detail_tv_content.setText("");
        vr_movie_detail_rv = findViewById(R.id.vr_movie_detail_rv);
        item_recommond_tv = findViewById(R.id.item_recommond_tv);
        iv_offline = findViewById(R.id.iv_offline);
        mainUpView1 = findViewById(R.id.mainUpView1);
        item_recommond_tv.setVisibility(View.INVISIBLE);
        have_no_data = findViewById(R.id.have_no_data);
        ((TextView) have_no_data).setText("暂无相关推荐内容");
        blur_behind_view = findViewById(R.id.blur_behind_view);
        vr_movie_detail_tv_how_people02 = findViewById(R.id.vr_movie_detail_tv_how_people02);

        rl_detail_show_hide = findViewById(R.id.rl_detail_show_hide);
        iv_play = findViewById(R.id.iv_play);
        play_not_need_pay = findViewById(R.id.play_not_need_pay);
        play_need_pay = findViewById(R.id.play_need_pay);
        play_not_need_pay_360 = findViewById(R.id.play_360_not_need_pay);
        play_need_pay_360 = findViewById(R.id.play_360_need_pay);

        iv_play_360 = findViewById(R.id.iv_play_360);

        iv_collection = findViewById(R.id.iv_collection);

        iv_winning = findViewById(R.id.iv_winning);

        iv_buy_ada = findViewById(R.id.iv_buy_ad);

        fragmentManager = getSupportFragmentManager();
        if (episodeFragment == null) {
            episodeFragment = new EpisodeFragment(this);
        }
        // Added hidden; showOrHideEpisode shows it once a pay check confirms classify "2" or "3".
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved.
        fragmentManager.beginTransaction().add(R.id.container_episode, episodeFragment).hide(episodeFragment).commitAllowingStateLoss();
        vr_movie_detail_sv = findViewById(R.id.vr_movie_detail_sv);
        vg_recomment_list = findViewById(R.id.vg_recomment_list);
        detailVODDesDialog = new DetailVODDesDialog(this);

        vr_movie_detail_tv_subhead = findViewById(R.id.vr_movie_detail_tv_subhead);
        vr_movie_detail_tv_subhead.setVisibility(View.INVISIBLE);
        mDetailBgIv = findViewById(R.id.iv_vr_vod_root_bg);
    }

    /**
     * Reruns the pay check on every resume so prices, collection and purchases made elsewhere are
     * reflected. On the first resume vod is still null, so nothing is sent until the detail
     * arrives. After a login or membership result, onActivityResult runs before this method, so
     * the refreshed check sees isAutoPlayOrPay.
     */
    @Override
    protected void onResume() {
        vodCheck();
        super.onResume();
    }

    /**
     * Hides the detail panel until the response arrives; also the retry target of
     * onErrorQueryVODById.
     */
    public void queryMovieDetail() {
        rl_detail_show_hide.setVisibility(View.INVISIBLE);
        mPresenter.queryVODById(RequestBodyUtils.queryVODByIdRequestBody(vod_id));
    }

    /**
     * Fills each detail field from vod and hides a field whose value is missing, together with its
     * divider. Any exception in the try block is swallowed, so a failure leaves the rest of that
     * block unset, while directors, actors, subtitle and remark below it still run.
     */
    private void initData() {
        if (vod != null) {

            tv_all_ji.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
            tv_update_ji.setVisibility(View.VISIBLE);
            vr_movie_detail_tv_subhead.setVisibility(View.VISIBLE);
             /*==========*/
            for (int i = 0; i < detail_ll_content_vod.getChildCount(); i++) {
                detail_ll_content_vod.getChildAt(i).setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < detail_ll_content_vod02.getChildCount(); i++) {
                detail_ll_content_vod02.getChildAt(i).setVisibility(View.VISIBLE);
            }
            try {
                //----------------------------------------------------------------
                if ("1".equals(vod.getIsNew())) {
                    detail_iv_newcorner.setVisibility(View.VISIBLE);
                } else {
                    detail_iv_newcorner.setVisibility(View.GONE);
                }
                if (vod.getLengthImg() != null)
                    GlideUtil.loadNetPic(this, null, R.mipmap.loading_suqare, vod.getLengthImg(), vr_movie_detail_iv, null);
                if ("4".equals(vod.getSrcType())) {
                    vr_movie_detail_iv.setIsDraw360Corner(1).invalidate();
                } else {
                    vr_movie_detail_iv.setIsDraw360Corner(0).invalidate();
                }

                if (vod.getName() != null) {
                    vr_movie_detail_tv_name.setText(vod.getName());
                } else {
                    vr_movie_detail_tv_name.setText("暂无影片名");
                }
                if (vod.getScores() != null) {
                    detail_score.setText("评分：" + vod.getScores() + "分");
                } else {
                    detail_score.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }
                if (vod.getYear() != null) {
                    vr_movie_detail_tv_year.setText(vod.getYear());
                } else {
                    vr_movie_detail_tv_year.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(vod.getArea())) {
                    vr_movie_detail_tv_country.setText(vod.getArea());
                } else {
                    vr_movie_detail_tv_country.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                }
                if (vod.getTags() != null) {
                    vr_movie_detail_tv_lead_role.setText(vod.getTags());
                } else {
                    vr_movie_detail_tv_lead_role.setVisibility(View.GONE);
                    line4.setVisibility(View.GONE);
                }
                if ("1".equals(vod.getContentClassify())) {
                    try {
                        // The duration is parsed and divided by 60 with integer division: "5400"
                        // shows 90 and "59" shows 0. A non-numeric value throws and hides the
                        // field.
                        if (vod.getDuration() != null) {
                            String s_time = vod.getDuration();
                            int i_time = Integer.parseInt(s_time);
                            tv_time.setText("时长：" + i_time / 60 + "分钟");
                        } else {
                            tv_time.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        tv_time.setVisibility(View.GONE);
                    }
                } else {
                    tv_time.setVisibility(View.GONE);
                }
                // Finds the last visible child of the first info row and hides it if it is a
                // divider, so the row does not end with a separator. For example, with tags
                // present and classify other than "1", the time text is gone and line4 is hidden.
                View view = null;
                for (int i = 0; i < detail_ll_content_vod.getChildCount(); i++) {
                    View childAt = detail_ll_content_vod.getChildAt(i);
                    if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                        view = childAt;
                    }
                }
                if (view != null && !(view instanceof TextView)) {
                    view.setVisibility(View.GONE);
                }
                // Classify "3" counts units with 期 and any other classify with 集, in both the
                // total and the updated-to labels.
                String qi_ji_name = "集";
                if ("3".equals(vod.getContentClassify())) {
                    qi_ji_name = "期";
                }
                if (vod.getSumNum() != null) {
                    tv_all_ji.setText("共" + vod.getSumNum() + qi_ji_name);
                } else {
                    tv_all_ji.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                }
                if (vod.getContentSum() != null) {
                    tv_update_ji.setText("更新至" + vod.getContentSum() + qi_ji_name);
                } else {
                    tv_update_ji.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                }
                // When getSumNum() and getContentSum() compare equal with ==, the total label
                // reads as complete, e.g. "20集全", and the update label and its divider are hidden.
                if (vod.getSumNum() == vod.getContentSum()) {
                    tv_update_ji.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    tv_all_ji.setText(vod.getSumNum() + qi_ji_name + "全");
                }

                if (vod.getWinningRecord() != null && vod.getWinningRecord().size() != 0) {
                    iv_winning.setVisibility(View.VISIBLE);
                }

                if (vod.getIsAdvertisement()) {
                    iv_buy_ada.setVisibility(View.VISIBLE);

                    // The ad picture loads only when the shared detail-page ad has at least one
                    // waterfall with at least one entry. The first entry of the first waterfall is
                    // used, the same one onClick reads for iv_buy_ad.
                    if (MainActivity.mDetailPageAd != null && MainActivity.mDetailPageAd.getData().getWaterFalls().size() != 0 && MainActivity.mDetailPageAd.getData().getWaterFalls().get(0).getWaters().size() != 0) {
                        String adUrl = MainActivity.mDetailPageAd.getData().getWaterFalls().get(0).getWaters().get(0).getPicUrl();
                        GlideUtil.loadNetPic(this, null, -1, adUrl, iv_buy_ada, null, true);
                    }
                }
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(vod.getDirectors())) {
                detail_directors.setText("导演：" + vod.getDirectors().trim());
            } else {
                detail_directors.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(vod.getActors())) {
                detail_actors.setText("演员：" + vod.getActors().trim());
            } else {
                detail_actors.setVisibility(View.GONE);
            }

            // The divider between directors and actors shows only when both are visible.
            if (detail_directors.getVisibility() == detail_actors.getVisibility() && detail_actors.getVisibility() == View.VISIBLE) {
                line6.setVisibility(View.VISIBLE);
            } else {
                line6.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(vod.getTitle())) {
                vr_movie_detail_tv_subhead.setText(vod.getTitle());
            } else {
                vr_movie_detail_tv_subhead.setVisibility(View.INVISIBLE);
            }

            if (vod.getRemark() != null) {
                vr_movie_detail_tv_content.setText(vod.getRemark());
            } else {
                vr_movie_detail_tv_content.setVisibility(View.INVISIBLE);
            }
            // Shows the play buttons here only if a pay check has already succeeded; otherwise
            // onSuccessGetCheckPay shows them.
            if (isCheckVODSuccess) {
                if ("4".equals(vod.getSrcType())) {
                    iv_play_360.setVisibility(View.VISIBLE);
                } else {
                    iv_play_360.setVisibility(View.GONE);
                }
                iv_play.setVisibility(View.VISIBLE);
                showOrHideEpisode();
            }
        }
    }

    /**
     * Rebuilds the episode list by pairing each pay entry with the video at the same index. Sort
     * and the VIP marker (isPay 1) come from the pay entry; name and background come from the
     * video. It relies on vod's video list having an entry for every pay entry index. Classify "3"
     * uses adapter style 2 and "2" uses style 1; other classifies leave the fragment untouched.
     */
    private void setEpisodeData() {
        if (vod != null && checkPayBean != null) {
            // Empties the list in place, keeping the same object the fragment received.
            list.removeAll(list);
            ArrayList<EpiSodeApiVosBean> pay_episodes = checkPayBean.getEpiSodeApiVos();
            ArrayList<VODDetail.VODVideo> episodes = vod.getVideos();
            if (pay_episodes != null && pay_episodes.size() > 0) {
                for (int i = 0; i < pay_episodes.size(); i++) {
                    ChildrenEpisodeBean childrenEpisodeBean = new ChildrenEpisodeBean();
                    childrenEpisodeBean.setSort(pay_episodes.get(i).getEpiSode());
                    childrenEpisodeBean.setShowVIP(pay_episodes.get(i).getIsPay() == 1);
                    childrenEpisodeBean.setName(episodes.get(i).getName());
                    childrenEpisodeBean.setBg(episodes.get(i).getSourceUrl());
                    list.add(childrenEpisodeBean);

                }
            }
            if ("3".equals(vod.getContentClassify())) {
                episodeFragment.setList(list);
                episodeFragment.initEpisodeAdapter(2);
            } else if ("2".equals(vod.getContentClassify())) {
                episodeFragment.setList(list);
                episodeFragment.initEpisodeAdapter(1);
            }
        }
    }


    /**
     * Sets the 360 button's price label for the current episode, then shows that button only for
     * srcType "4".
     */
    private void showOrHide360() {
        checkPlayPrice(checkPayBean, 1);
        if (vod != null) {
            if ("4".equals(vod.getSrcType())) {
                iv_play_360.setVisibility(View.VISIBLE);
            } else {
                iv_play_360.setVisibility(View.GONE);
            }
        } else {
            iv_play_360.setVisibility(View.GONE);
        }
    }

    /**
     * Tells whether the recommendation row's adapter uses a ListRowPresenter; the item callbacks
     * skip focus highlighting in that case. Assumes the adapter is the GeneralAdapter set in
     * initRecyclerView.
     */
    private boolean isListRowPresenter() {
        GeneralAdapter generalAdapter = (GeneralAdapter) vr_movie_detail_rv.getAdapter();
        OpenPresenter openPresenter = generalAdapter.getPresenter();
        return openPresenter instanceof ListRowPresenter;
    }


    /**
     * Before a new item is selected, releases the highlight from oldView and clears the border of
     * the item losing selection.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if (!isListRowPresenter())
            recyclerViewBridge.setUnFocusView(oldView);
        UIUtils.setBorderWidth(itemView, false);
    }

    /**
     * Centers the selected item, scales the highlight to 1.1 around it and keeps it in oldView for
     * the next release.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (!isListRowPresenter()) {
            vr_movie_detail_rv.smoothToCenter(position);
            recyclerViewBridge.setFocusView(itemView, 1.1f);
            oldView = itemView;
            UIUtils.setBorderWidth(itemView, true);
        }
    }

    /**
     * Moves the highlight onto the item when the row asks the frame to follow it, without
     * recentering.
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        if (!isListRowPresenter()) {
            recyclerViewBridge.setFocusView(itemView, 1.1f);
            oldView = itemView;
            UIUtils.setBorderWidth(itemView, true);
        }
    }


    /**
     * Only type 1 requests show or hide the loading dialog; other types load silently.
     */
    @Override
    public void showLoading(String msg, int type) {
        if (type == 1) {
            loadingAlert("加载中", false);
        }
    }

    @Override
    public void hideLoading(int type) {
        if (type == 1) {
            cancle();
        }
    }

    /**
     * After any presenter error, focus returns to the play button through the delayed runnables.
     */
    @Override
    public void showError(String msg) {
        errorAlert(msg, true);
        playBtnRequestFocus();
    }

    /**
     * For a logged-in user, adds credits of type "2" worth pay_money. It then marks the episode as
     * free in the cached pay result, so a repeated press plays without paying again. Finally it
     * starts the player with the type of the click that led to payment.
     */
    public void onSuccessPay() {
        if (MyStorage.user != null) {
            mPresenter.addCredits(RequestBodyUtils.getAddCreditsRequestBody("2", pay_money + ""));
        }
        checkPayBean.getEpiSodeApiVos().get(jvJiPosition).setIsPay(0);
        goToPlay(click_play_type);
    }

    /**
     * Replaces the contents of vods in place, because the adapter holds that same list, then
     * refreshes the row.
     */
    @Override
    public void onSuccessGetRecommend(ArrayList<RecommendVOD> vodRecommends) {

        vods.removeAll(vods);
        vods.addAll(vodRecommends);
        adapter.notifyDataSetChanged();
        item_recommond_tv.setVisibility(View.VISIBLE);
        haveData();
        playBtnRequestFocus();
    }

    @Override
    public void haveNoRecommendData() {
        haveNoData();
    }

    /**
     * Plays the episode at jvJiPosition when vod has a video for it; otherwise shows an
     * incomplete-info error. A logged-in user also triggers the play-times load and a credits
     * request of type "3". Classify "2" passes 1, "3" passes 2 and "1" passes 0 to choicePlayer;
     * any other classify launches nothing.
     */
    private void goToPlay(int type) {
        if (vod != null && vod.getVideos() != null &&
                vod.getVideos().size() > jvJiPosition) {
            if (MyStorage.user != null) {
                getPlayTimes();
                mPresenter.addCredits(RequestBodyUtils.getAddCreditsRequestBody("3", "1"));
            }
            if ("2".equals(vod.getContentClassify())) {
                choicePlayer(type, 1);
            } else if ("3".equals(vod.getContentClassify())) {
                choicePlayer(type, 2);
            } else if ("1".equals(vod.getContentClassify())) {
                choicePlayer(type, 0);
            }
        } else {
            errorAlert("影片信息不全", true);
        }
    }

    /**
     * Maps the click type to a display mode: 1 and 3 give 2, 2 gives 1, 4 gives 0, and any other
     * value keeps the default 2. Type 1 opens TwoDPlayActivity and any other type opens
     * VRPlayerActivity, so the 360 button's type 4 opens VRPlayerActivity in mode 0. A null
     * DramaData is only logged and is still sent.
     */
    private void choicePlayer(int type, int fenqiOrJvjiType) {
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
        }

        DramaData dramaData = DramaDataUtil.transToDramaData(vod, 1, mDisplayMode, fenqiOrJvjiType, jvJiPosition);
        if (dramaData == null) {
            LogUtil.d(TAG, "dramaData is null！");
        }
        Intent intent;
        if (1 == type) {
            intent = new Intent(this, TwoDPlayActivity.class);
        } else {
            intent = new Intent(this, VRPlayerActivity.class);
        }
        intent.putExtra("CONTENT_ID", vod_id);
        intent.putExtra("DRAMA_DATA", dramaData);
        intent.putExtra("CHECK_PAY", checkPayBean);
        startActivity(intent);
    }

    @Override
    public void onErrorGetRecommend(String msg) {
        haveNoData();
    }

    @Override
    public void onAddcreditsSuccess() {
        // Flags the wallet for reloading once credits change.
        MyStorage.isMyWalletRefresh = true;

    }

    @Override
    public void onErrorAddcredits() {

    }

    @Override
    public void onCollectSuccess(String collect_id) {
        hasCollected();
    }

    /**
     * Switches the button to the collected state; the string stored here makes the next click send
     * a delete.
     */
    private void hasCollected() {
        collected_state = "取消收藏";
        iv_collection.setImageResource(R.drawable.selector_movie_detail_collected);
    }

    @Override
    public void onErrorCollect(String errorMsg) {
        // Retry resends the add request after closing the dialog.
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
                collect("1");
            }
        });
        errorAlert(errorMsg, false);
    }

    @Override
    public void onCancleCollectSuccess(String cancle_collect_id) {
        hasCancleCollected();
    }


    private void hasCancleCollected() {
        collected_state = "收藏";
        iv_collection.setImageResource(R.drawable.selector_movie_detail_uncollected);
    }

    @Override
    public void onErrorCancleCollect(String errorMSg) {
        // Retry resends the delete request after closing the dialog.
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
                collect("2");
            }
        });
        errorAlert(errorMSg, false);
    }

    /**
     * Stores the detail and shows the panel unless an earlier pay check marked the item offline.
     * initData runs before vodCheck, and vodCheck then hides the play buttons until the new pay
     * result arrives. Play times are requested last, for a logged-in user.
     */
    @Override
    public void onSucessQueryVODById(VODDetail vod) {
        this.vod = vod;
        if (iv_offline.getVisibility() != View.VISIBLE) {
            rl_detail_show_hide.setVisibility(View.VISIBLE);
        }

        this.detailBgUrl = vod.getDetailImg();
        if (!TextUtils.isEmpty(detailBgUrl)) {
            GlideUtil.loadNetPic(this, null, -1, detailBgUrl, mDetailBgIv, null);
        }
        initData();
        vodCheck();
        getPlayTimes();
    }

    /**
     * Puts the page into its waiting state for a pay check: play buttons and episode fragment
     * hidden, and isCheckVODSuccess false so initData does not show them early.
     */
    private void initVodCheck() {
        isCheckVODSuccess = false;
        iv_play_360.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        fragmentManager.beginTransaction().hide(episodeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onSuccessGetVodCheck(VodCheck vodCheck) {
    }

    /**
     * Applies a pay result in order: offline state, collection, play count, main and 360 price
     * labels, and episode list. If a login or membership screen returned success, it then replays
     * the pending action: an episode click at jvJiPosition, or otherwise the last clicked view.
     * Both flags are then cleared, so the replay happens once.
     */
    @Override
    public void onSuccessGetCheckPay(CheckPayBean vodCheck) {
        this.checkPayBean = vodCheck;
        checkEnabled(vodCheck);
        checkCollection(vodCheck);
        setPlayNum(vodCheck);
        showOrHidePlay();
        showOrHide360();
        showOrHideEpisode();
        if (isAutoPlayOrPay) {
            if (isClickEpisode) {
                onContentClick(jvJiPosition);
            } else if(clickView != null) {
                onClick(clickView);
            }
            isClickEpisode = false;
            isAutoPlayOrPay = false;
        }
        playBtnRequestFocus();
        isCheckVODSuccess = true;
        initFocusBorder();
    }

    /**
     * Removing pending callbacks before posting means repeated calls leave one focus move at 100
     * ms and one restore at 2000 ms instead of stacking them.
     */
    private void playBtnRequestFocus() {
        focusHandler.removeCallbacks(focusRunnable);
        focusHandler.postDelayed(focusRunnable, 100);
        recoverHandler.removeCallbacks(recoverRunnable);
        recoverHandler.postDelayed(recoverRunnable, 2000);
    }

    /**
     * Turns on the base class focus border for recommendation items with this id.
     */
    private void initFocusBorder() {
        ArrayList<Integer> views = new ArrayList<>();
        views.add(R.id.item_rl_main_recommend);
        openFocusBorder(true, views, null);
    }

    /**
     * Sets the main button's price label for the current episode and shows the button whenever vod
     * is loaded; only called after checkPayBean has been assigned.
     */
    private void showOrHidePlay() {
        checkPlayPrice(checkPayBean, 0);
        if (vod != null) {
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the play icon and a price label for one button: type 0 is the main button
     * and 1 the 360 button. Playback is free when isPay is 0, or when the price that applies is
     * zero or less (the discount for a VIP, the regular price otherwise). Otherwise the integer is
     * divided by 100, so 1990 shows ¥19.9 and 500 shows ¥5.0.
     */
    private void checkPlayPrice(CheckPayBean vodCheck, int type) {
        // Without an entry for the episode the labels stay as they are; payOrPlay reports it.
        if (vodCheck.getEpiSodeApiVos().size() <= jvJiPosition) return;
        if (vodCheck.getEpiSodeApiVos().get(jvJiPosition).getIsPay() == 0) {//不需要收费====可免费播放
            initISCanPlay(true, "0", type);
        } else if (UserUtils.checkVIP()) {//会员
            if (vodCheck.getEpiSodeApiVos().get(jvJiPosition).getDiscount() <= 0) {//vip，0，价格已经是0
                initISCanPlay(true, "0", type);
            } else {
                initISCanPlay(false, vodCheck.getEpiSodeApiVos().get(jvJiPosition).getDiscount() / 100f + "", type);
            }
        } else {
            if (vodCheck.getEpiSodeApiVos().get(jvJiPosition).getPrice() <= 0) {
                initISCanPlay(true, "0", type);
            } else {
                initISCanPlay(false, vodCheck.getEpiSodeApiVos().get(jvJiPosition).getPrice() / 100f + "", type);
            }
        }
    }

    /**
     * Shows either the free icon or the price text on the button chosen by type. The price string
     * is parsed back to a float, so it must be numeric. A type other than 0 or 1 changes only
     * play_btn_text.
     */
    private void initISCanPlay(boolean isCanPlay, String price, int type) {
        if (isCanPlay) {
            play_btn_text = "播放";
            if (type == 0) {
                play_need_pay.setVisibility(View.GONE);
                play_not_need_pay.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                play_need_pay_360.setVisibility(View.GONE);
                play_not_need_pay_360.setVisibility(View.VISIBLE);
            }
        } else {
            play_btn_text = "支付";
            float f_price = Float.parseFloat(price);
            if (type == 0) {
                play_need_pay.setText("¥" + f_price);
                play_need_pay.setVisibility(View.VISIBLE);
                play_not_need_pay.setVisibility(View.GONE);
            } else if (type == 1) {
                play_need_pay_360.setText("¥" + f_price);
                play_need_pay_360.setVisibility(View.VISIBLE);
                play_not_need_pay_360.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves focus on the play button and blocks focus on the description and the recommendation
     * list while away. Both are restored by the runnables that playBtnRequestFocus posts after the
     * pay check that the next onResume starts.
     */
    @Override
    protected void onPause() {
        iv_play.requestFocusFromTouch();
        vr_movie_detail_tv_content.setFocusable(false);
        vg_recomment_list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        super.onPause();
    }

    /**
     * Shows the episode fragment with rebuilt data for classify "2" or "3" and hides it for any
     * other; does nothing before vod is loaded.
     */
    private void showOrHideEpisode() {
        if (vod != null) {
            if ("2".equals(vod.getContentClassify())) {
                setEpisodeData();
                fragmentManager.beginTransaction().show(episodeFragment).commitAllowingStateLoss();
            } else if ("3".equals(vod.getContentClassify())) {
                setEpisodeData();
                fragmentManager.beginTransaction().show(episodeFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(episodeFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Animates the viewer count from the number now shown to the new one. The current text without
     * its last character (the 人 suffix) is the start, so "120人" counts up from 120 to playNums.
     */
    private void setPlayNum(CheckPayBean vodCheck) {
        int playNums = vodCheck.getPlayNums();
        String currentString = vr_movie_detail_tv_how_people02.getText().toString();
        String beginNumberString = "0";
        if (currentString != null) {
            beginNumberString = currentString.substring(0, currentString.length() - 1);
        }
        vr_movie_detail_tv_how_people02.setPostfixString("人");
        vr_movie_detail_tv_how_people02.setNumberString(beginNumberString, playNums + "");


    }

    /**
     * An enable value of 0 shows the offline image and hides the detail panel; any other value
     * shows the panel.
     */
    private void checkEnabled(CheckPayBean vodCheck) {
        int enable = vodCheck.getEnable();
        switch (enable) {
            case 0:
                iv_offline.setVisibility(View.VISIBLE);
                rl_detail_show_hide.setVisibility(View.INVISIBLE);
                break;
            default:
                iv_offline.setVisibility(View.GONE);
                rl_detail_show_hide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides collection for guests. For a logged-in user, isCollection 1 means collected and any
     * other value means not collected.
     */
    private void checkCollection(CheckPayBean vodCheck) {
        if (MyStorage.user == null) {
            iv_collection.setVisibility(View.GONE);
        } else {
            iv_collection.setVisibility(View.VISIBLE);
            int collection = vodCheck.getIsCollection();
            if (1 == collection) {
                hasCollected();
            } else {
                hasCancleCollected();
            }
        }
        // 收藏按钮上的文字随按钮显示或隐藏
        findViewById(R.id.iv_collection_label).setVisibility(iv_collection.getVisibility());
    }


    @Override
    public void onErrorQueryVODById(String errorMsg) {
        // Retry reruns the detail query; the panel stays hidden until it succeeds.
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryMovieDetail();
            }
        });
        errorAlert(errorMsg, false);
        rl_detail_show_hide.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts a pay check for the loaded item, sending a null user id for guests. It resets the
     * play controls first, so the buttons stay hidden until onSuccessGetCheckPay. Before vod loads
     * it does nothing.
     */
    private void vodCheck() {
        if (vod != null) {
            initVodCheck();// 初始化vod播放按钮等相关信息
            String user_id;
            if (MyStorage.user == null) {
                user_id = null;
            } else {
                user_id = MyStorage.user.getId();
            }
            mPresenter.checkPay(RequestBodyUtils.getVodCheckRequestBody(vod_id, user_id));
        }
    }

    @Override
    public void onErrorGetVodCheck(String errorMsg) {
        // Retry reruns the pay check and closes the dialog.
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vodCheck();
                cancle();
            }
        });
        errorAlert(errorMsg, false);
        playBtnRequestFocus();
    }

    /**
     * Saves each played number's time locally and records the first entry's number as the nearest
     * played one. Unless an episode click is pending, jvJiPosition then moves to that number. An
     * empty list makes data.get(0) throw; the catch swallows it, isGetPlayTimes stays false, and a
     * later getPlayTimes call asks again.
     */
    @Override
    public void onGetPlayTimesData(ArrayList<PlayTimeBean.PlayTimeData.PlayTime> data) {
        try {
            for (PlayTimeBean.PlayTimeData.PlayTime playTime : data) {
                Utils.putPlayTimeByNumberAndVodId(vod.getId(), playTime.getNumber(), playTime.getTime());
            }
            Utils.putNearVODPlayNumber(vod.getId(), data.get(0).getNumber());
            if (!isClickEpisode)
                jvJiPosition = Utils.getNearVODPlayNumber(vod.getId());
            isGetPlayTimes = true;
        } catch (Exception e) {
        }

    }

    /**
     * Requests play times only for a loaded item and a logged-in user, and only until one load has
     * succeeded.
     */
    public void getPlayTimes() {
        if (vod != null && MyStorage.user != null && !isGetPlayTimes) {
            mPresenter.getPlayTimes(RequestBodyUtils.getPlayTimesRequestBody(vod.getId()));
        }
    }

    @Override
    public void onClick(View v) {
        // Stored before acting, so an auto replay after login or purchase repeats this exact
        // click.
        clickView = v;
        switch (v.getId()) {
            case R.id.iv_buy_ad:
                // Reads the type of the same first ad entry that initData displays and routes by
                // it.
                if (MainActivity.mDetailPageAd != null && MainActivity.mDetailPageAd.getData().getWaterFalls().size() != 0 && MainActivity.mDetailPageAd.getData().getWaterFalls().get(0).getWaters().size() != 0) {
                    int outType = Integer.parseInt(MainActivity.mDetailPageAd.getData().getWaterFalls().get(0).getWaters().get(0).getType());
                    setQuitRecommend(outType);
                }
                break;
            case R.id.iv_collection:
                if ("收藏".equals(collected_state)) {
                    collect("1");
                } else if ("取消收藏".equals(collected_state)) {
                    collect("2");
                }
                break;
            case R.id.iv_play:
                // The main play button always resumes the last-played episode number from local
                // storage, not the last clicked episode. Before the detail arrives it does nothing.
                if (vod == null) break;
                jvJiPosition = Utils.getNearVODPlayNumber(vod.getId());
                payOrPlay(1);
                isClickEpisode = false;
                break;
            case R.id.iv_play_360:
                // Same flow as the main button, but type 4 makes choicePlayer open the VR player
                // in mode 0.
                if (vod == null) break;
                jvJiPosition = Utils.getNearVODPlayNumber(vod.getId());
                payOrPlay(4);
                isClickEpisode = false;

                break;
            case R.id.iv_winning:
                // Prefixes each award record with a line break, e.g. records A and B give
                // "\nA\nB".
                String winningRecord = "";
                for (int i = 0; i < vod.getWinningRecord().size(); i++) {
                    winningRecord += "\n" + vod.getWinningRecord().get(i);
                }
                detailVODDesDialog.setData("获奖记录", winningRecord);
                detailVODDesDialog.show();
                break;
        }
    }

    /**
     * Routes an ad click by type: 1 opens another detail page for the ad's id, 5 opens membership
     * purchase, 9 opens the goods list, and any other type does nothing.
     */
    public void setQuitRecommend(int mOutType) {
        switch (mOutType) {
            case 1:// 普通影片
                String detailMoveId = MainActivity.mDetailPageAd.getData().getWaterFalls().get(0).getWaters().get(0).getId();
                Intent intent = new Intent(this, VRMovieDetailActivity.class);
                intent.putExtra("id", detailMoveId);
                startActivity(intent);
                break;
            case 5://开通会员
                startActivity(new Intent(this, BuyVIPActivity.class));
                break;
            case 9: //更多商品
                startActivity(new Intent(this, MoreGoodsActivity.class));
                break;
            default:
        }
    }

    /**
     * Decides what a click on the current episode leads to. It stores the type for a later
     * onSuccessPay, returns silently without a pay result, and sends guests to login. Content that
     * needs no payment plays. A VIP plays free at discount 0 and pays through buyMovie above 0. A
     * non-VIP plays at price 0; above 0 a dialog offers membership or direct purchase.
     */
    private void payOrPlay(int type) {
        boolean isNeedPay ;//  是否需要收费
        click_play_type = type;
        if (checkPayBean == null || checkLogin()) {
            return;
        }
        boolean isThrough = checkCanPayOrNot();
        // Stops with an error when the item lacks a source type or videos, or when the pay list
        // has no entry at jvJiPosition.
        if (!isThrough || checkPayBean.getEpiSodeApiVos().size() <= jvJiPosition) {
            errorAlert("影片信息不全", true);
            return;
        } else {
            isNeedPay = checkPayBean.getEpiSodeApiVos().get(jvJiPosition).getIsPay() == 1;
        }
        boolean isVipUser = UserUtils.checkVIP();
        int price = checkPayBean.getEpiSodeApiVos().get(jvJiPosition).getPrice();
        int discount = checkPayBean.getEpiSodeApiVos().get(jvJiPosition).getDiscount();
        LogUtil.i(TAG, "isNeedPay=> " + isNeedPay + " -isVipUser=> " + isVipUser + " - price=> " + price + " - discount=> " + discount);
        if (!isNeedPay) {
            goToPlay(type);
        } else if (isVipUser && discount > 0) {
            buyMovie();
        } else if (isVipUser && discount == 0) {
            goToPlay(type);
        } else if (!isVipUser && price == 0) {
            goToPlay(type);
        } else if (!isVipUser && price > 0) {//付费影片时，非VIP跳转会员页面
            // One listener opens membership purchase for request 100, whose success result replays
            // this click; the other pays directly. The message depends on whether members watch
            // free (discount 0) or at a reduced price.
            setAlertDialogMsg("订购会员", "直接购买", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancle();
                    Intent intent1 = new Intent(VRMovieDetailActivity.this, BuyVIPActivity.class);
                    intent1.putExtra("isFromDetail", true);
                    startActivityForResult(intent1, 100);
                }
            });
            setCancleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancle();
                    buyMovie();
                }
            });
            if (discount == 0) {
                alertAlert("会员免费观看哦！", false);
            } else {
                alertAlert("会员购买有优惠哦！", false);
            }
        }
    }

    /**
     * With no stored user, returns true so the caller stops, and after 500 ms opens the person
     * center for request 100. A result of 200 from there makes the next pay check replay the
     * click.
     */
    private boolean checkLogin() {
        if (MyStorage.user == null) {
            errorAlert("请先登录", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(VRMovieDetailActivity.this, PersonCenterActivity.class);
                    intent.putExtra("forResult", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 100);
                }
            }, 500);
            return true;
        }
        return false;
    }

    /**
     * True only when a pay result exists, the item has a source type, and it has at least one
     * video.
     */
    private boolean checkCanPayOrNot() {
        if (checkPayBean != null && vod.getSrcType() != null) {
            if ("2".equals(vod.getContentClassify())) {
            }
            if (vod.getVideos().size() != 0)
                return true;
        }
        return false;
    }

    /**
     * "1" sends an add request and any other value a delete; guests send nothing.
     */
    private void collect(String type) {
        if (MyStorage.user != null) {
            if ("1".equals(type)) {
                mPresenter.addCollect(RequestBodyUtils.getCollectRequestBody(vod.getId(), MyStorage.user.getId()));
            } else {
                LogUtil.d("collect", vod.getId() + "vodId");
                mPresenter.delCollect(RequestBodyUtils.getCollectRequestBody(vod.getId(), MyStorage.user.getId()));

            }
        }
    }

    /**
     * Unregisters from EventBus to match onCreate and drops pending focus runnables so they do not
     * touch views after destruction.
     */
    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        focusHandler.removeCallbacks(focusRunnable);
        recoverHandler.removeCallbacks(recoverRunnable);
        super.removeTimeListener(this);
        super.onDestroy();
    }


    private void haveData() {
        item_recommond_tv.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
        vr_movie_detail_rv.setVisibility(View.VISIBLE);
    }

    private void haveNoData() {
        item_recommond_tv.setVisibility(View.INVISIBLE);
        vr_movie_detail_rv.setVisibility(View.INVISIBLE);
    }

    /**
     * Request 100 with result 200 comes from login or membership: it reloads play times and arms
     * isAutoPlayOrPay, which the pay check started by onResume consumes. For the payment request
     * each result code maps to a toast, with 1 finishing through onSuccessPay. The blur overlay is
     * always hidden and a user info refresh event is posted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 200) {
            getPlayTimes();
            isAutoPlayOrPay = true;
        } else if (requestCode == PAY_REQUESTBODY) {
            // Posted as a String, so EventBus does not deliver it to onEventBusCallBack, which
            // takes a Bundle.
            EventBus.getDefault().post("update_user_info");
            blur_behind_view.setVisibility(View.GONE);
            switch (resultCode) {
                case -2:
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(this, "文件信息缺失", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    onSuccessPay();
                    break;
                case 2:
                    Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this, "订单信息获取失败！", Toast.LENGTH_SHORT).show();
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected VRMovieDetailContract.VRMovieDetailPresenter onCreatePresenter() {
        return new VRMovieDetailPresenter(this);
    }

    /**
     * Pins jvJiPosition to the clicked index and marks isClickEpisode, so play times loading later
     * do not move the selection.
     */
    @Override
    public void onContentClick(int position) {
        if (list.size() > position && list.get(position) != null) {
            jvJiPosition = position;
            isClickEpisode = true;
            payOrPlay(1);
        } else {
            errorAlert("剧集内容缺失！", true);
        }
    }

    /**
     * Same as onContentClick for the second adapter style, with its own error text.
     */
    @Override
    public void onContent02Click(int position) {
        if (list.size() > position && list.get(position) != null) {
            jvJiPosition = position;
            isClickEpisode = true;
            payOrPlay(1);
        } else {
            errorAlert("分期内容缺失！", true);
        }
    }

    private void getDataFromIntent() {
        vod_id = getIntent().getStringExtra("id");
    }

    /**
     * Without an id only an error is shown and the recommendation row keeps its initial state.
     */
    private void getRecommendData() {
        if (vod_id != null) {
            mPresenter.getRecommendList(RequestBodyUtils.getDetailRecommendRequestBody(vod_id));
        } else
            errorAlert("影片id信息缺失", true);

    }

    /**
     * Sends button clicks to onClick. A recommendation click opens another instance of this
     * activity for that item's id, and a description click shows the full remark, which needs vod
     * loaded.
     */
    private void setListener() {
        iv_play.setOnClickListener(this);
        iv_play_360.setOnClickListener(this);
        vr_movie_detail_rv.setOnItemListener(this);
        vr_movie_detail_rv.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                RecommendVOD vod = vods.get(position);
                Intent intent = new Intent(VRMovieDetailActivity.this, VRMovieDetailActivity.class);
                intent.putExtra("id", vod.getId());
                startActivity(intent);
            }
        });
        iv_collection.setOnClickListener(this);
        iv_winning.setOnClickListener(this);
        iv_buy_ada.setOnClickListener(this);
        vr_movie_detail_tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailVODDesDialog.setData(vod.getName(), vod.getRemark());
                detailVODDesDialog.show();
            }
        });
    }

    /**
     * Receives Bundle events on the main thread; only "add_play_record" is handled.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBusCallBack(Bundle bundle) {
        if (bundle != null) {
            String type = bundle.getString("bundle_name");
            if (type != null) {
                switch (type) {
                    case "add_play_record":
                        addPlayRecord(bundle);
                        break;
                }
            }
        }
    }

    /**
     * Sends a play record to the server only when it belongs to the item shown here, so any other
     * registered detail page ignores it.
     */
    private void addPlayRecord(Bundle bundle) {
        if (bundle != null) {
            String id = bundle.getString("vod_id_name");
            if (vod != null && vod.getId().equals(id)) {
                String number = bundle.getString("number_name");
                String time = bundle.getString("time_name");
                mPresenter.addPlayRecord(RequestBodyUtils.addPlayRecordRequestBody(vod.getId(), number, time));
            }
        }
    }
}
