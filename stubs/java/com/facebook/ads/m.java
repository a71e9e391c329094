/*
 * Stand-in for the Facebook Audience Network's native ad (com.facebook.ads.m), which can't be had
 * here: a load reports an error to the listener, as when no ad fills.
 */
package com.facebook.ads;

import android.content.Context;

public class m implements b_2 {
    private final String placementId;
    private e listener;

    public m(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void b() {
        if (listener != null) {
            listener.a(this, new d("No fill for " + placementId));
        }
    }
}
