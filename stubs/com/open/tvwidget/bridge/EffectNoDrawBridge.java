// Stand-in for the EffectNoDrawBridge of the com.open.tvwidget TV widget library: a focus effect
// that only zooms the focused view (the view draws its own border) and draws nothing itself.
package com.open.tvwidget.bridge;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

import com.open.tvwidget.view.MainUpView;

public class EffectNoDrawBridge extends BaseEffectBridge {

    private static final int ANIM_DURATION = 300;

    protected MainUpView mMainUpView;
    protected View mFocusView;

    @Override
    public void onInitBridge(MainUpView mainUpView) {
        mMainUpView = mainUpView;
    }

    /**
     * Zooms the view to scale; the MainUpView redraws while it grows.
     */
    @Override
    public void setFocusView(View focusView, float scale) {
        mFocusView = focusView;
        if (focusView != null) {
            animateScale(focusView, scale);
        }
        if (mMainUpView != null) {
            mMainUpView.invalidate();
        }
    }

    @Override
    public void setUnFocusView(View oldFocusView) {
        if (oldFocusView != null) {
            animateScale(oldFocusView, 1.0f);
        }
    }

    private void animateScale(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(ANIM_DURATION)
                .setUpdateListener(mMainUpView == null ? null : new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mMainUpView.invalidate();
                    }
                }).start();
    }

    @Override
    public void setVisibleWidget(boolean isHide) {
        if (mMainUpView != null) {
            mMainUpView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onDrawMainUpView(Canvas canvas) {
    }
}
