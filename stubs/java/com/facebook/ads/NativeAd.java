/*
 * Stand-in for the Facebook Audience Network's native ad (com.facebook.ads.NativeAd), which can't
 * be had here: a load reports an error to the listener, as when no ad fills.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill for " + placementId));
        }
    }
}
