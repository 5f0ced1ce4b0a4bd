/*
 * Shows a TV screen listing VIP promotion schemes and sends the user's chosen scheme either to a
 * refill-card dialog or to an external payment screen. onCreate asks the presenter for the scheme
 * list, and its callback refills the promotionSchemes list that the adapter displays. An item
 * click stores the chosen position in click_pos, which the payment bundle and success message
 * later read back. Login and payment results return through onActivityResult, told apart by
 * LOGIN_REQUEST_CODE and PAY_REQUESTBODY. A successful purchase of a gift scheme shows an address
 * QR-code dialog instead of closing the screen.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.m_pay.utils.PayUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRPromotionSchemeAdapter;
import com.lanrivel.watchbar.tv.bean.ActivePromotion;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.dialog.BuyYearAddressDialog;
import com.lanrivel.watchbar.tv.dialog.DealDialog;
import com.lanrivel.watchbar.tv.dialog.RefillCardDialog;
import com.lanrivel.watchbar.tv.mvp.contract.BuyVIPContract;
import com.lanrivel.watchbar.tv.mvp.presenter.BuyVIPPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.utils.UserUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.robinx.lib.blurview.BlurBehindView;

/**
 * Acts as the presenter's view, receives focus and click events from the TV recycler view, and is
 * told when the address dialog closes so it can hide the blur overlay.
 */
