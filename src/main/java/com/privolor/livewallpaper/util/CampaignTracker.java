/*
 * Turns each event into a query on the app's server URL and hands it to VolleyManager. logEvent
 * checks the connection at call time to choose between sending now, queueing in Main's shared
 * static queue, or logging and dropping. sendEvents drains that queue in poll order.
 */
package com.privolor.livewallpaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.privolor.livewallpaper.Main;
import com.privolor.livewallpaper.network.VolleyManager;

/**
 * Records campaign events (install referrer, ad clicks and impressions) on the app's server. An
 * event made offline waits in Main.eventQueue until sendEvents runs online.
 */
public class CampaignTracker {
    private static final String TAG = "CampaignTracker";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as offline, and so does one that exists but is not connected.
        return info != null && info.isConnected();
    }

    public static void logEvent(Context context, String category, String type, String label, String count, String source, String medium, long time) {
        QueuedEvent event = new QueuedEvent(category, type, label, count, source, medium, time);
        if (isOnline(context)) {
            send(context, event);
        } else if (Main.eventQueue != null) {
            Main.eventQueue.add(event);
        } else {
            Log.d(TAG, "offline, no queue: dropped " + event.query());
        }
    }

    public static void sendEvents(Context context) {
        QueuedEvent event;
        // Polls until the queue is empty, so each queued event is sent once; the connection is not
        // checked again here.
        while ((event = Main.eventQueue.poll()) != null) {
            send(context, event);
        }
    }

    private static void send(Context context, QueuedEvent event) {
        // The event values are appended as given, unencoded, after the package name.
        String url = Constants.apiHost + "livewallpaper/track_event.php?app=" + context.getPackageName() + "&" + event.query();
        VolleyManager.doStringRequest(url, context, null, null, "campaign_event");
    }
}
