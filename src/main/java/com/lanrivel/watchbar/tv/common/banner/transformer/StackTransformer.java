/*
 * Lets the outgoing page slide away while the incoming page is held in place beneath it.
 */
package com.lanrivel.watchbar.tv.common.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 层叠：当前页滑走，后一页留在原处被露出来
 */
public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // 屏幕外的页隐藏，免得叠在当前页上
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        // Pages at positive offsets are shifted back by their own offset, for example 0.3 of the
        // width, which cancels the pager's slide.
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    }
}
