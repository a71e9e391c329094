/*
 * Drives Main's buttons, dialogs and rating task while apiHost points at a server that has already
 * been stopped, so no config arrives from the network. Store links are read from the data of the
 * next started activity. Offline cases null the active network info and expect an alert saying
 * internet is needed instead of a store page. Shadows of the media player, surface and wallpaper
 * manager let video playback and the active-wallpaper check run on the host.
 */
package com.privolor.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.privolor.livewallpaper.data.ConfigResponse;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;
import com.privolor.livewallpaper.service.WallpaperService;
import com.privolor.livewallpaper.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private static final String APP = "com.privolor.livewallpaper.hellfirelivewallpaper";
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowMediaPlayer player;

    @Before
    public void serverDown() throws Exception {
        // Starting and then stopping the server leaves apiHost aimed at an address nobody answers.
        ConfigServer server = ConfigServer.start();
        Constants.apiHost = server.url();
        server.stop();
    }

    private String nextStoreLink(Main main) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one,
        // or null when none is left.
        return shadowOf(main).getNextStartedActivity().getData().toString();
    }

    private void goOffline() {
        // CampaignTracker.isOnline treats a null active network as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String latestAlertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void getKeyboardPlaysTheVideoMutedAndOpensTheKeyboardsStorePage() {
        Uri movie = Uri.parse("android.resource://" + APP + "/" + R.raw.movie);
        // Registers a 2000 ms clip with no preparation delay for the raw movie resource. It also
        // keeps the shadow of each player created, so its state and volume can be read later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, movie), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = shadow);
        Main main = AppRun.launch();
        View overlay = main.findViewById(R.id.overlay);
        main.findViewById(R.id.get_keyboard).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(main.getString(R.string.message_get_keyboard), ((TextView) main.findViewById(R.id.textView1)).getText().toString());

        // The VideoView is the first child of the player container.
        VideoView video = (VideoView) ((ViewGroup) main.findViewById(R.id.youTubePlayerView)).getChildAt(0);
        // Robolectric's surface view never creates a surface on its own, so each registered
        // callback is handed a holder with a real Surface to start playback.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(false));
            }
        };
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Playback starts asynchronously, so the test waits for the STARTED state before reading
        // the source and volume.
        AppRun.idleUntil(() -> player != null && player.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(context, movie), player.getDataSource());
        // A left volume of 0 shows the clip plays muted; the window must also keep the screen on.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        main.findViewById(R.id.btnGetItNow).performClick();
        // The referrer is URL-encoded inside the store link:
        // utm_source=<app>&utm_medium=getkeyboard, with = as %3D and & as %26.
        assertEquals("market://details?id=com.privolor.keyboard.hellfire&referrer=utm_source%3D" + APP
                + "%26utm_medium%3Dgetkeyboard", nextStoreLink(main));
        assertEquals(View.GONE, overlay.getVisibility());
        // Reopened, the overlay also closes on a tap on itself.
        main.findViewById(R.id.get_keyboard).performClick();
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void getKeyboardIsHiddenWhileTheKeyboardIsInstalled() {
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "com.privolor.keyboard.hellfire";
        // With the keyboard package installed, launch hides the get-keyboard button.
        shadowOf(context.getPackageManager()).installPackage(keyboard);
        assertEquals(View.GONE, AppRun.launch().findViewById(R.id.get_keyboard).getVisibility());
    }

    @Test
    public void premiumOpensTheConfigsOrTheResourcesPremiumAppAndNeverThisOne() {
        Main main = AppRun.launch();
        View premium = main.findViewById(R.id.premium_wallpaper);
        String referrer = "&referrer=utm_source%3D" + APP + "%26utm_medium%3Dpremiumwallpaper";
        // With no saved config, the premium id comes from the app_name_premium string.
        premium.performClick();
        assertEquals("market://details?id=" + main.getString(R.string.app_name_premium) + referrer, nextStoreLink(main));

        ConfigResponse config = new ConfigResponse();
        config.premium_app_name = "com.privolor.livewallpaper.volcanopremiumlivewallpaper";
        // A saved config's premium_app_name takes precedence over the resource.
        config.save(main);
        premium.performClick();
        assertEquals("market://details?id=com.privolor.livewallpaper.volcanopremiumlivewallpaper" + referrer, nextStoreLink(main));

        config.premium_app_name = APP;
        // When the config names this app itself, app_name_premium2 is used, so the store never
        // opens this app's own page.
        config.save(main);
        premium.performClick();
        assertEquals("market://details?id=" + main.getString(R.string.app_name_premium2) + referrer, nextStoreLink(main));

        goOffline();
        // Offline, the click shows the internet alert and starts no activity.
        premium.performClick();
        assertEquals(main.getString(R.string.you_need_internet), latestAlertMessage());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void ratingNotificationIsPostedOnceWhileThisWallpaperIsActive() {
        Main main = AppRun.launch();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // The rating task posts nothing while another wallpaper is active.
        main.ratingTask.run();
        assertEquals(0, notifications.size());

        // Setting the wallpaper component needs this permission granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(context).setWallpaperComponent(new ComponentName(context, WallpaperService.class));
        main.ratingTask.run();
        // The notification is looked up by the id the task posts it under; its tap opens this
        // app's store page.
        Notification notification = notifications.getNotification(12345);
        assertEquals(main.getString(R.string.love_this_wallpaper), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.noti_rate_second_half), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("market://details?id=" + APP, shadowOf(notification.contentIntent).getSavedIntent().getData().toString());

        // After the notification is cleared, another run posts nothing, so it appears only once.
        manager.cancelAll();
        main.ratingTask.run();
        assertEquals(0, notifications.size());
    }

    @Test
    public void rateDialogOpensTheStorePageOnOkAndClosesOnNoThanks() {
        Main main = AppRun.launch();
        View rate = main.findViewById(R.id.rate_wallpaper);
        rate.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's action is posted to the looper, so the looper is idled before the store
        // link is read.
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + APP, nextStoreLink(main));

        rate.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.nothanks), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissal is posted too, so the test waits until the dialog closes.
        AppRun.idleUntil(() -> !dialog.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        goOffline();
        rate.performClick();
        assertEquals(main.getString(R.string.you_need_internet), latestAlertMessage());
        // The offline alert must be a new dialog, not the rate dialog shown again.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() == dialog);
    }
}