public class BuyVIPActivity extends BaseActivity<BuyVIPContract.BuyVIPPresenter> implements BuyVIPContract.BuyVIPView, RecyclerViewTV.OnItemClickListener,
        RecyclerViewTV.OnItemListener, BuyYearAddressDialog.OnBuyYearAddressDissmiss {

    private TextView tv_time;
    private ImageView iv_deal_check;
    private TextView tv_deal;
    private RecyclerViewTV buy_vip_rv;
    /**
     * Indexed by focus and check state, as setListener uses it: 0 is checked and focused, 1
     * unchecked and focused, 2 checked and unfocused, 3 unchecked and unfocused.
     */
    private int[] checkbox_bg = {R.drawable.cb_checked, R.drawable.cb_unchecked, R.drawable
            .cb_checked_unfocus, R.drawable.cb_unchecked_unfocus};
    /**
     * Starts true, so the agreement counts as accepted until the user toggles the checkbox, and
     * onClickProduct refuses to proceed while it is false.
     */
    private boolean isChecked = true;
    private RecyclerViewBridge recyclerViewBridge;
    private MainUpView vip_mainupview;
    private VRPromotionSchemeAdapter adapter;
    /**
     * Request code for the payment screen, which onActivityResult matches to handle the pay result
     * codes.
     */
    public static final int PAY_REQUESTBODY = 300;
    private final int LOGIN_REQUEST_CODE = 100;
    /**
     * Product code that sends a purchase to the refill-card dialog instead of the money payment
     * flow.
     */
    private final String USER_REFILL_CARD = "1000005";
    private DealDialog dealDialog;
    private RefillCardDialog refillCardDialog;
    private boolean isFromDetail;
    private ImageView buy_vip_background;
    private BlurBehindView blur_behind_view;
    private ArrayList<ActivePromotion.PromotionScheme> promotionSchemes = new ArrayList<>();
    /**
     * Stays -1 until onItemClick sets it, so the methods that index promotionSchemes with it need
     * a prior item click.
     */
    private int click_pos = -1;
    private BuyYearAddressDialog buyYearAddressDialog;

    private final String[] BUY_YEAR_PRODUCT_CODE = {"1000007", "1000004", "1000006"};//三个包年的商品编码

    private String productCode;
    private int isGiveGift;
    private String addAddressUrl = "测试输入地址二维码!";
    private boolean hasWriteBuyYearAddress = false;//记录是否填写过地址
    private TextView tv_test_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        getIntentData();
        // initView must run before setListener, because the listeners are attached to views that
        // initView looks up.
        initView();
        initRecyclerView();
        setListener();
        // Registers the clock display with the base class, and onDestroy unregisters it.
        super.initTime(this, tv_time);
    }

    /**
     * Builds the payment bundle from the scheme at click_pos and shows the blur overlay, which the
     * PAY_REQUESTBODY branch of onActivityResult hides again whatever the result.
     */
    private void onClickBuyVIPByMoney() {
        blur_behind_view.setVisibility(View.VISIBLE);
        Intent payIntent = new Intent();
        Bundle payBundle = new Bundle();
        payBundle.putString("title", promotionSchemes.get(click_pos).getName());
        payBundle.putString("order_num", promotionSchemes.get(click_pos).getProductCode());
        payBundle.putString("price", promotionSchemes.get(click_pos).getPrice());
        payBundle.putString("goods_id", promotionSchemes.get(click_pos).getId());
        payBundle.putInt("buy_type", 1);
        payIntent.putExtra("pay_bundle_name", payBundle);
        PayUtil.pay(this, payIntent, PAY_REQUESTBODY);
        // Passing zero for both animations turns off the transition into the payment screen.
        overridePendingTransition(0, 0);
    }

    public void buyVIPByRefillCard(String creditCardNum) {
        // The card number is wrapped into a request body, and the presenter answers through
        // onRefillSuccess or onRefillError.
        mPresenter.refillVIP(RequestBodyUtils.getRefillByRefillCardRequestBody(creditCardNum));
    }

    private void onClickBuyVIPByRefillCard() {
        refillCardDialog.show();
    }

    @Override
    public void showError(String errorTag, String msg) {
        errorAlert(msg, true);
    }

    /**
     * Gift schemes whose address has not been entered open the QR-code dialog and keep the screen
     * open. Any other purchase updates the cached user and closes the screen.
     */
    public void onBuyVIPSuccess() {
        //购买年费VIP的商品需要填写地址
        if (showAddressDialogOrNot()) {
            // With no cached user, the address dialog is skipped and nothing else happens on this
            // branch.
            if (MyStorage.user != null) {
                blur_behind_view.setVisibility(View.VISIBLE);
                String address_url = "http://vip.shop.example/static/webLogin/address.html?userId=";
                address_url = address_url + MyStorage.user.getId();
                // The QR code points at an address page carrying the user id, and its size is
                // scaled from a 634 base value to the current screen.
                Bitmap bitmap = Utils.create2DCode(address_url, R.mipmap.company_logo, FitViewUtil.scaleValue(this, 634f, 2));
                buyYearAddressDialog.setTwoDCodeImg(bitmap);
                buyYearAddressDialog.show();
            }

        } else {
            successAlert(promotionSchemes.get(click_pos).getName() + "成功！", true);
            // Marks the cached user as an active, unexpired VIP so other screens see the purchase
            // without a refresh.
            MyStorage.user.setvRVIP(true);
            MyStorage.user.setExpired(false);
            // The 600 ms delay keeps the success alert visible before the screen finishes with
            // result 200.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(200);
                    finish();
                }
            }, 600);
        }

    }

    /**
     * For example, isGiveGift 1 with no address written gives true, while isGiveGift 0 gives false
     * whatever the address flag holds.
     */
    private boolean showAddressDialogOrNot() {
        boolean flag = isGiveGift == 1;
        if (flag && !hasWriteBuyYearAddress) {
            return true;
        }
        return false;
    }

    @Override
    public void onRefillSuccess(String msg, String runOutTime) {
        // Updates the shown expiry and the cached user's run-out time with the value returned by
        // the refill.
        setOverDatae(runOutTime);
        MyStorage.user.setRunOut(runOutTime);
        //充卡成功
        successAlert(msg == null ? "激活成功！" : msg, true);
    }

    @Override
    public void onRefillError(String msg) {
        errorAlert(msg, true);
    }

    @Override
    public void onGetPromotionSchemeList(ArrayList<ActivePromotion.PromotionScheme> promotionSchemeList, String bgUrl) {
        loadBg(bgUrl);
        // The list is cleared and refilled in place because the adapter holds this same list
        // instance, so assigning a new list would leave the adapter showing the old data.
        promotionSchemes.clear();
        promotionSchemes.addAll(promotionSchemeList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorGetPromotionSchemeList(String msg) {
        errorAlert(msg, true);
    }

    @Override
    public void onGetNoPromotionSchemeList(String bgUrl) {
        // The background is still loaded when there are no schemes, so the screen keeps its
        // artwork behind the alert.
        loadBg(bgUrl);
        errorAlert("暂无活动信息", true);
    }

    private void loadBg(String bgUrl) {
        // A null URL leaves the current background unchanged.
        if (bgUrl != null) {
            GlideUtil.loadNetPic(this, null, -1, bgUrl, buy_vip_background, null);
        }
    }


    /**
     * Checks in order: login, then agreement, then product type. Only when all pass does it open
     * the refill dialog or the payment screen for the scheme at click_pos.
     */
    private void onClickProduct() {
        //判断是否登录
        if (MyStorage.user == null) {
            errorAlert("请先登录", true);
            //跳转到登录界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(BuyVIPActivity.this, PersonCenterActivity.class);
                    intent.putExtra("forResult", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, LOGIN_REQUEST_CODE);
                }
            }, 500);
        } else {
            //判断是否同意协议
            if (!isChecked) {
                //提示同意协议

                errorAlert("请先同意" + getString(R.string.app_name) + "用户协议", true);
            } else {
                // For example, a scheme with product code 1000005 opens the refill-card dialog,
                // while any other code, such as 1000007, goes to money payment.
                if (USER_REFILL_CARD.equals(promotionSchemes.get(click_pos).getProductCode())) {
                    onClickBuyVIPByRefillCard();
                } else {
                    onClickBuyVIPByMoney();
                }
            }
        }
    }

    @Override
    public void onAddCreditsSuccess() {
    }

    @Override
    public void onAddCreditsError() {
    }

    @Override
    protected void onDestroy() {
        // Removes the time listener registered by initTime before the base class tears down.
        super.removeTimeListener(BuyVIPActivity.this);
        super.onDestroy();
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Thins the border of the item losing selection, while onItemSelected thickens it on the
        // newly selected item.
        UIUtils.setBorderWidth(itemView, false);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        UIUtils.setBorderWidth(itemView, true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg, false);
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    private void setListener() {
        // Picks the focused or unfocused checkbox image to match the current check state each time
        // focus changes.
        iv_deal_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isChecked) {
                        iv_deal_check.setImageResource(checkbox_bg[0]);
                    } else {
                        iv_deal_check.setImageResource(checkbox_bg[1]);
                    }
                } else {
                    if (isChecked) {
                        iv_deal_check.setImageResource(checkbox_bg[2]);
                    } else {
                        iv_deal_check.setImageResource(checkbox_bg[3]);
                    }
                }
            }
        });
        iv_deal_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After toggling, only the focused images (indexes 0 and 1) are set, since the
                // view has focus when it is clicked.
                isChecked = !isChecked;
                if (isChecked) {
                    iv_deal_check.setImageResource(checkbox_bg[0]);
                } else {
                    iv_deal_check.setImageResource(checkbox_bg[1]);
                }
            }
        });

        tv_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealDialog.show();
            }
        });
        tv_test_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyVIPActivity.this, TestPlayerActivity.class);
                intent.putExtra("isFromPersonCenter", true);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tv_time = (TextView) findViewById(R.id.inclue_title_tv_time);
        TextView tv_name = (TextView) findViewById(R.id.inclue_title_tv_name);
        tv_name.setText(R.string.buy_vip);
        blur_behind_view = (BlurBehindView) findViewById(R.id.blur_behind_view);
        iv_deal_check = (ImageView) findViewById(R.id.iv_deal_check);
        tv_deal = (TextView) findViewById(R.id.tv_deal);
        tv_deal.setText(Html.fromHtml("<u>" + getString(R.string.app_name) + "用户协议</u>"));
        dealDialog = new DealDialog(this);
        iv_deal_check.setImageResource(checkbox_bg[2]);
        refillCardDialog = new RefillCardDialog(this);
        buy_vip_background = (ImageView) findViewById(R.id.buy_vip_background);
        buyYearAddressDialog = new BuyYearAddressDialog(this);
        buyYearAddressDialog.setOnBuyYearAddressDissmiss(this);
        tv_test_player = (TextView) findViewById(R.id.tv_test_player);
        tv_test_player.setText(Html.fromHtml("<u>4K测试片</u>"));
    }


    private void initRecyclerView() {
        buy_vip_rv = (RecyclerViewTV) findViewById(R.id.buy_vip_rv);
        adapter = new VRPromotionSchemeAdapter(this, promotionSchemes);
        vip_mainupview = (MainUpView) findViewById(R.id.mainUpView1);
        // This activity is passed as both the item click listener and the item selection listener.
        recyclerViewBridge = UIUtils.initRecyclerView(this, vip_mainupview, recyclerViewBridge, 1, 1
                , buy_vip_rv, adapter, 20, null, this, this);
    }

    private void getIntentData() {
        // isFromDetail decides in onActivityResult whether a login that finds the user already VIP
        // closes this screen at once.
        isFromDetail = getIntent().getBooleanExtra("isFromDetail", false);
        mPresenter.getPromotionSchemeList(RequestBodyUtils.getActivePromotionRequestBody());
    }

    @Override
    public void onTimeChanged(String now_time) {
        super.setTime(tv_time, now_time);
    }

    @Override
    protected BuyVIPContract.BuyVIPPresenter onCreatePresenter() {
        return new BuyVIPPresenter(this);
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // Stores the product code, gift flag and position before onClickProduct, because that
        // method and the later success handling read them.
        productCode = promotionSchemes.get(position).getProductCode();
        isGiveGift = promotionSchemes.get(position).getIsGiveGift();
        click_pos = position;
        onClickProduct();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On a successful login (result 200), a caller from the detail screen with an active VIP
        // gets result 200 and this screen closes. Otherwise the purchase resumes with the same
        // click_pos.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == 200) {
            //登陆成功页面
            if (isFromDetail && UserUtils.checkVIP()) {
                setResult(200);
                finish();
            } else {
                onClickProduct();
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == PAY_REQUESTBODY) {
            // A user-info update is posted for every pay result, and the blur is hidden. Result
            // codes not listed below produce no toast.
            EventBus.getDefault().post("update_user_info");
            blur_behind_view.setVisibility(View.GONE);
            switch (resultCode) {
                case -1:
                    Toast.makeText(this, "文件信息缺失", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this, "订单信息获取失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Result code 1 marks a successful payment and goes on to the
                    // address-or-finish handling.
                    onBuyVIPSuccess();
                    break;
                case -2:
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onBuyYearAddressDissmiss() {
        // Hides the blur overlay shown before the address dialog opened.
        blur_behind_view.setVisibility(View.GONE);

    }
}
