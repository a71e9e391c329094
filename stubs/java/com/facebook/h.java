/*
 * Stand-in for the Facebook SDK's initialiser (com.facebook.h), which can't be had here: it only
 * logs.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class h {
    public static void a(Context context) {
        Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
