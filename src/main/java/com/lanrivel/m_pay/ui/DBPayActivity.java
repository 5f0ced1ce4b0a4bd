/*
 * Runs a purchase through the DangBeiPayActivity screen. It reads the order details from the
 * launching intent's bundle and asks the presenter for an order number: a movie request when
 * buy_type is 0, a VIP request when it is 1. It then starts that screen for a result, passing the
 * returned out-trade number. When the screen reports back 1, it polls the presenter for the
 * payment state every 1.5 seconds until the activity is destroyed; any other outcome finishes at
 * once. The result codes it sets (-1, -2, 1, 2) share the values of SelfPayActivity's PAY_*
 * constants, and it reads its input with SelfPayActivity's bundle keys.
 */
package com.lanrivel.m_pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.m_base.storage.BaseMyStorage;
import com.lanrivel.m_pay.R;
import com.lanrivel.m_pay.bean.DBPayCode;
import com.lanrivel.m_pay.dialog.ChoicePayTypeDialog;
import com.lanrivel.m_pay.mvp.contract.IDangbeiPayContract;
import com.lanrivel.m_pay.mvp.presenter.DangbeiPayPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

public class DBPayActivity extends BaseActivity<DangbeiPayPresenter> implements IDangbeiPayContract.IDangbeiPayView, ChoicePayTypeDialog.OnKeyBackListener {
    private String title;
    private String goodsId;
    private String productCode;
    private String price;
    private  String pay_price;
    private boolean isSuccess=false;
    /**
     * Stays -1 until initData reads the bundle; only 0 and 1 make queryOrderNum send a request.
     */
    private int buy_type=-1;
    Handler queryPaystateHandler=new Handler();
    /**
     * After each status query it re-posts itself 1500 ms later, so it keeps running until
     * removeAllCallBacksOfQueryPay removes it, which onDestroy does.
     */
    Runnable queryPayStateRunnable=new Runnable() {
        @Override
        public void run() {
            mPresenter.queryPayStatus(RequestBodyUtils.querVipOrMoviePayStateRequestBody(outTradeNo));
            queryPaystateHandler.postDelayed(this,1500);
        }
    };
    /**
     * Set from the order-number reply and read by every poll, so polling must only start after a
     * reply has arrived.
     */
    private String outTradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dangbeipay);
        initData();
        // If initData already finished the activity, buy_type is still -1 and this sends nothing.
        queryOrderNum();
    }


    private void queryOrderNum() {
        if (buy_type == 0) {
            mPresenter.getVODPayCode(RequestBodyUtils.getMoviePayRequestBody("4", title, goodsId, price));
        } else if (buy_type == 1) {
            mPresenter.getVIPPayCode(RequestBodyUtils.getVIPPayCodeRequestBody(productCode, BaseMyStorage.user.getId(), "4"));
        }
    }

    @Override
    protected DangbeiPayPresenter onCreatePresenter() {
        return new DangbeiPayPresenter(this);
    }


    /**
     * Starts DangBeiPayActivity with request code 0, which onActivityResult matches; the goods
     * data, channel and order number travel as the extras set below.
     */
    public void dangbeiPay(Activity activity, String goodsID, String goodsName, String price, String goodsDsc, String channel, String orderNum, String extra) {

        Intent intent = new Intent();
        intent.setClass(activity, DangBeiPayActivity.class);
        // 商品ID
        intent.putExtra("PID", goodsID);
        // 商品名称
        intent.putExtra("Pname", goodsName);
        // 商品价格
        intent.putExtra("Pprice", price);
        // 商品描述
        intent.putExtra("Pdesc", goodsDsc);
        // 渠道号
        intent.putExtra("Pchannel", channel);
        // 订单号
        intent.putExtra("order", orderNum);
        // 附加数据
        intent.putExtra("extra", extra);
        activity.startActivityForResult(intent, 0);
    }

    private void initData() {
        // Without the bundle the result is -1, the value of PAY_DATA_LACK, and the activity
        // finishes.
        Bundle paydata = getIntent().getBundleExtra(SelfPayActivity.BUNDLE_NAME);
        if (paydata == null) {
            setResult(-1);
            finish();
        } else {
            title = paydata.getString(SelfPayActivity.TITLE);
            productCode = paydata.getString(SelfPayActivity.ORDER_NUM);
            price = paydata.getString(SelfPayActivity.PRICE);
            goodsId = paydata.getString(SelfPayActivity.GOODS_ID);
            buy_type = paydata.getInt(SelfPayActivity.BUY_TYPE);
            if (buy_type == 0) {
                // Movie prices arrive in hundredths and are turned into a decimal string: "1990"
                // gives 19.9 and pay_price "19.9", while "100" gives "1.0"; queryOrderNum still
                // sends the raw price.
                float f_price = Float.parseFloat(price) / 100;
                pay_price = f_price + "";
            } else if (buy_type == 1) {
                // VIP prices are passed on unchanged.
                pay_price = price;
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg, false);
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    @Override
    public void showError(int type, String msg) {

    }


    @Override
    public void onSuccessRequestVODPayCode(DBPayCode code) {
        // The presenter calls this only for a reply with data and retCode "0".
        outTradeNo= code.getData().getOutTradeNo();
        // The payment screen receives pay_price, so for a movie it gets the converted amount.
        dangbeiPay(this, goodsId, title, pay_price, "描述", BaseMyConfigConstant.CHANNELCODE, outTradeNo, "");
    }

    @Override
    public void onErrorRequestVODPayCode(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        // 2 is the value of PAY_ERROR.
        setResult(2);
        finish();
    }

    @Override
    public void onGetVIPPayCodeMsgSuccess(DBPayCode buyVIPPayCode) {
        // A missing reply or missing data is routed to the error handler, which ends with result
        // 2.
        if (buyVIPPayCode == null || buyVIPPayCode.getData() == null) {
            onGetVIPPayCodeMsgError("支付二维码获取失败");
        } else {
            outTradeNo = buyVIPPayCode.getData().getOutTradeNo();
            dangbeiPay(this, goodsId, title, pay_price, "描述", BaseMyConfigConstant.CHANNELCODE, outTradeNo, "");
        }
    }

    @Override
    public void onGetVIPPayCodeMsgError(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        setResult(2);
        finish();
    }

    @Override
    public void onPaySuccess() {
        // Reached through status polling; finishing leads to onDestroy, which stops the poll loop.
        setResult(1);
        finish();
    }




    public void removeAllCallBacksOfQueryPay() {
        queryPaystateHandler.removeCallbacks(queryPayStateRunnable);
    }


    @Override
    public void onKeyBack() {
        // -2 is the value of PAY_CANCEL.
        setResult(-2);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 调用支付后返回
        if (requestCode == 0) {
            // Any result other than RESULT_OK from the payment screen is reported as -2.
            if (resultCode == Activity.RESULT_OK) {
                // 获取返回数据
                Bundle bundle = data.getExtras();
                // 支付状态，1为支付成功，其余直接作为结果返回
                int back = bundle.getInt("back");
                bundle.getString("Out_trade_no");

                switch (back) {
                    case 1:
                        showLoading("正在校验支付状态，请稍等");
                        // Removing before posting keeps a single loop if this result arrives
                        // twice; the first query runs at once.
                        queryPaystateHandler.removeCallbacks(queryPayStateRunnable);
                        queryPaystateHandler.post(queryPayStateRunnable);
                        break;
                    default:
                        // Any back value other than 1 is passed to the caller unchanged as the
                        // result code.
                        setResult(back);
                        finish();
                        break;
                }
            } else {
                setResult(-2);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        removeAllCallBacksOfQueryPay();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, so the default back handling never runs; the
        // confirm dialog opens only on the down event, so one press opens it once.
        boolean flag=false;
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            flag=true;
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                setAlertDialogMsg("确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancle();
                        // Confirming abandons the purchase with -2.
                        setResult(-2);
                        finish();
                    }
                });
                setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancle();
                    }
                });
                alertAlert("您确认放弃此次购买吗？",false);
            }
        }else {
            flag= super.dispatchKeyEvent(event);
        }
        return flag;
    }
}
