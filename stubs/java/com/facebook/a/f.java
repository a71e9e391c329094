/*
 * Stand-in for the Facebook SDK's app-event logger (com.facebook.a.f), which can't be had here:
 * every call only logs.
 */
package com.facebook.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class f {
    private static final String TAG = "AppEventsLogger";

    public static void a(Context context) {
        Log.d(TAG, "activateApp " + context.getPackageName());
    }

    public static void b(Context context) {
        Log.d(TAG, "deactivateApp " + context.getPackageName());
    }

    public static f c(Context context) {
        return new f();
    }

    public void a(String eventName, Bundle params) {
        Log.d(TAG, "logEvent " + eventName + " " + params);
    }
}
