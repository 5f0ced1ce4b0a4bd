/*
 * Shows an order page for exchanging one goods item for credits, with a quantity picker, a
 * delivery address, and a buy button. The goods come either as a serializable intent extra or,
 * when only a code is passed, from the presenter, which calls back onDetailGoodsByCode. setData
 * then fills the page and reads the last-used address from per-user shared preferences. Picking
 * another address in ChoiceAddressActivity returns it here, where it is shown and written back to
 * those preferences. buy sends goods, address id and quantity to the presenter, whose outcome
 * comes back through onChangeSuccess or showError.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.dialog.TwoDBarcodeDialog;
import com.lanrivel.watchbar.tv.mvp.contract.IndentConfirmContract;
import com.lanrivel.watchbar.tv.mvp.presenter.IndentConfirmPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

/**
 * 订单确认页面
 */

public class IndentConfirmActivity extends BaseActivity<IndentConfirmContract.IndentConfirmPresenter> implements View.OnClickListener, IndentConfirmContract.IndentConfirmView {

    private Button bt_add;
    private Button bt_reduce;
    private Button bt_choice_address;//选择地址
    private TextView tv_num;
    /**
     * Order quantity, kept between 1 and 99 by onClick and sent as is by buy.
     */
    private int num = 1;
    private Button bt_buy;
    private RelativeLayout vr_market_indent_confirm_rl_person_message_rl;
    /**
     * Stays null until setData finds a stored id or an address is chosen; buy refuses to order
     * while it is null.
     */
    private String address_id;
    private ImageView iv_goods;

    private TextView vr_market_indent_confirm_tv_name;//商品名称
    private TextView vr_market_indent_confirm_tv_price_01;

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView have_no_data;
    private GoodsInfo.GoodsBean.Goods goods;
    private TwoDBarcodeDialog barcodeDialog;
    /**
     * Goods code from the intent, reused by queryGoodsInfo for the first query and for every
     * retry.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_confirm);
        initView();
        initData();
        setListener();
        // Starts the title clock; onTimeChanged redraws it and onDestroy unregisters it.
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
    }


    private void initData() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        goods = (GoodsInfo.GoodsBean.Goods) intent.getSerializableExtra("goods");

        // With both extras missing nothing is loaded, so the page stays empty and the buy button
        // stays disabled.
        if (goods == null && code != null) {
            //查询code对应商品
            queryGoodsInfo();
        }
    }

    /**
     * Needs goods to be non-null; onResume and onDetailGoodsByCode call it only after goods is
     * set.
     */
    private void setData() {
        GlideUtil.loadNetPic(this, null, -1, goods.getSmallurl(), iv_goods, null);
        vr_market_indent_confirm_tv_name.setText("");
        vr_market_indent_confirm_tv_price_01.setText("");
        if (goods.getName() != null) {
            vr_market_indent_confirm_tv_name.setText(goods.getName());
        }
        vr_market_indent_confirm_tv_price_01.setText("所需积分：" + goods.getCreditsCount());

        //设置默认收获地址
        String address = null;
        String phone = null;
        String name = null;
        // Any exception here leaves the fields still null, so those rows show as empty and the
        // address prompt may appear.
        try {
            // The preferences file name is "evo" plus the user id, so each user keeps a separate
            // saved address.
            address = Utils.getSharedValue(this, "evo" + MyStorage.user.getId(), "indent_address");
            phone = Utils.getSharedValue(this, "evo" + MyStorage.user.getId(), "indent_phone");
            name = Utils.getSharedValue(this, "evo" + MyStorage.user.getId(), "indent_name");

            address_id = Utils.getSharedValue(this, "evo" + MyStorage.user.getId(), "address_id");
        } catch (Exception e) {

        }

        // Cleared first so text from an earlier call or an earlier address does not survive when a
        // stored value is now null.
        tv_address.setText("");
        tv_phone.setText("");
        tv_name.setText("");
        if (address != null) {
            tv_address.setText("收货人地址：" + address);
        }
        if (phone != null) {
            tv_phone.setText("收货人电话：" + phone);
        }
        if (name != null) {
            tv_name.setText("收货人姓名：" + name);
        }
        // Enabling happens only here, so buying is possible only after goods have been shown.
        bt_buy.setEnabled(true);

        haveAddressOrNot();


    }

