package com.rensarel.szcrm.widgets.autoload;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Appends three dots to a TextView's text and lets them hop one after the other, as in "加载中...",
 * until stopJumping is called.
 */
public class JumpingBeans {
    private final TextView textView;
    private final ValueAnimator animator;

    private JumpingBeans(TextView textView) {
        this.textView = textView;
        CharSequence text = textView.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append("...");
        final DotSpan[] dots = new DotSpan[3];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new DotSpan();
            builder.setSpan(dots[i], text.length() + i, text.length() + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        final float jumpHeight = textView.getTextSize() / 3;
        animator = ValueAnimator.ofFloat(0, 1).setDuration(1300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each dot is in the air for 40% of the cycle, starting 20% after the one before
                // it; the last 20% of the cycle all three rest.
                float fraction = animation.getAnimatedFraction();
                for (int i = 0; i < dots.length; i++) {
                    float p = (fraction - i * 0.2f) / 0.4f;
                    dots[i].shift = p > 0 && p < 1 ? (int) (-jumpHeight * Math.sin(Math.PI * p)) : 0;
                }
                JumpingBeans.this.textView.invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops the hopping and leaves the dots standing still after the text.
     */
    public void stopJumping() {
        animator.cancel();
        textView.setText(textView.getText().toString());
    }

    private static class DotSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }

    public static class Builder {
        private TextView textView;

        public Builder appendJumpingDots(TextView textView) {
            this.textView = textView;
            return this;
        }

        public JumpingBeans build() {
            return new JumpingBeans(textView);
        }
    }
}
