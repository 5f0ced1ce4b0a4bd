/*
 * Shows a bitmap with an optional title using the dialog_two_d_barcode2 layout, and calls an
 * OnKeyBackListener on each dismiss. The back key goes through dismiss, so the listener sees back
 * presses and other dismiss calls alike.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;

public class TwoDBarcodeDialog2 extends BaseDialog {
    private OnKeyBackListener onKeyBackListener;

    public TwoDBarcodeDialog2(Context context) {
        // A null title and bitmap leave the layout's own text and image in place.
        this(context, null, null);
    }

    public TwoDBarcodeDialog2(Context context, String title, Bitmap bitmap) {
        super(context, R.layout.dialog_two_d_barcode2);
        ImageView iv_code = (ImageView) findViewById(R.id.success_buy_iv);
        if (title != null)
            ((TextView) findViewById(R.id.two_d_barcode_tv)).setText(title);
        if (bitmap != null)
            iv_code.setImageBitmap(bitmap);
    }

    public OnKeyBackListener getOnKeyBackListener() {
        return onKeyBackListener;
    }

    public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
        this.onKeyBackListener = onKeyBackListener;
    }

    @Override
    public void dismiss() {
        // The listener is called before the base dismiss each time, whether dismiss came from the
        // back key or from elsewhere.
        if (onKeyBackListener != null)
            onKeyBackListener.onKeyBack();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back closes the dialog only while it is showing. The method returns false for every key,
        // back included, so none is marked as consumed here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
        return false;
    }

    public interface OnKeyBackListener {
        void onKeyBack();
    }
}
