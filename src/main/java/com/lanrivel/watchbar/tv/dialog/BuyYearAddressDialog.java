/*
 * Shows a scannable code image in a dialog and tells a registered listener whenever the dialog is
 * dismissed. The constructor inflates the layout and finds the image view; callers then set the
 * bitmap and, optionally, the listener before showing it.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;

public class BuyYearAddressDialog extends BaseDialog {

    private ImageView buy_year_dialog_iv;
    private OnBuyYearAddressDissmiss onBuyYearAddressDissmiss;

    public BuyYearAddressDialog(@NonNull Context context) {
        super(context, R.layout.dialog_year_address);
        initView();

    }

    private void initView() {
        buy_year_dialog_iv = (ImageView) findViewById(R.id.buy_year_dialog_iv);
    }

    /**
     * A null bitmap leaves whatever image the view already shows.
     */
    public void setTwoDCodeImg(Bitmap twoDCodeImg) {
        if (twoDCodeImg != null) {
            buy_year_dialog_iv.setImageBitmap(twoDCodeImg);
        }
    }

    @Override
    public void dismiss() {
        // The listener runs before the base dismissal, so it is called while the dialog is still
        // showing. With no listener set, dismissal goes ahead unchanged.
        if (onBuyYearAddressDissmiss != null) {
            onBuyYearAddressDissmiss.onBuyYearAddressDissmiss();
        }
        super.dismiss();
    }

    public void setOnBuyYearAddressDissmiss(OnBuyYearAddressDissmiss onBuyYearAddressDissmiss) {
        this.onBuyYearAddressDissmiss = onBuyYearAddressDissmiss;
    }

    /**
     * 二维码页面隐藏 监听
     */
    public interface OnBuyYearAddressDissmiss {
        /**
         * dialog消失
         */
        void onBuyYearAddressDissmiss();
    }
}
