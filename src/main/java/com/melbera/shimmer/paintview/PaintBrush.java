/*
 * Immutable pair of pixel sizes; PaintView reads the package-private fields directly and keeps its
 * stroke size within them.
 */
package com.melbera.shimmer.paintview;

/**
 * A brush of paint/paint.json: the range of its stroke size, in pixels.
 */
public class PaintBrush {
    final float minSize, maxSize;

    PaintBrush(float minSize, float maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }
}
