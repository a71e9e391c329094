/*
 * Stand-in for Google Analytics' entry point (com.google.android.gms.analytics.d), which can't be
 * had here: it hands out trackers that only log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class d {
    public static d a(Context context) {
        return new d();
    }

    public h a(String trackingId) {
        return new h(trackingId);
    }
}
