/*
 * Base for the loaders: subclasses draw in onDraw with the shared paint and phase, while startAnim
 * runs a one-second ValueAnimator that repeats forever, storing each value in phase and
 * invalidating so the subclass redraws.
 */
package com.melbera.shimmer.loader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loader that redraws itself in its view colour while a repeating animation moves phase from 0 to 1.
 */
abstract class LoaderView extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float phase;

    LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Invalidates so a colour change shows even when no animation is running.
     */
    public void setViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
