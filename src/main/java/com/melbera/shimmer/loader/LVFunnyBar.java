/*
 * Draws three bars in the first, third and fifth fifths of the width, each moving on a sine wave a
 * third of a period behind the one before.
 */
package com.melbera.shimmer.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Three bars that rise and fall one after another.
 */
public class LVFunnyBar extends LoaderView {
    public LVFunnyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            double wave = Math.sin((phase + i / 3f) * 2 * Math.PI);
            // top runs from 0.05 to 0.45 of the height, e.g. wave 1 gives 0.05, so each bar stays
            // centred and between 10% and 90% tall.
            float top = (float) (getHeight() * (0.5 - 0.4 * wave) / 2);
            canvas.drawRect(width * (2 * i), top, width * (2 * i + 1), getHeight() - top, paint);
        }
    }
}
