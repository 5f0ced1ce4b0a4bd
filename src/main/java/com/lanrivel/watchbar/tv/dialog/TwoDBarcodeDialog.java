/*
 * Shows a bitmap with an optional title and tells an OnKeyBackListener each time the dialog is
 * dismissed. The back key is routed into dismiss, so the listener is called the same way for back
 * presses and for any other dismiss.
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

public class TwoDBarcodeDialog extends BaseDialog {
    private OnKeyBackListener onKeyBackListener;

    public TwoDBarcodeDialog(Context context) {
        // A null title and bitmap keep whatever the layout already shows.
        this(context, null, null);
    }

    public TwoDBarcodeDialog(Context context, String title, Bitmap bitmap) {
        super(context, R.layout.dialog_two_d_barcode);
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
        // The listener runs before the base dismiss on every call, including when the back key
        // closes the dialog.
        if (onKeyBackListener != null)
            onKeyBackListener.onKeyBack();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back only closes the dialog if it is showing. Returning false reports every key, back
        // included, as not consumed here.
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
