/*
 * Stand-in for the Facebook Audience Network's native ad view (com.facebook.ads.n), which can't be
 * had here: a plain empty view, never reached since no native ad loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class n {
    public enum a_2 {
        HEIGHT_120
    }

    public static View a(Context context, m nativeAd, a_2 type, o attributes) {
        return new View(context);
    }
}
