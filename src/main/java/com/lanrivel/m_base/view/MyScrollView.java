/*
 * ScrollView subclass with no added behaviour. The AttributeSet constructor lets layout XML
 * inflate it, and the other constructor builds it in code.
 */
package com.lanrivel.m_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页的滚动容器
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
