/*
 * Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker), which can't be
 * had here: settings are logged, and each hit is logged instead of sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "AnalyticsTracker";
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enabled) {
        Log.d(TAG, trackingId + " exception reporting " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.d(TAG, trackingId + " auto activity tracking " + enabled);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, trackingId + " advertising id collection " + enabled);
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, trackingId + " send " + hit);
    }
}
