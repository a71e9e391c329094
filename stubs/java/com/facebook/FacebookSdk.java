/*
 * Stand-in for the Facebook SDK's initialiser (com.facebook.FacebookSdk), which can't be had here:
 * it only logs.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
