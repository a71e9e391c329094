/*
 * Stand-in for the Facebook Audience Network's interstitial ad (com.facebook.ads.j), which can't be
 * had here: no ad ever fills, so c() (loaded) stays false and d() (show) shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class j implements b_2 {
    private static final String TAG = "InterstitialAd";
    private final String placementId;

    public j(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(a_2 listener) {
    }

    public void a() {
        Log.d(TAG, "loadAd " + placementId + ": no fill");
    }

    public void b() {
        Log.d(TAG, "destroy " + placementId);
    }

    public boolean c() {
        return false;
    }

    public boolean d() {
        return false;
    }
}
