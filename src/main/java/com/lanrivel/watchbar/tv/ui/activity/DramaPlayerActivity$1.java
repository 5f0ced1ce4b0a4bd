/*
 * Click listener tied to a DramaPlayerActivity; its onClick has no Java body and is registered
 * through fixHelper when the class loads.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.view.View;

import com.ali.fixHelper;

class DramaPlayerActivity$1 implements View.OnClickListener {
    final DramaPlayerActivity activity;

    static {
        fixHelper.fixfunc(new int[]{1286, 1});
    }

    DramaPlayerActivity$1(DramaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View v);
}
