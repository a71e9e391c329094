/*
 * Tests how ConfigManager answers a config request and what it stores: a saved config is answered
 * first and the server's config second, and the server's config is then saved. A failed request
 * answers an empty config and keeps the saved one, and bad JSON parses to an empty config. The
 * request url names this app and the other installed theme packages. Each test points the static
 * Constants.apiHost at its own host before making a request.
 */
package com.privolor.livewallpaper.data;

import static com.privolor.livewallpaper.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.privolor.livewallpaper.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects every answer and waits until exactly two have arrived, so each caller reads index 0
     * as the saved config and index 1 as the network one.
     */
    private List<ConfigResponse> request() {
        List<ConfigResponse> answers = new ArrayList<>();
        ConfigManager.get().onAvailableRequest(context, answers::add);
        idleUntil(() -> answers.size() == 2);
        return answers;
    }

    /**
     * Only premium_app_name is set, so the first answer can be told apart from the server's
     * three-wallpaper config.
     */
    private static ConfigResponse stored(String premium) {
        ConfigResponse config = new ConfigResponse();
        config.premium_app_name = premium;
        return config;
    }

    @Test
    public void storedConfigIsAnsweredFirstThenTheNetworksWhichIsKept() throws Exception {
        ConfigServer server = ConfigServer.start();
        Constants.apiHost = server.url();
        stored("stored.premium").save(context);

        List<ConfigResponse> answers = request();
        server.stop();
        assertEquals("stored.premium", answers.get(0).premium_app_name);
        assertEquals(3, answers.get(1).livewallpapers.size());
        assertEquals("lavafalllivewallpaper", answers.get(1).livewallpapers.get(0).shortname);
        assertEquals(4.7f, answers.get(1).livewallpapers.get(0).rating, 0.001f);
        assertEquals(3, ConfigResponse.load(context).livewallpapers.size());
    }

    @Test
    public void anErrorAnswersAnEmptyConfigAndKeepsTheStoredOne() throws Exception {
        ConfigServer server = ConfigServer.start();
        Constants.apiHost = server.url();
        // Stopping the server before the request leaves the url pointing at a port that no longer
        // listens, which drives the request down its error path.
        server.stop();
        stored("stored.premium").save(context);

        List<ConfigResponse> answers = request();
        // The second answer is an empty config with null fields, not a copy of the saved one.
        assertNull(answers.get(1).premium_app_name);
        assertNull(answers.get(1).livewallpapers);
        assertEquals("stored.premium", ConfigResponse.load(context).premium_app_name);
    }

    @Test
    public void badOrMissingJsonGivesAnEmptyConfig() {
        // Truncated JSON gives an empty config with a null list, not an exception.
        assertNull(ConfigResponse.fromJsonString("{\"livewallpapers\": [").livewallpapers);
        assertTrue(!ConfigResponse.fromJsonString("").hasPremiumApp());
        // Nothing was saved in this test, so loading also gives an empty config.
        assertNull(ConfigResponse.load(context).livewallpapers);
    }

    @Test
    public void urlNamesThisAppAndTheOtherInstalledThemesSorted() {
        // Of these four packages, only alpha and zeta appear in the expected url: com.other.app
        // lacks the prefix, and getjarthemes is left out although it has the prefix. Alpha comes
        // before zeta although zeta was installed first.
        for (String name : new String[]{"com.privolor.livewallpaper.zetalivewallpaper", "com.other.app",
                "com.privolor.livewallpaper.getjarthemes", "com.privolor.livewallpaper.alphalivewallpaper"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // The host is used only as the url's prefix here, followed directly by the php path.
        Constants.apiHost = "http://127.0.0.1:9/";
        assertEquals("http://127.0.0.1:9/livewallpaper/getconfig_livewallpaper.php?app=hellfirelivewallpaper"
                + "&local=alphalivewallpaper,zetalivewallpaper", ConfigManager.get().getUrl(context));
    }
}
