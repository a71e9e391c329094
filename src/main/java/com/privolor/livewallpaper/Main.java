/*
 * Runs the main screen of a live wallpaper app. It shows a timed loading animation, then reveals
 * buttons that set the bundled video as the live wallpaper, offer a paired keyboard, open a
 * more-wallpapers list and open a premium app's store page. onCreate copies string resources into
 * fields, starts the analytics and ad SDKs, loads an interstitial ad and ends with startLoading,
 * whose background thread waits and then posts to the UI handler to hide the loading screen and
 * call setupButtons. Each button stores its name in lastAction; when online with an ad ready, it
 * shows the ad, and the ad's dismiss callback reads lastAction to run the postponed action.
 */
package com.privolor.livewallpaper;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.privolor.livewallpaper.data.ConfigManager;
import com.privolor.livewallpaper.data.ConfigResponse;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;
import com.privolor.livewallpaper.service.WallpaperService;
import com.privolor.livewallpaper.ui.YouTubePlayerView;
import com.privolor.livewallpaper.util.CampaignTracker;
import com.privolor.livewallpaper.util.Constants;
import com.privolor.livewallpaper.util.QueuedEvent;
import com.privolor.themes.fragments.MoreWallpapersFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.fabric.sdk.android.Fabric;
import org.json.JSONArray;

public class Main extends AppCompatActivity {

    /**
     * Application context set in onCreate before the timer is scheduled and before any ad or
     * loading work starts; the timer task, the ad listeners and the deferred app-link callback all
     * read it.
     */
    public static Context appContext;
    /**
     * Replaced by a new empty ConcurrentLinkedQueue on every onCreate, so any events held by an
     * earlier queue object are no longer reachable through this field.
     */
    public static Queue<QueuedEvent> eventQueue;
    /**
     * Own package version code as text; stays the empty string when the package lookup in onCreate
     * throws.
     */
    public static String versionCode = "";

    Timer ratingTimer = new Timer();
    /**
     * Runs once on the Timer's own thread. WallpaperManager.getWallpaperInfo returns null when the
     * current wallpaper is not a live one, so the notification is posted only while a live
     * wallpaper from this same package is set.
     */
    TimerTask ratingTask = new TimerTask() {
        public void run() {
            WallpaperInfo w = WallpaperManager.getInstance(appContext).getWallpaperInfo();
            if (w != null && w.getPackageName().equals(getPackageName())) {
                showRatingNotification();
            }
        }
    };
    public String checkingGoText, needGoText, dialogOkText, needInternetText, loveThemeText, rateSecondHalfText, pointSelectionTip;
    public String okText, yesText, noText, warningText, dialogTitle, dialogContent;
    public String rateAppTitle, rateAppMessage, yesOfCourseText, noThanksText, laterText, setWallpaperText;
    public String checkingWaveText, dialogContentText, downloadText;
    /**
     * Name of the most recent button action. onInterstitialDismissed compares it against these
     * exact strings to resume the action the ad replaced, so a label changed in a click handler
     * must be changed there too.
     */
    public String lastAction = "";
    /**
     * Becomes 1 after the first online tap on the set, keyboard or more-wallpapers buttons, so
     * onFirstAction is called at most once per activity instance.
     */
    public int adShownFlag = 0;
    public int unusedCounterY = 0;
    /**
     * Starts at 1 and grows by one on each dismissed interstitial; its text form is sent with
     * every click and impression event, numbering the interstitials shown in this session.
     */
    public int interstitialCount = 1;
    public int unusedCounterAd = 0;
    /**
     * With these starting values (ads enabled, not first), startLoading begins its counter at 2
     * and so keeps the loading screen up for about five seconds and shows no interstitial at the
     * end of loading.
     */
    public int adEnabledFlag = 1;
    public int adFirstFlag = 0;
    private AppEventsLogger eventLogger;
    public String referrerSegment;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    public Tracker analyticsTracker;
    /**
     * Package names set in onCreate. shortPackage is appPackage with packagePrefix and its dot
     * removed, and premiumPackage falls back to premiumPackageFallback whenever it equals
     * appPackage so the premium button never points at this app.
     */
    public static String packagePrefix, premiumPackage, shortPackage, appPackage, premiumPackageFallback;
    /**Reference the Firebase analytics reference*/
    private FirebaseAnalytics mFirebaseAnalytics;
    public String publisher, appName;
    JSONArray jsonArrayS = null;
    JSONArray jsonArrayT = null;
    public static String[][][] pairTable = new String[2][30][2];
    public static String[][][] pairTableWide = new String[2][30][10];
    /**
     * Counter written only by the loading thread in startLoading; each step stands for one second
     * of waiting.
     */
    private int loadingSeconds = 0;
    /**
     * Created by the field initializer on the thread that constructs the activity, which is the
     * main thread, so runnables posted here may touch views and ads.
     */
    private Handler mainHandler = new Handler();
    private PlusOneButton plusOneButton;
    private ProgressBar loadingBar;
    public int buttonClickCount = 0;

