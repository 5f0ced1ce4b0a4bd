// Stand-in for the effect-bridge base of the com.open.tvwidget TV widget library: what a MainUpView
// does when a view takes or loses the focus, and what it draws.
package com.open.tvwidget.bridge;

import android.graphics.Canvas;
import android.view.View;

import com.open.tvwidget.view.MainUpView;

public abstract class BaseEffectBridge {

    /** Called when the bridge is set on a MainUpView. */
    public abstract void onInitBridge(MainUpView mainUpView);

    public abstract void setFocusView(View focusView, float scale);

    public abstract void setUnFocusView(View oldFocusView);

    /** True hides the focus widget, false shows it. */
    public abstract void setVisibleWidget(boolean isHide);

    /** Draws the focus widget on the MainUpView's canvas. */
    public abstract void onDrawMainUpView(Canvas canvas);
}
