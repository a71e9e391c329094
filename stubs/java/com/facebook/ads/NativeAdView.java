/*
 * Stand-in for the Facebook Audience Network's native ad view (com.facebook.ads.NativeAdView),
 * which can't be had here: a plain empty view, never reached since no native ad loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeAd nativeAd, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