    /**
     * Read only in the offline branch of the more-wallpapers button. While it is 0 that branch
     * shows the need-internet alert instead of opening the list.
     */
    private int internetOkFlag = 0;
    /**
     * Written by isPackageInstalled with the version code of the last package found.
     */
    private int installedVersionCode = 0;
    /**
     * Set to 1 whenever an action runs while CampaignTracker reports no connection.
     */
    private int offlineFlag = 0;

    /**
     * The player, overlay and pop-up container are looked up or inflated in showKeyboardDialog,
     * and the click listeners set there use them later.
     */
    private YouTubePlayerView videoPlayerView;
    private View overlayView;
    private FrameLayout popContainer;

    private Uri buildRawUri(Context context) {
        Uri uri = null;
        int movieId;
        try {
            // getIdentifier returns 0 instead of throwing when the resource is missing, so a
            // missing video gives a URI whose path is "0". The only caller checks hasRawVideo
            // first.
            movieId = context.getResources().getIdentifier(Constants.rawVideoName, "raw", context.getPackageName());
        } catch (Exception e) {
            return uri;
        }

        uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .path(Integer.toString(movieId))
                .build();
        return uri;

    }

    /**
     * Sends one Google Analytics event hit with the given category, action and label; it needs
     * analyticsTracker, which onCreate creates.
     */
    public void trackEvent(String category, String action, String label) {
        Map<String, String> events = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build();
        analyticsTracker.send(events);
    }

    /**
     * Also sets installedVersionCode as a side effect. When the package is missing, that field
     * keeps whatever value it had before.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how the method tells installed from missing; the flag only changes what the
            // returned info holds.
            PackageInfo info = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installedVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void openUrl(String url) {
        Intent parentIntent = new Intent(android.content.Intent.ACTION_VIEW);
        parentIntent.setData(Uri.parse(url));
        startActivity(parentIntent);
    }

    /**
     * The literal title "no_title" means no title is set. Every caller here passes it, so these
     * alerts show only a message and one button that closes the dialog.
     */
    private void showAlert(String title, String message, String btnText) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        if (!title.equals("no_title")) {
            alert.setTitle(title);
        }
        alert.setMessage(message);
        alert.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Starts the wave frame animation, then either waits on a background thread (online) or hides
     * the loading screen at once (offline). In the offline path no native ad is loaded and the +1
     * button is not made visible.
     */
    public void startLoading() {

        ImageView animView = (ImageView) findViewById(R.id.waveLoading);
        animView.setBackgroundResource(R.drawable.loader_wave);
        AnimationDrawable frameAnimation = (AnimationDrawable) animView.getBackground();
        frameAnimation.start();

        if (CampaignTracker.isOnline(appContext)) {

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    // Worked cases: flags 1 and 0 start the count at 2, giving five one-second
                    // sleeps; ads disabled starts it at 7, so there is no wait; adFirstFlag 1
                    // starts it at 0 for seven seconds. The adFirstFlag check runs second, so it
                    // wins when both apply.
                    loadingSeconds = 2;

                    if (adEnabledFlag == 0) {
                        loadingSeconds = 7;
                    }
                    if (adFirstFlag == 1) {
                        loadingSeconds = 0;
                    }

                    // Keep the loading screen up until 7 seconds are counted
                    while (loadingSeconds < 7)
                    {
                        loadingSeconds += 1;
                        SystemClock.sleep(1000);
                    }
                    // View and ad calls must run on the main thread, so the end of loading is
                    // posted to mainHandler instead of running on the sleeping thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adEnabledFlag == 1) {
                                if (adFirstFlag == 1) {
                                    // Shows the interstitial here only when ads are first and the
                                    // ad has finished loading; otherwise loading simply ends.
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                                // The native ad is requested only at this point, so it fills its
                                // slot after the loading screen has gone.
                                loadNativeAd();
                            }
                            hideLoadingScreen();
                            setupButtons();
                            plusOneButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            t.start();
        } else {
            hideLoadingScreen();
            setupButtons();
        }
    }

