/*
 * Checks campaign tracking end to end. Each test starts a local ConfigServer, points
 * Constants.apiHost at it and fires install-referrer intents, either by broadcast or by calling
 * RefCatcher.onReceive directly. It then reads back the events the server recorded as maps keyed
 * by query name. onlyEvent waits for one event and removes it, so each check starts from an empty
 * list. Connectivity is switched through the shadow of the active NetworkInfo to test the offline
 * queue in Main.
 */
package com.privolor.livewallpaper;

import static com.privolor.livewallpaper.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.privolor.livewallpaper.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        server = ConfigServer.start();
        // Must be set before any event goes out, because send builds its URL from apiHost at that
        // moment.
        Constants.apiHost = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent referrer(String referrer) {
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
    }

    private Map<String, String> onlyEvent() {
        // Idles the main looper until exactly one event has arrived, failing after ten seconds.
        idleUntil(() -> server.events.size() == 1);
        return server.events.remove(0);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void installReferrerIsRecordedOnTheServerOnlyWhileNoAttributionIsStored() throws Exception {
        // setPackage addresses the broadcast to this app's own package; the keyboard's package id
        // is expected to arrive as the short source wavek.
        context.sendBroadcast(referrer("utm_source=com.privolor.keyboard&utm_medium=getkeyboard").setPackage(context.getPackageName()));
        Map<String, String> event = onlyEvent();
        assertEquals("referrer", event.get("category"));
        assertEquals("wavek", event.get("source"));
        assertEquals("getkeyboard", event.get("medium"));
        assertEquals(context.getPackageName(), event.get("app"));

        // A stored referrer preference marks an attribution as already made, so the second
        // broadcast must record nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("referrer", "fb").apply();
        context.sendBroadcast(referrer("utm_source=com.privolor.keyboard&utm_medium=again").setPackage(context.getPackageName()));
        long end = System.currentTimeMillis() + 500;
        // There is no event to wait for, so the test idles for half a second and then checks that
        // none arrived.
        idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(server.events.isEmpty());
    }

    @Test
    public void referrerSourcesFollowRefCatchersRules() {
        // Each row holds the raw referrer, the expected source and the expected medium. Known
        // sources map to short names and an app id passes through unchanged. A percent-encoded
        // (not set) becomes other/notset, and any other source is decoded, so news%20site%26more
        // becomes news site&more.
        String[][] rows = {
                {"utm_source=com.privolor.keyboard&utm_medium=getkeyboard", "wavek", "getkeyboard"},
                {"utm_source=WaveKeyboard&utm_medium=settings", "wavek", "settings"},
                {"utm_source=com.privolor.livewallpaper.lava&utm_medium=morewallpapers", "com.privolor.livewallpaper.lava", "morewallpapers"},
                {"utm_source=google-play&utm_medium=organic", "gplay", "organic"},
                {"utm_source=%28not%20set%29&utm_medium=%28not%20set%29", "other", "notset"},
                {"utm_source=news%20site%26more&utm_medium=cpc", "news site&more", "cpc"},
        };
        for (String[] row : rows) {
            new RefCatcher().onReceive(context, referrer(row[0]));
            Map<String, String> event = onlyEvent();
            assertEquals(row[0], row[1], event.get("source"));
            assertEquals(row[0], row[2], event.get("medium"));
        }

        ShadowLog.clear();
        // When the medium has no '=', the referrer is only logged under CampaignTrackingReceiver.
        // The test then waits 300 ms to see that no event reaches the server.
        new RefCatcher().onReceive(context, referrer("utm_source=x&utm_medium"));
        assertEquals("referrer utm_source=x&utm_medium", ShadowLog.getLogsForTag("CampaignTrackingReceiver").get(0).msg);
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(server.events.isEmpty());
    }

    @Test
    public void eventMadeOfflineWaitsAndIsSentOnTheNextResumeOnline() {
        // setup runs create, start and resume, so Main exists before the event is made.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        setOnline(false);
        new RefCatcher().onReceive(context, referrer("utm_source=google-play&utm_medium=organic"));
        // Offline, the event waits in Main's static queue and does not go out.
        assertEquals(1, Main.eventQueue.size());

        // A resume while still offline leaves it queued.
        main.pause().resume();
        assertEquals(1, Main.eventQueue.size());
        setOnline(true);
        // Once back online, the next resume sends the queued event and empties the queue.
        main.pause().resume();
        assertEquals("gplay", onlyEvent().get("source"));
        assertTrue(Main.eventQueue.isEmpty());
    }
}
