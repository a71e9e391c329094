/*
 * Stand-in for Fabric's entry point (io.fabric.sdk.android.Fabric), the crash-report host, which
 * can't be had here: it only logs the kits it is started with.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.d("Fabric", "with " + Arrays.toString(kits));
    }
}