    /**
     * The referrer query is percent-encoded and decodes to
     * utm_source=<appPackage>&utm_medium=getkeyboard; the keyboard package comes from the
     * paired_keyboard string resource.
     */
    public void openGetKeyboard() {
        openUrl(Constants.storeUrlPrefix + getString(R.string.paired_keyboard) + "&referrer=utm_source%3D" + appPackage + "%26utm_medium%3Dgetkeyboard");
    }

    /**
     * Refreshes premiumPackage from the saved config before building the store link, so a config
     * value overrides the resource value set in onCreate.
     */
    public void openPremiumApp() {
        loadPremiumPackage();
        openUrl("market://details?id=" + premiumPackage + "&referrer=utm_source%3D" + appPackage + "%26utm_medium%3Dpremiumwallpaper");
    }

    /**
     * When the config names no premium app, premiumPackage keeps its current value. A configured
     * name equal to this app's own package is replaced by the fallback, as in onCreate.
     */
    private void loadPremiumPackage() {
        ConfigResponse config = ConfigResponse.load(this);
        if (config.hasPremiumApp()) {
            premiumPackage = config.premium_app_name;
            if (premiumPackage.equals(appPackage)) premiumPackage = premiumPackageFallback;
            Log.d("Main", "premium " + premiumPackage);
        }
        Log.d("Main", "premium2 " + premiumPackage);
    }

    /**
     * Adds the more-wallpapers fragment under the tag "top_live_walls" and shows the action bar;
     * onBackPressed and the toolbar's home button remove it and hide the bar again.
     */
    public void openMoreWallpapers() {
        MoreWallpapersFragment moreWallpapers = new MoreWallpapersFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.containerFragment, moreWallpapers, "top_live_walls").commit();

