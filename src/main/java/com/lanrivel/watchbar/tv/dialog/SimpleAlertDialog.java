/*
 * Shows a two-button prompt and reports the choice to a SimpleAlertCallBack, closing the dialog
 * after either button.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;

public class SimpleAlertDialog extends BaseDialog {
    private TextView tv_content;
    private Button bt_confirm;
    private Button bt_cancel;

    /**
     * Implemented by the caller. Each press runs exactly one of these methods, and it runs before
     * the dialog is dismissed.
     */
    public interface SimpleAlertCallBack {
        void onConfirm();

        void onCancel();
    }

    /**
     * callback is used on every click without a null check, so it must not be null. A null title
     * keeps the layout's own text.
     */
    public SimpleAlertDialog(final String title, Context context, final SimpleAlertCallBack callback) {
        super(context, R.layout.dialog_address);
        tv_content = (TextView) findViewById(R.id.tv_content);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        if (title != null) tv_content.setText(title);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dismiss();
            }
        });
    }

}
