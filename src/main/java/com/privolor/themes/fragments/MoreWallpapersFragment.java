/*
 * List fragment that shows other live wallpapers and sends a tap to the store listing for the
 * tapped one, logging a cover_click app event with its name. It reuses ThemeListFragment's
 * rendering but returns a config path, so loadData takes the config route instead of calling
 * showItems(null). While attached it is registered on the shared bus and shows the action bar
 * titled with the more-wallpapers string. On detach it hides the action bar again and unregisters
 * from the bus.
 */
package com.privolor.themes.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.privolor.EventBusHolder;
import com.privolor.livewallpaper.Main;
import com.privolor.livewallpaper.data.AppCardData;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;

public class MoreWallpapersFragment extends ThemeListFragment {

    @Override
    protected AppCardData.OnClickTheme getClickTheme() {
        // Opens the Play Store page for the clicked theme. A name of "fire" targets
        // com.privolor.livewallpaper.fire.
        return new AppCardData.OnClickTheme() {
            @Override
            public void onClickTheme(String name, int position) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The referrer is percent-encoded: %3D is '=' and %26 is '&', so the store
                // receives utm_source=<app package>&utm_medium=morewallpapers.
                final Uri uri = Uri.parse("market://details?id=com.privolor.livewallpaper."+name+"&referrer=utm_source%3D"+ Main.appPackage+
                        "%26utm_medium%3Dmorewallpapers");
                Log.d("ThemeFragmentTop","opening uri "+uri.toString());
                i.setData(uri);
                startActivity(i);
                AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                Bundle params = new Bundle();
                params.putString("App_Name", name);
                logger.logEvent("cover_click", params);
            }
        };
    }

    @Override
    public String getConfigPath() {
        return "livewallpaper/getconfig_livewallpaper.php";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBusHolder.getBus().register(this);
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setTitle(R.string.more_wallpapers);
            actionBar.setDisplayShowHomeEnabled(true);
        } else {
            Log.d("ThemeFragmentTop", "actionbar null");
        }
    }

    @Override
    public void onDetach() {
        // The action bar is hidden before super.onDetach runs, while getActivity still returns the
        // host.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        super.onDetach();

        // Otto throws when unregistering an object that is not registered, and the empty catch
        // keeps detach from crashing in that case.
        try {
            EventBusHolder.getBus().unregister(this);
        } catch (Exception e) {

        }
    }
}
