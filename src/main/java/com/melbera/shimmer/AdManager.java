/*
 * Builds a Google interstitial for the ad unit id in resources, requests it and parks it in the
 * single instance that getInstance makes on first use. getAd hands back that ad, null before any
 * load, and each later load replaces it. The Appnext method starts a load and stores nothing.
 */
package com.melbera.shimmer;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the last interstitial ad it loaded, for a later screen to show.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd ad;

    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public static void loadInterstial(Context context) {
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitial.loadAd(new AdRequest.Builder().build());
        // Stored only after loadAd is called, so getAd never returns an ad whose request has not
        // been started.
        getInstance().ad = interstitial;
    }

    public void loadAppnextInterstial(Context context) {
        new Interstitial(context, context.getString(R.string.appnext_placement_id)).loadAd();
    }
}
