/*
 * Lets the user pay for a movie (buy_type 0) or a VIP product (buy_type 1) by scanning a QR code
 * shown in a ChoicePayTypeDialog. getZhifubaoPayCode and getWeixinPayCode request a code for pay
 * type 1 or 2. Each success reply stores that type's order number, starts that type's own 3-second
 * status poll, and draws the code into the dialog. vodTicketBuy pays a movie with a refill-card
 * number instead. Outcomes reach the caller as the PAY_* result codes, and input comes in a bundle
 * named BUNDLE_NAME with the string keys declared here.
 */
package com.lanrivel.m_pay.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.storage.BaseMyStorage;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.m_pay.R;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.m_pay.bean.PayCode;
import com.lanrivel.m_pay.dialog.ChoicePayTypeDialog;
import com.lanrivel.m_pay.mvp.contract.IPayContract;
import com.lanrivel.m_pay.mvp.presenter.PayPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

public class SelfPayActivity extends BaseActivity<PayPresenter> implements IPayContract.IPayView, ChoicePayTypeDialog.OnKeyBackListener {


    private String title;
    private String productCode;
    private String price;
    /**
     * Result codes set for the caller; DBPayActivity sets the same numbers.
     */
    public final static int PAY_DATA_LACK = -1;
    public final static int PAY_CANCEL = -2;
    public final static int PAY_SUCCESS = 1;
    public static final int PAY_ERROR = 2;
    public final static int REQUEST_DATA_ERROR = 3;
    /**
     * Keys inside the BUNDLE_NAME bundle, read by initData here and by DBPayActivity.
     */
    public final static String PRICE = "price";
    public final static String GOODS_ID="goods_id";
    public final static String GOODS_DSC="goods_dsc";
    public final static String EXTRA="extra";
    /**
     * Holds the product code sent in VIP requests; it is not an order number returned by a reply.
     */
    public final static String ORDER_NUM = "order_num";
    public final static String TITLE = "title";
    public final static String BUNDLE_NAME = "pay_bundle_name";
    public final static String BUY_TYPE="buy_type";
    private  String pay_price;
    private ChoicePayTypeDialog choicePayTypeDialog;
    private int buy_type=-1;
    private String goodsId;
    /**
     * Order number of the latest code for each pay type; each poll reads its own, so fetching a
     * new code for a type moves that loop to the new order.
     */
    private String outTradeNoZhifubao;
    private String outTradeNoWeixin;

    /**
     * Two independent loops, one per pay type, so both run at once if both codes were fetched;
     * each re-posts itself every 3000 ms until removed.
     */
    Handler queryPaystateZhifubaoHandler=new Handler();
    Runnable queryPayStateZhifubaoRunnable=new Runnable() {
        @Override
        public void run() {
            mPresenter.queryPayStatus(RequestBodyUtils.querVipOrMoviePayStateRequestBody(outTradeNoZhifubao));
            queryPaystateZhifubaoHandler.postDelayed(this,3000);
        }
    };
    Handler queryPaystateWeixinHandler=new Handler();
    Runnable queryPayStateWeixinRunnable=new Runnable() {
        @Override
        public void run() {
            mPresenter.queryPayStatus(RequestBodyUtils.querVipOrMoviePayStateRequestBody(outTradeNoWeixin));
            queryPaystateWeixinHandler.postDelayed(this,3000);
        }
    };

