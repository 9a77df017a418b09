/*
 * A plain holder whose single field pimageurl has a getter but no setter or constructor.
 */
package com.melbera.shimmer.melbera;

/**
 * The effect service's reply to a progress request: where the finished image is.
 */
public class MelbeRaEffect {
    private String pimageurl;

    public String getPimageurl() {
        return pimageurl;
    }
}