    @Override
    protected void onResume() {
        // goods may still be loading by code; onDetailGoodsByCode fills the page then
        if (goods != null) {
            // Runs on every return to the page, so the address is re-read from preferences each
            // time.
            setData();
        }
        super.onResume();
    }

    private void setListener() {
        bt_add.setOnClickListener(this);
        bt_reduce.setOnClickListener(this);
        bt_buy.setOnClickListener(this);
        bt_choice_address.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.inclue_title_tv_name)).setText("订单确认");
        // onClick dispatches on view ids, not on these fields, so each button's action follows its
        // layout id.
        bt_add = findViewById(R.id.vr_market_indent_confirm_person_bt_reduce);
        bt_reduce = findViewById(R.id.vr_market_indent_confirm_person_bt_add);
        tv_num = findViewById(R.id.vr_market_indent_confirm_person_goods_tv_num);
        bt_buy = findViewById(R.id.vr_market_indent_confirm_bt_buy);
        // Disabled until setData runs, so there is no buying before goods exist.
        bt_buy.setEnabled(false);
        bt_choice_address = findViewById(R.id.vr_market_indent_confirm_person_bt_choice_address);
        vr_market_indent_confirm_rl_person_message_rl = findViewById(R.id.vr_market_indent_confirm_rl_person_message_rl);
        iv_goods = findViewById(R.id.vr_market_indent_confirm_iv);
        tv_name = findViewById(R.id.vr_market_indent_confirm_person_tv_name);
        tv_phone = findViewById(R.id.vr_market_indent_confirm_person_tv_phone);
        tv_address = findViewById(R.id.vr_market_indent_confirm_person_tv_address);
        have_no_data = findViewById(R.id.have_no_data);
        vr_market_indent_confirm_tv_name = findViewById(R.id.vr_market_indent_confirm_tv_name);
        vr_market_indent_confirm_tv_price_01 = findViewById(R.id.vr_market_indent_confirm_tv_price_01);
        // Text size is scaled from 48 by FitViewUtil for the screen.
        have_no_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, FitViewUtil.scaleValue(this, 48, 2));
        have_no_data.setText("点击添加地址");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vr_market_indent_confirm_bt_buy://兑换确认
                //生成订单
                buy();
                break;
            case R.id.vr_market_indent_confirm_person_bt_add:
                // The value is shown with two digits: 7 shows "07" and 12 shows "12". Going from
                // 99 to 100 alerts and resets to 99, and the label keeps its "99".
                num++;
                if (num > 99) {
                    alertAlert("最多99件商品", true);
                    num = 99;
                    break;
                }
                if (num < 10) {
                    tv_num.setText("0" + num);
                } else {
                    tv_num.setText("" + num);
                }
                break;
            case R.id.vr_market_indent_confirm_person_bt_choice_address: //选择收货地址
                Intent chooseAddressIntent = new Intent(this, ChoiceAddressActivity.class);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(chooseAddressIntent, 100);
                break;
            case R.id.vr_market_indent_confirm_person_bt_reduce:
                // From 1 the count drops to 0 and is put back to 1 without touching the label, so
                // it never goes below 1.
                num--;
                if (num <= 0) {
                    num = 1;
                    break;
                }
                if (num < 10) {
                    tv_num.setText("0" + num);
                } else {
                    tv_num.setText("" + num);
                }
                break;
        }
    }

    private void buy() {
        // The address id is checked but goods is not; the button is only enabled once setData has
        // run with goods set.
        if (address_id == null) {
            showError("请输入收货信息");
        } else {
            mPresenter.createOrder(RequestBodyUtils.getIndentConfrimRequestBody(goods, address_id, num));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no focus on the address row, ENTER and centre fall through to the right-arrow case,
        // which repeats the same focus check and then breaks. Returning false leaves the key to
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER://ок
                if (vr_market_indent_confirm_rl_person_message_rl.hasFocus()) {
                    //跳转至收货地址管理页面
                    Intent chooseAddressIntent = new Intent(this, ChoiceAddressActivity.class);
                    startActivityForResult(chooseAddressIntent, 100);
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT://右
                if (vr_market_indent_confirm_rl_person_message_rl.hasFocus()) {
                    //跳转至收货地址管理页面
                    Intent chooseAddressIntent = new Intent(this, ChoiceAddressActivity.class);
                    startActivityForResult(chooseAddressIntent, 100);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back closes the page directly and consumes the key.
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.removeTimeListener(this);
        super.onDestroy();
    }

    @Override
    protected IndentConfirmContract.IndentConfirmPresenter onCreatePresenter() {
        return new IndentConfirmPresenter(this);
    }

    @Override
    public void onTimeChanged(String nowTime) {
        TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
        super.setTime(textView, nowTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result code 200 is handled; any other result leaves the page
        // unchanged.
        if (requestCode == 100 && resultCode == 200) {
            IndentInfo.Indent indent = (IndentInfo.Indent) data.getSerializableExtra("indent");
            // No address came back, so only the prompt visibility is refreshed and the current
            // address stays.
            if (indent == null) {
                haveAddressOrNot();
                return;
            }
            address_id = indent.getId();
            tv_name.setText("收货人姓名：" + indent.getRecvname());
            tv_phone.setText("收货人电话：" + indent.getRecvphone());
            tv_address.setText("收货人地址：" + indent.getAllAddress());

            // Saved so that the setData call in the following onResume reads this choice rather
            // than the earlier stored one.
            Utils.saveSharedSetting(this, "evo" + MyStorage.user.getId(), "indent_address", indent.getAllAddress());
            Utils.saveSharedSetting(this, "evo" + MyStorage.user.getId(), "indent_phone", indent.getRecvphone());
            Utils.saveSharedSetting(this, "evo" + MyStorage.user.getId(), "indent_name", indent.getRecvname());
            Utils.saveSharedSetting(this, "evo" + MyStorage.user.getId(), "address_id", indent.getId());

            haveAddressOrNot();
        }

    }

    private void haveAddressOrNot() {
        // The prompt shows only when all three rows are empty; any one filled row hides it.
        if (TextUtils.isEmpty(tv_name.getText().toString()) && TextUtils.isEmpty(tv_phone.getText().toString()) && TextUtils.isEmpty(tv_address.getText().toString())) {
            have_no_data.setVisibility(View.VISIBLE);
        } else {
            have_no_data.setVisibility(View.GONE);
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
    public void showError(String msg) {
        errorAlert(msg, true);
    }

    @Override
    public void onChangeSuccess() {
        // The flag is set before the dialog, so it holds however the dialog is closed.
        MyStorage.isMyWalletRefresh = true;
        // The view button closes the dialog, opens PersonCenterActivity with type 2, and finishes
        // this page.
        setAlertDialogMsg("查看", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
                Intent intent = new Intent(IndentConfirmActivity.this, PersonCenterActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
            }
        });
        // Cancel closes the dialog and finishes this page as well, so no second order can follow
        // from here.
        setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
                finish();
            }
        });
        successAlert("兑换成功，点击查看订单", false);
    }


    @Override
    public void onDetailGoodsByCode(GoodsInfo.GoodsBean.Goods goods) {
        // Stored before setData, which reads goods directly.
        this.goods = goods;
        setData();
    }

    @Override
    public void onErrorDetailGoodsByCode(String msg) {
        // Retry sends the same code query again; a new failure comes back here and shows this
        // dialog again.
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryGoodsInfo();
            }
        });
        errorAlert(msg, false);
    }

    private void queryGoodsInfo() {
        // The result arrives asynchronously in onDetailGoodsByCode or onErrorDetailGoodsByCode.
        mPresenter.queryGoodsInfoByCode(RequestBodyUtils.getQueryGoodsByCodeRequestBody(code));
    }

}
