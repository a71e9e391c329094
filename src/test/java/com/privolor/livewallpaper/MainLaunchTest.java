/*
 * Launches Main and checks the home screen once loading ends: the toolbar is hidden, the five main
 * buttons are shown and the rate button is hidden.
 */
package com.privolor.livewallpaper;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLaunchTest {
    @Test
    public void launchShowsTheButtonsOnceLoadingEnds() {
        // AppRun.launch returns only after the loading screen is gone, so the visibilities read
        // here are settled.
        Main main = AppRun.launch();
        assertEquals(View.GONE, main.findViewById(R.id.my_toolbar).getVisibility());
        for (int id : new int[]{R.id.set_live_wallpaper, R.id.get_keyboard, R.id.more_wallpapers, R.id.premium_wallpaper, R.id.plus_one_button}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.rate_wallpaper).getVisibility());
    }
}
