/*
 * Draws a centred square whose half-side is a quarter of the shorter view side, turned by phase
 * times a full circle on each frame, with a flat oval shadow in shadowPaint below it once
 * isShadow(true) has been called.
 */
package com.melbera.shimmer.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A square that turns, with an optional shadow below it.
 */
public class LVBlock extends LoaderView {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shadow;

    public LVBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
    }

    public void isShadow(boolean shadow) {
        this.shadow = shadow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // e.g. in a 200 by 100 view half is 25, giving a 50 px square.
        float half = Math.min(getWidth(), getHeight()) / 4f;
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        if (shadow) {
            // Drawn before the rotation so the shadow stays level; it starts 1.5 half-sides below
            // centre, beyond the about 1.41 that a turned corner reaches.
            canvas.drawOval(-half, half * 1.5f, half, half * 1.8f, shadowPaint);
        }
        canvas.rotate(phase * 360);
        canvas.drawRect(-half, -half, half, half, paint);
    }
}
