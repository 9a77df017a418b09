/*
 * Constructor and loadAd do nothing, so no ad is ever requested.
 */
package com.appnext.ads.interstitial;

import android.content.Context;

/** Stand-in for Appnext's interstitial: it never loads an ad. */
public class Interstitial {
    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
    }
}
