/*
 * Stand-in for the Facebook SDK's deferred app link (com.facebook.b.a_2), which can't be had here:
 * as a service with no link for this install, it answers the callback with none (null).
 */
package com.facebook.b;

import android.content.Context;
import android.net.Uri;

public class a_2 {
    public interface a_3 {
        void a(a_2 linkData);
    }

    private final Uri targetUri;

    private a_2(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri a() {
        return targetUri;
    }

    public static void a(Context context, a_3 callback) {
        callback.a(null);
    }
}
