/*
 * Contract for one bitmap filter step that carries an arbitrary tag.
 */
package com.melbera.shimmer.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
    void setTag(Object tag);
    Object getTag();
}
