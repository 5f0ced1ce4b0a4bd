/*
 * Leaves every page untouched, so only the ViewPager's own sliding shows.
 */
package com.lanrivel.watchbar.tv.common.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 普通左右滑动，不加效果
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
