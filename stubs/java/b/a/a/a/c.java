/*
 * Stand-in for Fabric's entry point (b.a.a.a.c), the crash-report host, which can't be had here: it
 * only logs the kits it is started with.
 */
package b.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class c {
    public static void a(Context context, Object... kits) {
        Log.d("Fabric", "with " + Arrays.toString(kits));
    }
}
