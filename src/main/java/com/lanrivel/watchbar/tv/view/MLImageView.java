/*
 * A plain ImageView subclass with no added behaviour; its three constructors only pass their
 * arguments on, so it can be created in code or inflated from XML.
 */
package com.lanrivel.watchbar.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 二维码、本地图片列表使用的图片控件
 */
public class MLImageView extends ImageView {

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
