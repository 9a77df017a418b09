/*
 * Static Glide wrappers that load drawable resource ids into an ImageView at the image's own pixel
 * size, with no disk cache and no transformation. loadFull shows a thumbnail until the full image
 * is ready, and clear cancels the view's request.
 */
package com.melbera.shimmer.gesturerecyclerview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Utility class to handle common Glide actions
 */
public class GlideHelper {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * methods.
     */
    private GlideHelper() {
    }

    public static void loadThumb(ImageView imageView, int thumbId) {
        // SIZE_ORIGINAL decodes at the intrinsic size instead of the view's size, and
        // dontTransform skips scale-type cropping.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Target.SIZE_ORIGINAL)
                .dontTransform();

        Glide.with(imageView)
                .load(thumbId)
                .apply(options)
                .into(imageView);
    }

    /**
     * Both requests share one set of options, so the thumbnail and the full image decode the same
     * way.
     */
    public static void loadFull(ImageView imageView, int fullId, int thumbId) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Target.SIZE_ORIGINAL)
                .dontTransform();

        // First load "thumbnail"
        RequestBuilder<Drawable> thumbBuilder = Glide.with(imageView)
                .load(thumbId)
                .apply(options);

        // Then full image
        Glide.with(imageView)
                .load(fullId)
                .apply(options)
                .thumbnail(thumbBuilder)
                .into(imageView);
    }

    public static void clear(ImageView imageView) {
        Glide.with(imageView).clear(imageView);
        // Nulling the drawable leaves the view empty after the request is cancelled.
        imageView.setImageDrawable(null);
    }

}
