/*
 * Rotates each page about the edge nearest the current page: pages left of centre pivot on their
 * right edge, others on their left, turning 90 degrees per page of offset.
 */
package com.lanrivel.watchbar.tv.common.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 立方体外翻：页面绕相邻的边转动
 */
public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
