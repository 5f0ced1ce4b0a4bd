/*
 * Collects a refill card number in a dialog and hands it to the BuyVIPActivity that opened it
 * through buyVIPByRefillCard. The constructor inflates the layout, then binds the views, then
 * wires the listeners, so the listeners always find bound views. A single alert line shows
 * validation text. Any edit to the input clears that line, and dismissing clears both the input
 * and the alert, so the next showing starts blank.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.ui.activity.BuyVIPActivity;

public class RefillCardDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    private EditText refill_inputcard;
    private TextView refill_alert;
    private Button refill_confirm, refill_back;
    private BuyVIPActivity activity;

    public RefillCardDialog(BuyVIPActivity activity) {
        super(activity, R.layout.dialog_refillcard);
        this.activity = activity;
        initView();
        setListener();
    }

    private void initView() {
        refill_inputcard = (EditText) findViewById(R.id.refill_inputcard);
        refill_alert = (TextView) findViewById(R.id.refill_alert);
        refill_confirm = (Button) findViewById(R.id.refill_confirm);
        refill_back = (Button) findViewById(R.id.refill_back);
        clearAlert();
    }

    private void setListener() {
        refill_inputcard.addTextChangedListener(this);
        refill_confirm.setOnClickListener(this);
        refill_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refill_confirm:
                confirm();
                break;
            case R.id.refill_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        clearAlert();
        // Only an empty field is rejected. Text made only of spaces passes and is sent untrimmed.
        if (TextUtils.isEmpty(refill_inputcard.getText())) {
            alert("请输入卡号！");
        } else {
            // The dialog stays open after the card number goes to the activity, so closing it is
            // left to the host.
            activity.buyVIPByRefillCard(refill_inputcard.getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        clearAlert();
    }

    /**
     * Public, so code outside the dialog can put its own message in the alert line.
     */
    public void alert(String msg) {
        refill_alert.setText(msg);
    }

    /**
     * 清空输入的卡号和提示
     */
    public void initData() {
        refill_inputcard.setText("");
        clearAlert();
    }

    private void clearAlert() {
        refill_alert.setText("");
    }

    @Override
    public void dismiss() {
        // The reset runs before the base dismiss, so a reused instance reopens with an empty
        // field.
        initData();
        super.dismiss();
    }
}
