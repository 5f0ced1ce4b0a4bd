/*
 * Banner listener tied to a DramaPlayerActivity that receives click and selection positions; both
 * callbacks are native and registered together through one fixHelper call.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import com.ali.fixHelper;
import com.lanrivel.watchbar.tv.common.banner.OnBannerListener;

class DramaPlayerActivity$2 implements OnBannerListener {
    final DramaPlayerActivity activity;

    static {
        fixHelper.fixfunc(new int[]{1126, 1127});
    }

    DramaPlayerActivity$2(DramaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void OnBannerClick(int position);

    @Override
    public native void onSelected(int position);
}
