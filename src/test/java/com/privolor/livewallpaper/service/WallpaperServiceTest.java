/*
 * Tests that Main's button opens the system live-wallpaper chooser for WallpaperService and shows
 * a toast only when the choice is confirmed. They also test that the service's engine plays the
 * bundled movie in a loop once it has a surface. The engine pauses the player when hidden, starts
 * it when shown, and releases it when the surface goes. Before each test, a create listener stores
 * the newest MediaPlayer and its shadow in fields, so the assertions always read the player the
 * engine made most recently.
 */
package com.privolor.livewallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.service.wallpaper.WallpaperService.Engine;

import com.privolor.livewallpaper.AppRun;
import com.privolor.livewallpaper.Main;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same resource uri is registered with the shadow player and later compared with the
     * player's data source.
     */
    private final Uri movie = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.movie);
    private MediaPlayer mediaPlayer;
    private ShadowMediaPlayer player;

    @Before
    public void registerMovie() {
        // MediaInfo(2000, 0) gives a 2000 ms clip that prepares with no delay, so a single idle of
        // the main looper is enough for it to reach STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, movie), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            mediaPlayer = created;
            player = shadow;
            // EMULATE makes calls in a wrong state behave as on a real player, so a start before
            // prepare or after release would show up in the state checks.
            player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
    }

    /**
     * Idling the main looper runs the work posted after the surface appears, so the player is
     * prepared and started before the engine is returned.
     */
    private Engine engineOnSurface() {
        Engine engine = Robolectric.setupService(WallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder());
        ShadowLooper.idleMainLooper();
        return engine;
    }

    private Intent setAsWallpaper(Main main) {
        main.findViewById(R.id.set_live_wallpaper).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(main, WallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        return chooser;
    }

    @Test
    public void setAsWallpaperChoosesTheServiceWhichLoopsTheBundledVideo() {
        // Checks the manifest: the service answers the wallpaper-service action and is guarded by
        // BIND_WALLPAPER.
        List<ResolveInfo> wallpapers = context.getPackageManager().queryIntentServices(
                new Intent("android.service.wallpaper.WallpaperService"), 0);
        assertEquals(WallpaperService.class.getName(), wallpapers.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_WALLPAPER", wallpapers.get(0).serviceInfo.permission);

        Main main = AppRun.launch();
        Intent chooser = setAsWallpaper(main);
        // A cancelled choice must show no toast.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        // With no active network, the confirmed choice below still shows the success toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chooser = setAsWallpaper(main);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.message_wallpaper_set_ok), ShadowToast.getTextOfLatestToast());

        engineOnSurface();
        assertEquals(DataSource.toDataSource(context, movie), player.getDataSource());
        assertTrue(mediaPlayer.isLooping());
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void enginePausesWhenHiddenStartsWhenShownAndReleasesWithItsSurface() {
        // An engine with no surface yet creates no player even when it is shown, so the listener
        // never fires and player stays null.
        Engine early = Robolectric.setupService(WallpaperService.class).onCreateEngine();
        early.onVisibilityChanged(true);
        assertNull(player);

        // Writes R.raw.movie under movie_id in the default preferences file before the engine is
        // made, so the data source is still the registered movie.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putInt("movie_id", R.raw.movie).apply();
        Engine engine = engineOnSurface();
        engine.onVisibilityChanged(false);
        assertEquals(State.PAUSED, player.getState());
        engine.onVisibilityChanged(true);
        assertEquals(State.STARTED, player.getState());
        // Destroying the surface ends the player (END), and showing the engine afterwards leaves
        // it ended.
        engine.onSurfaceDestroyed(new ShadowSurfaceView.FakeSurfaceHolder());
        assertEquals(State.END, player.getState());
        engine.onVisibilityChanged(true);
        assertEquals(State.END, player.getState());

        // Shown while the player is still preparing: it is not started before it is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, movie), new ShadowMediaPlayer.MediaInfo(2000, 500));
        // A fresh engine whose player now needs 500 ms to prepare, because the movie was
        // registered again with that delay.
        engine = Robolectric.setupService(WallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder());
        engine.onVisibilityChanged(true);
        assertEquals(State.PREPARING, player.getState());
        // Idling for one second passes the 500 ms delay, so preparation completes and the player
        // is started only then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(State.STARTED, player.getState());
    }
}
