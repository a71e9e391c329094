/*
 * Opens the More wallpapers list from Main and checks it against the config. A running server
 * gives three theme cards with a rating and an image. A stopped server gives a retry prompt, which
 * recovers once a server listens on the same port again. A saved empty config gives an empty list.
 * openList clicks the button and waits for the list view to exist; back and the toolbar's up
 * button each remove it again.
 */
package com.privolor.livewallpaper;

import static com.privolor.livewallpaper.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privolor.livewallpaper.data.ConfigResponse;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;
import com.privolor.livewallpaper.util.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class MoreWallpapersTest {
    private ConfigServer server;

    @After
    public void stopServer() {
        // Each test assigns server, so this stops whichever instance is current, including the one
        // built for the retry.
        server.stop();
    }

    private ListView openList(Main main) {
        main.findViewById(R.id.more_wallpapers).performClick();
        idleUntil(() -> main.findViewById(R.id.listView) != null);
        return main.findViewById(R.id.listView);
    }

    @Test
    public void listShowsTheServersThemesAndOpensTheirStorePages() throws Exception {
        server = ConfigServer.start();
        Constants.apiHost = server.url();
        Main main = AppRun.launch();
        // Waits until a config with themes has been saved, so the list opens on loaded data.
        idleUntil(() -> ConfigResponse.load(main).livewallpapers != null);

        ListView list = openList(main);
        // The first card's progress bar going away is the signal that its content has been filled
        // in before the rating and drawable are checked.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_toolbar).getVisibility());
        View card = list.getChildAt(0);
        assertEquals("4.7", ((TextView) card.findViewById(R.id.txtRatingNumber)).getText().toString());
        ImageView image = card.findViewById(R.id.imgThumbnailResizable);
        assertEquals(240, image.getDrawable().getIntrinsicWidth());

        card.findViewById(R.id.cardView).performClick();
        // The card opens its theme's store page, with morewallpapers as the encoded medium.
        assertEquals("market://details?id=com.privolor.livewallpaper.lavafalllivewallpaper&referrer=utm_source%3D"
                        + "com.privolor.livewallpaper.hellfirelivewallpaper%26utm_medium%3Dmorewallpapers",
                shadowOf(main).getNextStartedActivity().getData().toString());

        // Back removes the list and hides the toolbar again.
        main.onBackPressed();
        idleUntil(() -> main.findViewById(R.id.listView) == null);
        assertEquals(View.GONE, main.findViewById(R.id.my_toolbar).getVisibility());

        openList(main);
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        // The up button has no id of its own here, so every ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idleUntil(() -> main.findViewById(R.id.listView) == null);
        // Up removes the fragment itself, not only its view.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.containerFragment));
    }

    @Test
    public void serverDownShowsRetryAndRetryShowsTheListOnceItIsUp() throws Exception {
        server = ConfigServer.start();
        // The port is kept so that a later server can listen where apiHost already points.
        int port = java.net.URI.create(server.url()).getPort();
        Constants.apiHost = server.url();
        server.stop();
        Main main = AppRun.launch();

        ListView list = openList(main);
        View retry = main.findViewById(R.id.retryButton);
        TextView retryText = main.findViewById(R.id.retryText);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.responseServerBroken), retryText.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // Listening on the old port, the new server is reached by the retry without changing
        // apiHost.
        server = new ConfigServer(port);
        retry.performClick();
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, retryText.getVisibility());
    }

    @Test
    public void aConfigWithNoThemesShowsAnEmptyList() throws Exception {
        server = ConfigServer.start();
        Constants.apiHost = server.url();
        server.stop();
        Main main = AppRun.launch();
        // With the server down, the saved empty theme list is what the list shows: visible with
        // zero rows, instead of the retry prompt.
        ConfigResponse config = new ConfigResponse();
        config.livewallpapers = new ArrayList<>();
        config.save(main);

        ListView list = openList(main);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }
}
