// Stand-in for the ReflectItemView of the com.open.tvwidget TV widget library: the frame that holds
// one focusable tile of a TV page.
package com.open.tvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReflectItemView extends FrameLayout {

    public ReflectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
