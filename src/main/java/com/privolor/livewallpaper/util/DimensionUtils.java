package com.privolor.livewallpaper.util;

import android.content.Context;

public class DimensionUtils {
    /**
     * A height that keeps the given ratio to the screen's width.
     */
    public static int scaledHeight(Context context, float ratio) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }
}