    @Override
    protected PayPresenter onCreatePresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initData();
        selfPay();
    }

    private void selfPay() {
        // Any buy_type other than 1, including -1 from missing data, gets the movie layout.
        if (buy_type == 1) {
            choicePayTypeDialog = new ChoicePayTypeDialog(this, buy_type, R.layout.dialog_choice_pay_vip);
        } else {
            choicePayTypeDialog = new ChoicePayTypeDialog(this, buy_type, R.layout.dialog_choice_pay_movie);
        }
        // The dialog's back key ends the flow through onKeyBack.
        choicePayTypeDialog.setOnKeyBackListener(this);
        choicePayTypeDialog.show();
    }

    private void initData() {
        Bundle paydata = getIntent().getBundleExtra(BUNDLE_NAME);
        if (paydata == null) {
            setResult(PAY_DATA_LACK);
            finish();
        } else {
            title = paydata.getString(TITLE);
            productCode = paydata.getString(ORDER_NUM);
            price = paydata.getString(PRICE);
            goodsId = paydata.getString(GOODS_ID);
            buy_type = paydata.getInt(BUY_TYPE);
            if (buy_type == 0) {
                // Movie prices arrive in hundredths: "1500" gives 15.0 and pay_price "15.0";
                // requests still send the raw price.
                float f_price = Float.parseFloat(price) / 100;
                pay_price = f_price + "";
            } else if (buy_type == 1) {
                pay_price = price;
            }
        }

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int type, String msg) {

    }


    @Override
    public void onSuccessRequestVODPayCode(int payType, PayCode code) {
        // payType 1 pairs with the Zhifubao order and loop, 2 with the Weixin ones;
        // A missing QR code is treated as a failure, as in the VIP path.
        if (code == null || code.getReturnData() == null || code.getReturnData().getQrCode() == null) {
            onErrorRequestVODPayCode("支付二维码获取失败");
            return;
        }
        String pay_code = code.getReturnData().getQrCode();
        // The first status query runs 3000 ms after the code arrives; removing first keeps one
        // loop per type when a code is fetched again.
        if (1 == payType) {
            outTradeNoZhifubao = code.getReturnData().getOutTradeNo();
            queryPaystateZhifubaoHandler.removeCallbacks(queryPayStateZhifubaoRunnable);
            queryPaystateZhifubaoHandler.postDelayed(queryPayStateZhifubaoRunnable, 3000);
        }else if (2 == payType) {
            outTradeNoWeixin= code.getReturnData().getOutTradeNo();
            queryPaystateWeixinHandler.removeCallbacks(queryPayStateWeixinRunnable);
            queryPaystateWeixinHandler.postDelayed(queryPayStateWeixinRunnable, 3000);
        }
        // The movie dialog is given pay_price, the converted amount.
        setDialogData(payType, pay_code, title, pay_price);
    }

    @Override
    public void onErrorRequestVODPayCode(String msg) {
        errorAlert(msg, true);
    }

    @Override
    public void onGetVIPPayCodeMsgSuccess(int payType, BuyVIPPayCode buyVIPPayCode) {
        if(buyVIPPayCode==null||buyVIPPayCode.getData()==null||buyVIPPayCode.getData().getQrCode()==null){
            onGetVIPPayCodeMsgError("支付二维码获取失败");
        }else {
            if (1 == payType) {
                outTradeNoZhifubao = buyVIPPayCode.getData().getOutTradeNo();
                queryPaystateZhifubaoHandler.removeCallbacks(queryPayStateZhifubaoRunnable);
                queryPaystateZhifubaoHandler.postDelayed(queryPayStateZhifubaoRunnable, 3000);
            }else if (2 == payType) {
                outTradeNoWeixin= buyVIPPayCode.getData().getOutTradeNo();
                queryPaystateWeixinHandler.removeCallbacks(queryPayStateWeixinRunnable);
                queryPaystateWeixinHandler.postDelayed(queryPayStateWeixinRunnable, 3000);
            }
            // Passes price rather than pay_price; for buy_type 1 the two are equal.
            setDialogData(payType, buyVIPPayCode.getData().getQrCode(), title, price);
        }
    }

    @Override
    public void onGetVIPPayCodeMsgError(String msg) {
        errorAlert(msg, true);
    }

    /**
     * A refill-card payment ends like a polled success, with PAY_SUCCESS.
     */
    @Override
    public void onPayVODByRefillCardSuccess() {
        onPaySuccess();
    }

    @Override
    public void onPayVODByRefillCardError(String msg) {
        errorAlert(msg, true);
    }


    @Override
    public void onPaySuccess() {
        // Finishing leads to onDestroy, which stops both poll loops.
        setResult(PAY_SUCCESS);
        finish();
    }


    /**
     * The leading 1 is passed along as the pay type, so the reply selects the Zhifubao order and
     * loop; a buy_type other than 0 or 1 sends nothing.
     */
    public void getZhifubaoPayCode() {
        if (buy_type == 1) {
            mPresenter.getVIPPayCode(1, RequestBodyUtils.getVIPPayCodeRequestBody(productCode, BaseMyStorage.user.getId(), "1"));
        } else if (buy_type == 0) {
            mPresenter.getVODPayCode(1, RequestBodyUtils.getMoviePayRequestBody("1", title, goodsId, price));
        }
    }

    /**
     * Same as getZhifubaoPayCode, with pay type 2 for the Weixin order and loop.
     */
    public void getWeixinPayCode() {
        if (buy_type == 1) {
            mPresenter.getVIPPayCode(2, RequestBodyUtils.getVIPPayCodeRequestBody(productCode, BaseMyStorage.user.getId(), "2"));
        } else if (buy_type == 0) {
            mPresenter.getVODPayCode(2, RequestBodyUtils.getMoviePayRequestBody("2", title, goodsId, price));
        }
    }

    public void removeAllCallBacksOfQueryPay(){
        queryPaystateZhifubaoHandler.removeCallbacks(queryPayStateZhifubaoRunnable);
        queryPaystateWeixinHandler.removeCallbacks(queryPayStateWeixinRunnable);
    }

    private void setDialogData(int payType,String url,String name,String price){
        // If no bitmap can be made, an error alert is shown and the dialog is left unchanged.
        Bitmap bitmap=Utils.create2DCode(url,-1,634);
        if(bitmap==null){
            errorAlert("生成二维码异常，请重试",true);
        }else {
            choicePayTypeDialog.setData(payType, bitmap, price, name);
        }
    }


    @Override
    public void onKeyBack() {
        setResult(PAY_CANCEL);
        finish();
    }

    @Override
    protected void onDestroy() {
        removeAllCallBacksOfQueryPay();
        super.onDestroy();
    }

    public void vodTicketBuy(String ticketNumber) {
        // Without a logged-in user, only a toast is shown and no request is sent.
        if (BaseMyStorage.user == null) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.payVODByRefillCard(RequestBodyUtils.getPayVODByRefillCardRequestBody(title, ticketNumber, BaseMyStorage.user.getId()));
    }
}
