package com.privolor.livewallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app as Robolectric hosts it: launches Main and waits for work from other threads. */
public class AppRun {
    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches Main and lets its loading screen finish. */
    public static Main launch() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.loadingScreen).getVisibility() == View.GONE);
        return main;
    }
}
