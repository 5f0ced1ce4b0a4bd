/*
 * Shows a title and a description in a dialog; setData fills both views and can be called again to
 * replace them.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.watchbar.tv.R;

public class DetailVODDesDialog extends BaseDialog {

    private TextView detail_dialog_title;
    private TextView detail_dialog_content;

    private static final String TAG = DetailVODDesDialog.class.getSimpleName();

    public DetailVODDesDialog(Activity context) {
        super(context, R.layout.dialog_detail_vod_des);
        initView();
    }

    private void initView() {
        detail_dialog_title = (TextView) findViewById(R.id.detail_dialog_title);
        detail_dialog_content = (TextView) findViewById(R.id.detail_dialog_content);
    }

    /**
     * A null title or content clears that view rather than leaving earlier text. Non-null content
     * gets a leading tab so its first line is indented.
     */
    public void setData(String title, String content) {
        if (title != null) {
            detail_dialog_title.setText(title);
        } else {
            detail_dialog_title.setText("");
        }
        if (content != null) {
            detail_dialog_content.setText("\t" + content);
        } else {
            detail_dialog_content.setText("");
        }
    }
}
