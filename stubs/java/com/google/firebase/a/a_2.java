/*
 * Stand-in for Firebase Analytics (com.google.firebase.a.a_2), which can't be had here: events are
 * only logged.
 */
package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }

    public void a(String eventName, Bundle params) {
        Log.d("FirebaseAnalytics", "logEvent " + eventName + " " + params);
    }
}
