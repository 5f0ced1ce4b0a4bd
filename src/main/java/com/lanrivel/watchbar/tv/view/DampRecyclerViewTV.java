/*
 * A vertical-centring RecyclerView that stretches itself vertically as an overscroll cue. Pressing
 * D-pad up while item 0 is the first visible one calls onScrollToTop, which posts downRunnable.
 * While isPressing holds, the runnable grows offsetScale every 150 ms and scales the view around
 * its top edge, or around its bottom edge after onScrollToBottom. Any key release calls
 * onKeyActionUp, which animates offsetScale back to zero and clears the press state; isTop tells
 * the animator which edge to pivot on.
 */
package com.lanrivel.watchbar.tv.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;

public class DampRecyclerViewTV extends RecyclerViewVerticalCenter {

	private float bouncingOffset = 2850;
	private int mBouncingDuration = 300;
	private float offsetScale;
	private ValueAnimator animator;
	private boolean isTop = true;

	private TimeInterpolator mTimeInterpolator;

	private boolean isPressing = false;
	private boolean isStrikingBottom = false;
	private boolean isStrikingTop = false;
	private boolean isTopDamp = true;

	private Handler downHandler = new Handler();

	private Runnable downRunnable = new Runnable() {

		@Override
		public void run() {
			// 按住时逐步增大拉伸倍率，最大0.15
			if (offsetScale == 0) {
				// The first tick jumps to 0.1 and later ticks add 0.01 each, so the 0.15 cap is
				// reached about five ticks later.
				offsetScale = (float) (offsetScale + 0.1);
			} else {
				offsetScale = (float) (offsetScale + 0.01);
			}

			if (offsetScale >= 0.15) {
				offsetScale = 0.15f;
			}
			if (isStrikingBottom) {
				bouncingBottom();
			} else if (isStrikingTop) {
				bouncingTo();
			}

			if (isPressing) {
				downHandler.postDelayed(downRunnable, 150);
			}

		}
	};

	public DampRecyclerViewTV(Context context) {
		super(context);
	}

	public DampRecyclerViewTV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DampRecyclerViewTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void removeDownCallBack() {
		downHandler.removeCallbacks(downRunnable);
		isPressing = false;
		isStrikingBottom = false;
		isStrikingTop = false;
		offsetScale = 0;
	}

	public void bouncingBottom() {

		ViewHelper.setPivotX(this, getWidth() / 2);
		ViewHelper.setPivotY(this, getHeight());
		ViewHelper.setScaleY(this, 1 + offsetScale);
	}

	public void bouncingTo() {

		ViewHelper.setPivotX(this, getWidth() / 2);
		ViewHelper.setPivotY(this, 0);
		// Scales to 1 + offsetScale with the pivot on the top edge, so 0.15 stretches the view 15%
		// downward.
		ViewHelper.setScaleY(this, 1 + offsetScale);
	}

	private void backBouncing(float start, float end) {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
			animator = null;
			offsetScale = 0;
			// A running animator is cancelled and the view reset to scale 1, so the old animation
			// stops writing offsetScale.
			bouncingTo();
		}
		if (mTimeInterpolator == null) {
			mTimeInterpolator = new OvershootInterpolator();
		}
		// OvershootInterpolator carries the value past the end, so the scale dips a little below 1
		// before settling over the 300 ms.
		animator = ValueAnimator.ofFloat(start, end).setDuration(mBouncingDuration);
		animator.setInterpolator(mTimeInterpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offsetScale = (float) animation.getAnimatedValue();
				if (isTop) {
					bouncingTo();

				} else {
					bouncingBottom();
				}

			}
		});
		animator.start();
	}

	public void onScrollToBottom() {
		// When a key is held, repeated key-down events arrive with isPressing already true, so
		// only the first one posts the runnable.
		if (!isPressing) {
			removeDownCallBack();
			downHandler.post(downRunnable);
		}
		isTop = false;
		isStrikingTop = false;
		isStrikingBottom = true;
		isPressing = true;
	}

	public void onScrollToTop() {
		if (!isPressing) {
			removeDownCallBack();
			downHandler.post(downRunnable);
		}
		isTop = true;
		isStrikingBottom = false;
		isStrikingTop = true;
		isPressing = true;

	}

	public void onKeyActionUp() {
		if (offsetScale > 0) {
			// The start value is taken before removeDownCallBack zeroes offsetScale.
			backBouncing(offsetScale, 0);
		}
		isPressing = false;
		removeDownCallBack();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Runs before super and does not consume the event, so normal focus movement still
		// happens.
		onDamp(event);

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Only the up key on the first visible row starts the stretch, and only when isTopDamp is
	 * true.
	 */
	public void onDamp(KeyEvent event) {
		try {

			if (event.getAction() == event.ACTION_DOWN) {
				if (event.getKeyCode() == event.KEYCODE_DPAD_UP && isTopDamp) {
					// Any exception here, such as a layout manager of another type, is caught, so
					// key dispatch carries on.
					GridLayoutManagerTV manaver = (GridLayoutManagerTV) getLayoutManager();
					int pos = manaver.findFirstVisibleItemPosition();
					if (pos==0){
						onScrollToTop();
					}
				}

			} else if (event.getAction() == event.ACTION_UP) {
				// Any key release ends the stretch, not only D-pad up.
				onKeyActionUp();
			}

		} catch (Exception e) {
		}

	}

}