        getSupportActionBar().show();
    }

    public void onFirstAction() {
        if (adEnabledFlag == 1) {
        }
    }

    /**
     * Called once the loading screen is hidden. It reveals the buttons and sets their listeners.
     * The rate button is GONE, but its listener is still set.
     */
    public void setupButtons() {
        final Button btnSetAsWallpaper = (Button) findViewById(R.id.set_live_wallpaper);
        final Button btnGetPairedKeyboard = (Button) findViewById(R.id.get_keyboard);
        final Button btnGetMoreWallpapers = (Button) findViewById(R.id.more_wallpapers);
        final Button btnSetLoveThisWallpaper = (Button) findViewById(R.id.rate_wallpaper);
        // Get Premium Theme button
        final Button btnGetPremiumTheme = (Button) findViewById(R.id.premium_wallpaper);

        btnSetAsWallpaper.setVisibility(View.VISIBLE);

        // The empty check comes first, so no package lookup is made when no paired keyboard is
        // configured; the button shows only when one is configured and not installed.
        if (!getString(R.string.paired_keyboard).equals("") && !isPackageInstalled(getString(R.string.paired_keyboard))) {
            btnGetPairedKeyboard.setVisibility(View.VISIBLE);
        }

        btnGetMoreWallpapers.setVisibility(View.VISIBLE);
        btnSetLoveThisWallpaper.setVisibility(View.GONE);
        btnGetPremiumTheme.setVisibility(View.VISIBLE);
        btnSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastAction is set before the ad may be shown, because the dismiss callback uses
                // it to run setLiveWallpaper after the ad closes.
                lastAction = "set_live_wallpaper";
                trackEvent("button_click",lastAction, shortPackage);
                Bundle params = new Bundle();
                params.putString("label", "set_live_wallpaper");
                eventLogger.logEvent("buttonClick", params);
                if (CampaignTracker.isOnline(appContext)) {
                    if (adShownFlag == 0) {
                        onFirstAction();
                        adShownFlag = 1;
                    }
                    // Either the ad or the action runs now, never both. When the ad is shown, the
                    // action runs from onInterstitialDismissed.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        setLiveWallpaper("movie.mp4");
                    }
                } else {
                    // Without connectivity the ad is skipped and the wallpaper chooser opens
                    // directly.
                    offlineFlag = 1;
                    setLiveWallpaper("movie.mp4");
                }
                buttonClickCount++;
            }
        });
        btnGetPairedKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastAction = "get_keyboard";

                trackEvent("button_click", lastAction, shortPackage);
                Bundle params = new Bundle();
                params.putString("label", "get_keyboard");
                eventLogger.logEvent("buttonClick", params);

                if (CampaignTracker.isOnline(appContext)) {
                    if (adShownFlag == 0) {
                        onFirstAction();
                        adShownFlag = 1;
                    }
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        // No ad is ready, so the keyboard pop-up opens at once.
                        showKeyboardDialog();
                    }
                } else {
                    offlineFlag = 1;
                    showKeyboardDialog();
                }
                buttonClickCount++;
            }
        });
        btnGetMoreWallpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastAction = "more_wallpapers";
                trackEvent("button_click", lastAction, shortPackage);
                Bundle params = new Bundle();
                params.putString("label", "more_wallpapers");
                eventLogger.logEvent("buttonClick", params);
                if (CampaignTracker.isOnline(appContext)) {
                    if (adShownFlag == 0) {
                        onFirstAction();
                        adShownFlag = 1;
                    }
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        openMoreWallpapers();
                    }
                } else {
                    // Offline, the list opens only when internetOkFlag is 1; otherwise the user
                    // sees the need-internet alert.
                    if (internetOkFlag == 1) {
                        offlineFlag = 1;
                        openMoreWallpapers();
                    } else {
                        showAlert("no_title", needInternetText, okText);
                    }
                }
            }
        });
        btnSetLoveThisWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastAction = "love_this_theme";
                // Unlike the other buttons, tracking happens only when online, and the rate dialog
                // needs a connection.
                if (CampaignTracker.isOnline(appContext)) {
                    trackEvent("button_click","love_this_theme", shortPackage);
                    Bundle params = new Bundle();
                    params.putString("label", "love_this_theme");
                    eventLogger.logEvent("buttonClick", params);
                    showRateDialog();
                } else {
                    showAlert("no_title", needInternetText, okText);
                }
                buttonClickCount++;
            }
        });
        btnGetPremiumTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastAction = "premium_wallpaper";
                if (CampaignTracker.isOnline(appContext)) {
                    // The premium button also shows a ready interstitial instead of the action.
                    // The analytics label is premiumPackage without its prefix, read after
                    // openPremiumApp may have refreshed it.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        openPremiumApp();
                    }
                    trackEvent("button_click", "premium_wallpaper", premiumPackage.replace(packagePrefix + ".", ""));
                    Bundle params = new Bundle();
                    params.putString("label", "premium_wallpaper");
                    eventLogger.logEvent("buttonClick", params);
                } else {
                    showAlert("no_title", needInternetText, okText);
                }
                buttonClickCount++;
            }
        });
    }

    /**
     * Returns the paired-keyboard video URL from the saved config; it can be null or empty, and
     * the caller treats both as no URL.
     */
    private String getPairedVideoUrl() {
        ConfigResponse config = ConfigResponse.load(this);
        return config.paired_keyboard_video;
    }

    /**
     * True when a raw resource named Constants.rawVideoName exists, since getIdentifier returns 0
     * for a missing name.
     */
    private boolean hasRawVideo() {
        return getResources().getIdentifier(Constants.rawVideoName, "raw", getPackageName()) != 0;
    }

    /**
     * Shows the keyboard offer as an in-activity pop-up: it inflates the dialog layout into
     * popContainer, plays the bundled video or the configured URL, shows the overlay and wires the
     * buttons.
     */
    public void showKeyboardDialog() {
        View messageView = getLayoutInflater().inflate(R.layout.install_wave_dialog_anim3, null);
        videoPlayerView = (YouTubePlayerView) messageView.findViewById(R.id.youTubePlayerView);

        String url = getPairedVideoUrl();
        // uri stays null without a bundled video, so the player then gets only the URL; with a
        // bundled video it gets both.
        Uri uri = hasRawVideo() ? buildRawUri(this) : null;

        if (hasRawVideo() || (url != null && !url.isEmpty())) {
            Log.d("Main", "playing video " + url);
            videoPlayerView.setSource(new YouTubePlayerView.WindowProvider() {
                @Override
                public Window getWindow() {
                    return Main.this.getWindow();
                }
            }, url, uri, null);
        } else {
            // Hide player view if no video exists
            videoPlayerView.setVisibility(View.GONE);
            ((ImageView) messageView.findViewById(R.id.imgPreview)).setVisibility(View.GONE);
        }

        overlayView = this.findViewById(R.id.overlay);
        popContainer = (FrameLayout) this.findViewById(R.id.popContainer);
        // Clearing the container first keeps repeated calls from stacking several pop-ups on top
        // of each other.
        popContainer.removeAllViews();
        popContainer.addView(messageView);

        // btnContainer is made visible along with the overlay so the action button can be reached.
        overlayView.setVisibility(View.VISIBLE);
        findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);


        Bundle bundle2 = new Bundle();
        bundle2.putString("option", "final");
        eventLogger.logEvent("get_keyboard", bundle2);

        // A tap on the dimmed overlay closes the pop-up without opening the store.
        overlayView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                overlayView.setVisibility(View.GONE);
            }

        });
        // Consume clicks so they don't reach the overlay
        messageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }

        });
        // These lookups go through the activity after messageView has been attached, so the search
        // covers the whole content view, including the inflated pop-up.
        final TextView textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setText(R.string.message_get_keyboard);
        View btnOK = findViewById(R.id.btnGetItNow);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the confirmation, opens the keyboard's store page and closes the pop-up.
                Bundle bundle = new Bundle();
                bundle.putString("option", "final");
                eventLogger.logEvent("get_keyboard_ok", bundle);
                openGetKeyboard();
                overlayView.setVisibility(View.GONE);
            }
        });
    }

    public void hideLoadingScreen() {
        RelativeLayout layoutLoadingScreen = (RelativeLayout) findViewById(R.id.loadingScreen);
        layoutLoadingScreen.setVisibility(View.GONE);
    }

    /**
     * The video name is stored under "movie_asset_name", and the bundled video's raw id under the
     * "movie_id" that WallpaperService reads, before the chooser opens, so the values are in place
     * when the wallpaper starts. apply updates the in-memory preferences immediately.
     */
    private void setLiveWallpaper(String videoName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putString("movie_asset_name", videoName).putInt("movie_id", getResources().getIdentifier(Constants.rawVideoName, "raw", getPackageName())).apply();
        // ACTION_CHANGE_LIVE_WALLPAPER with this component opens the system preview for
        // WallpaperService; the user's choice comes back in onActivityResult.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, WallpaperService.class));
        // Request code 1234 must match the check in onActivityResult.
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success toast appears only when the chooser reports RESULT_OK for this request; a
        // cancelled chooser shows nothing.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            Toast.makeText(this, getString(R.string.message_wallpaper_set_ok), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Positive button opens this app's store page; the negative one closes the dialog. Each button
     * logs its own action label.
     */
    private void showRateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(rateAppTitle);
        alert.setMessage(rateAppMessage);
        alert.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                openUrl("market://details?id=" + appPackage);
                Bundle bundle = new Bundle();
                bundle.putString("action", "rate_theme_ok");
                eventLogger.logEvent("buttonClick", bundle);
            }
        });
        alert.setNegativeButton(noThanksText, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("action", "rate_theme_cancel");
                eventLogger.logEvent("buttonClick", bundle);
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Creates the interstitial with the placement id from resources and starts its first load. The
     * listener logs clicks and impressions to CampaignTracker, the Facebook logger and Firebase,
     * all tagged with lastAction.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.ads_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                CampaignTracker.logEvent(appContext, "fbad", "interstitial", "", Integer.toString(interstitialCount), lastAction, "click", System.currentTimeMillis());
                Bundle params = new Bundle();
                params.putString("label", lastAction);
                eventLogger.logEvent("FB_Interstitial_Click", params);
                Bundle bundle = new Bundle();
                bundle.putString("content_type", "Click");
                mFirebaseAnalytics.logEvent("FB_Interstitial_Click", bundle);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                CampaignTracker.logEvent(appContext, "fbad", "interstitial", "", Integer.toString(interstitialCount), lastAction, "impression", System.currentTimeMillis());
                Bundle params = new Bundle();
                params.putString("label", lastAction);
                eventLogger.logEvent("FB_Interstitial_Show", params);
                Bundle bundle = new Bundle();
                bundle.putString("content_type", "Show");
                mFirebaseAnalytics.logEvent("FB_Interstitial_Show", bundle);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialCount = interstitialCount + 1;
                // The next ad starts loading right after dismissal, so isAdLoaded stays false
                // until it finishes and the buttons act directly meanwhile.
                interstitialAd.loadAd();
                // Continue with the action the ad interrupted
                if (lastAction.equals("set_live_wallpaper")) {
                    setLiveWallpaper("movie.mp4");
                } else if (lastAction.equals("get_keyboard")) {
                    showKeyboardDialog();
                } else if (lastAction.equals("more_wallpapers")) {
                    openMoreWallpapers();
                } else if (lastAction.equals("love_this_theme")) {
                    showRateDialog();
                } else if (lastAction.equals("premium_wallpaper")) {
                    openPremiumApp();
                }
            }
        });

        interstitialAd.loadAd();
    }

    private void loadNativeAd() {
        // The native ad uses its own placement id from resources.
        nativeAd = new NativeAd(this, getString(R.string.ads_nativead));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes adConfig = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.parseColor("#FAFAFA"))
                        .setTitleTextColor(Color.BLACK)
                        .setDescriptionTextColor(Color.BLACK)
                        .setButtonColor(Color.parseColor("#4884f9"))
                        .setButtonBorderColor(Color.parseColor("#4884f9"))
                        .setButtonTextColor(Color.WHITE);

                // Renders the ad with the library's 120-high template and appends it to the
                // nativeAdView layout. Load errors and clicks are ignored, so the slot simply
                // stays empty.
                View nativeAdView = NativeAdView.render(appContext, nativeAd, NativeAdView.Type.HEIGHT_120, adConfig);
                LinearLayout adLayout = (LinearLayout) findViewById(R.id.nativeAdView);
                adLayout.addView(nativeAdView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }

    @Override 
    public void onBackPressed () 
    {
        // Back first closes the more-wallpapers fragment; only when none is present does the
        // activity handle back normally. The hide() call matches the one made in onCreate.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerFragment);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            getSupportActionBar().hide();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * The order matters. setContentView comes before every findViewById, appContext is set before
     * the timer and ads, and startLoading runs last because its thread and setupButtons read the
     * fields filled here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Crashlytics is started only when the application id equals one fixed package name.
        if (getApplicationContext().getPackageName().contentEquals("com.privolor.livewallpaper.landoflovelivewallpaper")) {
            Fabric.with(this, new Crashlytics());
        }

        setContentView(R.layout.main_release);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mToolbar.setTitle(R.string.more_wallpapers);
        mToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(mToolbar);

        // The up arrow is set up now but the bar is hidden; it is shown only while the
        // more-wallpapers fragment is present.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Tint the back arrow white
        Drawable arrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        arrow.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(arrow);
        getSupportActionBar().hide();


        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        appPackage = getString(R.string.app_name_long);
        appName = getString(R.string.app_name);
        packagePrefix = getString(R.string.app_prefix);
        // Example: with appPackage "p.q.name" and packagePrefix "p.q", shortPackage becomes
        // "name", the label sent with button events.
        shortPackage = appPackage.replace(packagePrefix + ".", "");
        premiumPackage = getString(R.string.app_name_premium);
        premiumPackageFallback= getString(R.string.app_name_premium2);
        // Same self-reference guard as in loadPremiumPackage.
        if(premiumPackage.equals(appPackage))
        {
            premiumPackage = premiumPackageFallback;
        }
        publisher = getString(R.string.publisher);
        //Generic Messages
        okText = getString(R.string.text_ok);
        yesText = getString(R.string.text_yes);
        noText = getString(R.string.text_no);
        warningText = getString(R.string.text_warning);
        dialogTitle = getString(R.string.dialogtitle);
        dialogContent = getString(R.string.dialogcontent);

        checkingGoText = getString(R.string.checking_go_activated);
        needGoText = getString(R.string.you_need_go_activated);
        dialogOkText = getString(R.string.dialogok);
        needInternetText = getString(R.string.you_need_internet);

        loveThemeText = getString(R.string.love_this_wallpaper);
        rateSecondHalfText = getString(R.string.noti_rate_second_half);
        pointSelectionTip = getString(R.string.point_selection_tip);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar2);

        rateAppTitle = getString(R.string.rateapp);
        rateAppMessage = getString(R.string.ifyoulike);
        yesOfCourseText = getString(R.string.yesofcourse);
        noThanksText = getString(R.string.nothanks);
        laterText = getString(R.string.later);

        setWallpaperText = getString(R.string.set_wallpaper);
        checkingWaveText = getString(R.string.checking_wave);
        dialogContentText = getString(R.string.dialogcontent);
        downloadText = getString(R.string.text_download_2015);

        appContext = getApplicationContext();
        eventQueue = new ConcurrentLinkedQueue<>();

        // Failure is only printed, so versionCode keeps the empty string.
        try {
            versionCode = Integer.toString(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ratingTimer.schedule(ratingTask, 600000); // Rating notification in 10 minutes

        // The Facebook SDK is initialized before the interstitial is created and before the
        // app-event logger is made.
        FacebookSdk.sdkInitialize(appContext);

        loadInterstitialAd();

        AppEventsLogger.activateApp(appContext);
        eventLogger = AppEventsLogger.newLogger(appContext);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analyticsTracker = analytics.newTracker(getString(R.string.GAnalytics));
        analyticsTracker.enableExceptionReporting(true);
        analyticsTracker.enableAdvertisingIdCollection(true);
        analyticsTracker.enableAutoActivityTracking(true);

        // When the install came from a deferred app link, the last path segment of its target URI
        // is URL-encoded and logged as an "fb_ad" referrer, and the "referrer" preference is set
        // to "fb".
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData linkData) {
                if (linkData != null) {
                    referrerSegment = linkData.getTargetUri().getLastPathSegment();
                    if (referrerSegment != null) {
                        try {
                            // URLEncoder turns spaces into "+" and other unsafe characters into
                            // %XX escapes; "a b" becomes "a+b".
                            referrerSegment = URLEncoder.encode(referrerSegment, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                        prefs.edit().putString("referrer", "fb").apply();
                        CampaignTracker.logEvent(appContext, "referrer", "", "", "", "fb_ad", referrerSegment, System.currentTimeMillis());
                    }
                }
            }
        });

        // Registers for config availability; the callback only logs the response.
        ConfigManager.get().onAvailableRequest(this, new ConfigCallback<ConfigResponse>() {

            @Override
            public void onResult(ConfigResponse response) {
                Log.d("Main", "onAvailableRequest " + response);
                if (findViewById(R.id.loadingScreen).getVisibility() != View.VISIBLE) {
                }
            }
        });

        startLoading();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial; the null check covers an activity destroyed before
        // loadInterstitialAd ran.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // A recreated activity schedules its own rating task, so this one's timer stops with it.
        if (isChangingConfigurations()) {
            ratingTimer.cancel();
        }

        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Main", "onOptionsItemSelected " + item.getItemId());
        switch (item.getItemId()) {
            // The toolbar's home arrow does the same as Back, closing the more-wallpapers fragment
            // when it is shown; the item still goes on to super afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume so the Facebook logger can track time in the app.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        // Queued CampaignTracker events are sent on each resume, but only while online.
        if (CampaignTracker.isOnline(appContext)) {
            CampaignTracker.sendEvents(this);
        }

        // The +1 button is re-initialized on every resume with this app's store URL.
        plusOneButton.initialize("https://market.android.com/details?id=" + appPackage, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the rate notification at most once per install. An empty "rating_notification"
     * preference means it has never been shown, and "1" is saved right after posting.
     */
    public void showRatingNotification() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        String notificationShownString = prefs.getString("rating_notification", "");
        if (notificationShownString.equals("")) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon)
                    .setAutoCancel(true)
                    .setContentTitle(loveThemeText)
                    .setContentText(rateSecondHalfText);
            Intent resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse("market://details?id=" + appPackage));
            // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and updates its
            // data; tapping opens this app's store page, and auto-cancel removes the notification.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            this,
                            0,
                            resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            // Builds the notification and issues it.
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Posting under a fixed id replaces any earlier notification with that id instead of
            // adding a second one.
            mNotifyMgr.notify(12345, mBuilder.build());
            prefs.edit().putString("rating_notification", "1").apply();
            Bundle bundle = new Bundle();
            bundle.putString("action", "Show");
            eventLogger.logEvent("rating_notification", bundle);
        }
    }
}
