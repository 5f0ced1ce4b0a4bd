/*
 * Animates the number in its text from a start value to an end value over two seconds.
 * setNumberString checks both values with isNumber. If the end is numeric, it starts a
 * ValueAnimator whose updates interpolate with BigDecimal and round to a whole number; otherwise
 * it shows the end text unchanged. The postfix is appended in both cases.
 */
package com.lanrivel.watchbar.tv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字从起始值滚动到结束值的TextView，结尾可带后缀（如"人"）
 */
public class NumberAnimTextView extends TextView {

    private String mNumStart = "0";
    private String mNumEnd;
    private String mPostfixString = "";
    private long mDuration = 2000;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 起始值不是数字时从0开始
     */
    public void setNumberString(String numberStart, String numberEnd) {
        mNumStart = isNumber(numberStart) ? numberStart : "0";
        mNumEnd = numberEnd;
        if (isNumber(mNumEnd)) {
            start();
        } else {
            setText(mNumEnd + mPostfixString);
        }
    }

    public void setPostfixString(String postfixString) {
        // The postfix is read on every frame and by the non-numeric branch, so set it before
        // setNumberString to have it from the first frame.
        mPostfixString = postfixString == null ? "" : postfixString;
    }

    private void start() {
        final BigDecimal start = new BigDecimal(mNumStart);
        final BigDecimal end = new BigDecimal(mNumEnd);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Linear interpolation: start 10, end 20 and fraction 0.25 give 12.5, which the
                // HALF_UP rounding below shows as 13.
                BigDecimal value = start.add(end.subtract(start).multiply(new BigDecimal(fraction)));
                // Scale 0 drops the decimals, so an end value of 12.7 finishes as 13.
                setText(value.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + mPostfixString);
            }
        });
        animator.start();
    }

    private boolean isNumber(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        try {
            // Anything BigDecimal's String constructor accepts counts as a number, including signs
            // and exponents such as 1E3.
            new BigDecimal(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
