package com.melbera.shimmer.gesturerecyclerview;

import com.alexvasilkov.gestures.views.interfaces.GestureView;

/**
 * Applies settings to a gesture view
 */
public interface SettingsController {

    /**
     * Implementations change the given view's settings in place.
     */
    void apply(GestureView view);

}
