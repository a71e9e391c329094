/*
 * Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.h), which can't be had
 * here: settings are logged, and each hit is logged instead of sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class h {
    private static final String TAG = "AnalyticsTracker";
    private final String trackingId;

    h(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean enabled) {
        Log.d(TAG, trackingId + " exception reporting " + enabled);
    }

    public void b(boolean enabled) {
        Log.d(TAG, trackingId + " auto activity tracking " + enabled);
    }

    public void c(boolean enabled) {
        Log.d(TAG, trackingId + " advertising id collection " + enabled);
    }

    public void a(Map<String, String> hit) {
        Log.d(TAG, trackingId + " send " + hit);
    }
}
