/*
 * Shows an update prompt from the dialog_update layout, with version text, a caller-supplied
 * update handler and a refuse button that closes it. isCancelable switches between a forced mode,
 * hiding refuse and showing view_dialog, and an optional mode.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;

public class UpdateDialog extends BaseDialog {

    private TextView tv_update;
    private Button iv_update,iv_refuse;
    private View view_dialog;

    public UpdateDialog(Context context) {
        super(context, R.layout.dialog_update);
        tv_update = (TextView)findViewById(R.id.tv_update);
        iv_update = (Button)findViewById(R.id.iv_update);
        iv_refuse = (Button)findViewById(R.id.iv_refuse);
        view_dialog = findViewById(R.id.view_dialog);
        // Refuse only dismisses; update has no listener until setUpdateOnclickListener is called.
        iv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setVersionName(String name){
        tv_update.setText("升级版本："+name);
    }
    public void setUpdateOnclickListener(View.OnClickListener onclickListener){
        iv_update.setOnClickListener(onclickListener);
    }

    /**
     * With false, setCancelable also stops back-press closing while refuse is hidden.
     */
    public void isCancelable(boolean isCancelable){
        setCancelable(isCancelable);
        if (!isCancelable){
            view_dialog.setVisibility(View.VISIBLE);
            iv_refuse.setVisibility(View.GONE);
        }else{
            view_dialog.setVisibility(View.GONE);
            iv_refuse.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void dismiss() {
        // Resets forced mode before closing, so reshowing without calling isCancelable again
        // starts cancelable.
        view_dialog.setVisibility(View.GONE);
        iv_refuse.setVisibility(View.VISIBLE);
        setCancelable(true);
        super.dismiss();
    }
}
