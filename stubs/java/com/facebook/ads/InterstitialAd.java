/*
 * Stand-in for the Facebook Audience Network's interstitial ad (com.facebook.ads.InterstitialAd),
 * which can't be had here: no ad ever fills, so isAdLoaded() stays false and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "InterstitialAd";
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + placementId + ": no fill");
    }

    public void destroy() {
        Log.d(TAG, "destroy " + placementId);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
