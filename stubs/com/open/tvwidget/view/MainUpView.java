// Stand-in for the MainUpView of the com.open.tvwidget TV widget library: a transparent view laid
// over a screen that shows the focus effect of its effect bridge (zoom, moving border).
package com.open.tvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.open.tvwidget.bridge.BaseEffectBridge;
import com.open.tvwidget.bridge.EffectNoDrawBridge;

public class MainUpView extends View {

    private BaseEffectBridge mEffectBridge;

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setFocusable(false);
        setEffectBridge(new EffectNoDrawBridge());
    }

    public void setEffectBridge(BaseEffectBridge effectBridge) {
        mEffectBridge = effectBridge;
        mEffectBridge.onInitBridge(this);
        invalidate();
    }

    public BaseEffectBridge getEffectBridge() {
        return mEffectBridge;
    }

    public void setFocusView(View view, float scale) {
        mEffectBridge.setFocusView(view, scale);
    }

    public void setUnFocusView(View view) {
        mEffectBridge.setUnFocusView(view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mEffectBridge.onDrawMainUpView(canvas);
    }
}
