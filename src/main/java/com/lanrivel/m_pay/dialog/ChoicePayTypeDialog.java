/*
 * Shows a purchase dialog in which focusing the zhifubao or weixin icon displays that method's
 * payment code image, and in VOD mode a ticket panel redeems a viewing code. Focus changes drive
 * the flow: onFocusChange records the focused view and highlights it, then shows the cached bitmap
 * or asks SelfPayActivity to fetch one, and the fetched image comes back through setData. Bitmaps
 * are cached per pay type alongside showType and focusedId, and dismiss resets all three. show
 * replays a focus event for showType before displaying, so the default method's code is requested
 * at once.
 */
package com.lanrivel.m_pay.dialog;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.m_base.storage.BaseMyStorage;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.m_pay.R;
import com.lanrivel.m_pay.ui.SelfPayActivity;

import java.util.HashMap;

/**
 * 弹出支付方式的dialog
 **/
public class ChoicePayTypeDialog extends BaseDialog implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Values for buyType. VOD mode adds the ticket panel and its button, while VIP mode has only
     * the code-image methods.
     */
    public static final int BUY_VOD_TYPE = 0;
    public static final int BUY_VIP_TYPE = 1;

    /**
     * Pay-type ids serve both as keys into bitmaps and as values of showType; the default showType
     * of 1 selects zhifubao.
     */
    public static final int ZHIFUBAO_TYPE = 1;
    public static final int WEIXIN_TYPE = 2;
    /**
     * Holds the last bitmap given to the four-argument setData for each pay type. A null entry
     * counts as absent, so focusing that method requests its code again.
     */
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    //默认显示的支付码类型
    private int showType = 1;
    private ImageView choice_pay_type_zhifubao;
    private ImageView choice_pay_type_weixin;
    private ImageView choice_pay_type_iv;
    private View choice_pay_type_zhifubao_view;
    private View choice_pay_type_weixin_view;
    /**
     * Id of the listened view that last gained focus, or -1 for none; onFocusChange uses it to
     * ignore a repeated gain on the same view.
     */
    private int focusedId = -1;
    private int buyType;
    /**
     * All pay-code requests, ticket purchases and cancellations go through this activity.
     */
    private SelfPayActivity payActivity;
    private TextView choice_pay_type_goods_name;
    private TextView choice_pay_type_username;
    private TextView choice_pay_type_pay_money_num;
    private ImageView choice_pay_type_vodticket;
    private View choice_pay_type_vodticket_view;
    private EditText choice_pay_vodticked_et;
    private Button choice_pay_movie_bt;
    private RelativeLayout choice_pay_rl_vodticket;
    private RelativeLayout choice_pay_rl_weixin_zhifubao;
    private TextView choice_pay_type_tv_alert;
    private OnKeyBackListener onKeyBackListener;

    /**
     * buyType must be stored before initView and setListener run, because both branch on it to
     * decide whether the VOD-only views exist.
     */
    public ChoicePayTypeDialog(SelfPayActivity context, int buyType, int resId) {
        super(context, resId);
        this.buyType = buyType;
        payActivity = context;
        initView(buyType);
        setListener();
    }


    public void setData(int showPayType, Bitmap bitmap, String price, String goodsName) {
        // Shows the image only if its type is still the displayed one. For example, a weixin image
        // arriving while showType is 1 is cached but not shown.
        if (bitmap != null && showPayType == showType) {
            choice_pay_type_iv.setImageBitmap(bitmap);
        }
        // Stored even when null, which leaves that type uncached, so the next focus fetches it
        // again.
        bitmaps.put(showPayType, bitmap);


        // The username line is left as it was when no user is stored.
        if (BaseMyStorage.user != null)
            choice_pay_type_username.setText("用户名：" + BaseMyStorage.user.getUsername());


        choice_pay_type_pay_money_num.setText(price + "元");
        choice_pay_type_goods_name.setText("购买商品：" + goodsName);
    }


    /**
     * showPayType is not used here; a null bitmap clears the image view.
     */
    public void setData(int showPayType, Bitmap bitmap) {
        if (bitmap != null) {
            choice_pay_type_iv.setImageBitmap(bitmap);
        } else {
            choice_pay_type_iv.setImageBitmap(null);
        }
    }

    private void setListener() {
        choice_pay_type_zhifubao.setOnFocusChangeListener(this);
        choice_pay_type_weixin.setOnFocusChangeListener(this);
        // Listeners for the ticket icon, input and button are attached only in VOD mode, because
        // the button is looked up only then and would otherwise be null.
        if (buyType == BUY_VOD_TYPE) {
            choice_pay_type_vodticket.setOnFocusChangeListener(this);
            choice_pay_movie_bt.setOnFocusChangeListener(this);
            choice_pay_vodticked_et.setOnFocusChangeListener(this);

            choice_pay_movie_bt.setOnClickListener(this);
        }
    }


    /**
     * //1.支付宝 2.微信
     */
    private void getPayCode(int showPayType) {
        // A value other than the two pay types requests nothing, and a null activity also skips
        // the request.
        switch (showPayType) {
            case ZHIFUBAO_TYPE:
                if (payActivity != null)
                    payActivity.getZhifubaoPayCode();
                break;
            case WEIXIN_TYPE:
                if (payActivity != null) {
                    payActivity.getWeixinPayCode();
                }
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView(int buyType) {
        choice_pay_type_zhifubao = (ImageView) findViewById(R.id.choice_pay_type_zhifubao);
        choice_pay_type_weixin = (ImageView) findViewById(R.id.choice_pay_type_weixin);
        choice_pay_type_zhifubao_view = (View) findViewById(R.id.choice_pay_type_zhifubao_view);
        choice_pay_type_weixin_view = (View) findViewById(R.id.choice_pay_type_weixin_view);


        choice_pay_type_vodticket = (ImageView) findViewById(R.id.choice_pay_type_vodticket);
        choice_pay_type_vodticket_view = (View) findViewById(R.id.choice_pay_type_vodticket_view);
        choice_pay_vodticked_et = (EditText) findViewById(R.id.choice_pay_vodticked_et);
        choice_pay_type_tv_alert = (TextView) findViewById(R.id.choice_pay_type_tv_alert);

        choice_pay_type_iv = (ImageView) findViewById(R.id.choice_pay_type_iv);

        // The button and ticket panel stay null in VIP mode; every later use of them sits behind a
        // VOD check.
        if (buyType == BUY_VOD_TYPE) {
            choice_pay_movie_bt = (Button) findViewById(R.id.choice_pay_movie_bt);
            choice_pay_rl_vodticket = (RelativeLayout) findViewById(R.id.choice_pay_rl_vodticket);

        }
        // The alert text and its left margin depend on the mode: 560 for VOD and 700 for VIP, each
        // passed through FitViewUtil.scaleValue. Any other buyType keeps the layout's own text and
        // margin.
        if (buyType == BUY_VOD_TYPE) {
            choice_pay_type_tv_alert.setText(getContext().getResources().getString(R.string.choice_pay_type_vod_alert));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) choice_pay_type_tv_alert.getLayoutParams();
            layoutParams.leftMargin = FitViewUtil.scaleValue(getContext(), 560, 0);
        } else if (buyType == BUY_VIP_TYPE) {
            choice_pay_type_tv_alert.setText(getContext().getResources().getString(R.string.choice_pay_type_buy_vip_alert));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) choice_pay_type_tv_alert.getLayoutParams();
            layoutParams.leftMargin = FitViewUtil.scaleValue(getContext(), 700, 0);
        }

        choice_pay_type_username = (TextView) findViewById(R.id.choice_pay_type_username);
        choice_pay_type_goods_name = (TextView) findViewById(R.id.choice_pay_type_goods_name);
        choice_pay_type_pay_money_num = (TextView) findViewById(R.id.choice_pay_type_pay_money_num);

        choice_pay_rl_weixin_zhifubao = (RelativeLayout) findViewById(R.id.choice_pay_rl_weixin_zhifubao);
    }

    public interface OnKeyBackListener {
        public void onKeyBack();
    }

    public OnKeyBackListener getOnKeyBackListener() {
        return onKeyBackListener;
    }

    public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
        this.onKeyBackListener = onKeyBackListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A repeated gain on the already-focused view is ignored. Example: show calls
        // onFocusChange(zhifubao icon, true), which sets focusedId. If the requestFocus that
        // follows fires the listener again with the same id, it returns here, so the code is not
        // requested twice.
        if (this.focusedId == v.getId() && hasFocus) {
            return;
        }

        // Losing focus leaves focusedId as it was. Regaining focus on that view is therefore
        // skipped unless another listened view gained focus in between.
        if (hasFocus)
            this.focusedId = v.getId();

        if (v.getId() == R.id.choice_pay_type_zhifubao) {
            if (hasFocus) {
                choice_pay_type_zhifubao_view.setVisibility(View.VISIBLE);
                showType = ZHIFUBAO_TYPE;
                // 判断hash表中是否存在二维码，没有显示默认提示，然后自动向服务器请求二维码图片
                if (bitmaps.get(ZHIFUBAO_TYPE) == null) {
                    setData(ZHIFUBAO_TYPE, null);
                    getPayCode(ZHIFUBAO_TYPE);
                } else {
                    setData(ZHIFUBAO_TYPE, bitmaps.get(ZHIFUBAO_TYPE));
                }
            } else {
                choice_pay_type_zhifubao_view.setVisibility(View.INVISIBLE);
            }
            // In VOD mode this runs on focus loss as well, showing the code-image panel and hiding
            // the ticket panel.
            if (buyType == BUY_VOD_TYPE) {
                choice_pay_rl_weixin_zhifubao.setVisibility(View.VISIBLE);
                choice_pay_rl_vodticket.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.choice_pay_type_weixin) {
            if (hasFocus) {
                choice_pay_type_weixin_view.setVisibility(View.VISIBLE);
                showType = WEIXIN_TYPE;
                // 判断hash表中是否存在二维码，没有显示默认提示，然后自动向服务器请求二维码图片
                if (bitmaps.get(WEIXIN_TYPE) == null) {
                    setData(WEIXIN_TYPE, null);
                    getPayCode(WEIXIN_TYPE);
                } else {
                    setData(WEIXIN_TYPE, bitmaps.get(WEIXIN_TYPE));
                }

            } else {
                choice_pay_type_weixin_view.setVisibility(View.INVISIBLE);
            }
            if (buyType == BUY_VOD_TYPE) {
                choice_pay_rl_weixin_zhifubao.setVisibility(View.VISIBLE);
                choice_pay_rl_vodticket.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.choice_pay_type_vodticket) {
            if (hasFocus) {
                choice_pay_type_vodticket_view.setVisibility(View.VISIBLE);
            } else {
                choice_pay_type_vodticket_view.setVisibility(View.INVISIBLE);
            }
            if (buyType == BUY_VOD_TYPE) {
                choice_pay_rl_weixin_zhifubao.setVisibility(View.GONE);
                choice_pay_rl_vodticket.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choice_pay_movie_bt) {
            // An empty code shows only a toast; otherwise the raw text goes to the activity's
            // vodTicketBuy.
            if (TextUtils.isEmpty(choice_pay_vodticked_et.getText())) {
                Toast.makeText(payActivity, "请输入观影码！", Toast.LENGTH_SHORT).show();
            } else {
                payActivity.vodTicketBuy(choice_pay_vodticked_et.getText().toString());
            }
        }
    }

    @Override
    public void dismiss() {
        // Resetting here means the next show starts on zhifubao with an empty cache, so the codes
        // are fetched again.
        focusedId = -1;
        bitmaps.clear();
        showType = 1;
        // Asks the activity to remove its pay-query callbacks before the dialog closes.
        if (payActivity != null)
            payActivity.removeAllCallBacksOfQueryPay();
        // The listener is notified on every dismiss, including the confirmed back-key path, not
        // only when Back is pressed.
        if (onKeyBackListener != null) {
            onKeyBackListener.onKeyBack();
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Back never closes the dialog directly. It opens a confirm alert whose confirm button
            // calls cancle and then dismisses, while its cancel button only calls cancle.
            case KeyEvent.KEYCODE_BACK:
                payActivity.setAlertDialogMsg("确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payActivity.cancle();
                        dismiss();
                    }
                });

                payActivity.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payActivity.cancle();
                    }
                });
                payActivity.alertAlert("您确认放弃此次购买吗？",false);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        // Returning true for Back consumes the key; other keys return the base class's result.
        return result;
    }

    @Override
    public void show() {
        // Runs the focus handler by hand before showing, so the current type's code is displayed
        // or requested. showType is 1 after construction or dismiss, so zhifubao comes first.
        if (showType == ZHIFUBAO_TYPE) {
            onFocusChange(choice_pay_type_zhifubao, true);
            choice_pay_type_zhifubao.requestFocus();
        } else if (showType == WEIXIN_TYPE) {
            onFocusChange(choice_pay_type_weixin, true);
            choice_pay_type_weixin.requestFocus();
        }
        super.show();
    }
}
