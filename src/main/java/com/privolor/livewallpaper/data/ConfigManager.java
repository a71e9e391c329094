/*
 * Builds and runs the remote config request and delivers config to a callback. onAvailableRequest
 * hands over the cached ConfigResponse at once, then starts a network request whose result is
 * cached and delivered again, so a callback can be called twice. The request URL names this app by
 * its short package name and lists the sorted short names of other installed packages that contain
 * the theme prefix.
 */
package com.privolor.livewallpaper.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privolor.livewallpaper.ConfigCallback;
import com.privolor.livewallpaper.network.VolleyManager;
import com.privolor.livewallpaper.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConfigManager {

    private static final String TAG = "ConfigManager";


    /**
     * Reused list, cleared and refilled on each fetchInstalledThemes call.
     */
    List<String> installedShortNames;
    public static String THEME_LIVEWALLPAPER_PACKAGE_PREFIX = "com.privolor.livewallpaper";


    /**
     * Single instance made on the first get() call; it keeps installedShortNames between calls.
     */
    private static ConfigManager _instance;

    public static ConfigManager get() {
        if (_instance == null) {
            _instance = new ConfigManager();
        }
        return _instance;
    }

    private ConfigManager() {
        installedShortNames = new ArrayList<>();
    }


    private void doConfigRequest(final Context context, final ConfigCallback<ConfigResponse> onResponse) {
        String url = getUrl(context);
        VolleyManager.doStringRequest(url, context, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse " + response);
                // fromJsonString never returns null: an unparseable body gives an empty
                // ConfigResponse, which is still saved and replaces the cached one.
                ConfigResponse configResponse = ConfigResponse.fromJsonString(response);
                configResponse.save(context);
                if (onResponse != null) {
                    onResponse.onResult(configResponse);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (onResponse != null) {
                    // On failure the callback gets an empty ConfigResponse and the cached copy is
                    // left as it was.
                    onResponse.onResult(new ConfigResponse());
                }
            }
        }, "livewallpaper/getconfig_livewallpaper.php");
    }


    protected List<String> fetchInstalledThemes(Context context) {
        installedShortNames.clear();
        List<ApplicationInfo> installedApplicationsList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo ainfo : installedApplicationsList) {
            // contains matches the prefix anywhere in the name; this app's own package and names
            // with the excluded substring are then skipped.
            if (ainfo.packageName.contains(THEME_LIVEWALLPAPER_PACKAGE_PREFIX)) {
                String shortname = getShortName(ainfo.packageName);
                if(shortname.equals(getShortName(context.getPackageName()))
                        || shortname.contains("getjar")){
                    continue;
                }
                installedShortNames.add(shortname);
            }
        }
        return installedShortNames;
    }

    /**
     * For example, "com.privolor.livewallpaper.hellfirelivewallpaper" becomes "hellfirelivewallpaper".
     * Names without the prefix come back unchanged.
     */
    protected String getShortName(String packageName){
        return packageName.replace(THEME_LIVEWALLPAPER_PACKAGE_PREFIX + ".", "");
    }

    public String getUrl(Context context) {
        // Example: for package com.privolor.livewallpaper.hellfirelivewallpaper with themes b and
        // a installed, the query ends in ?app=hellfirelivewallpaper&local=a,b; with none installed
        // it ends after the app name.
        String url = Constants.apiHost + "livewallpaper/getconfig_livewallpaper.php?app=" + getShortName(context.getPackageName()) + installedThemesString(context);
        Log.d(TAG, "getUrl " + url);
        return url;
    }

    protected String installedThemesString(Context context) {
        StringBuffer str = new StringBuffer("&local=");
        List<String> installedThemes = new ArrayList<>();
        // Copied so that sorting leaves the shared installedShortNames list in the order it was
        // found.
        installedThemes.addAll(fetchInstalledThemes(context));
        if (installedThemes.size() == 0) {
            return "";
        }
        // Sorting keeps the local list in a fixed order, so the same installed set gives the same
        // URL.
        Collections.sort(installedThemes, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareTo(t1);
            }
        });
        for (int i = 0; i < installedThemes.size(); i++) {
            str.append(installedThemes.get(i));
            if(i < installedThemes.size() - 1){
                str.append(",");
            }
        }
        return str.toString();
    }

    public void onAvailableRequest(Context context, ConfigCallback<ConfigResponse> onResponse) {
        ConfigResponse loadedConfigResponse = ConfigResponse.load(context);
        if (onResponse != null) {
            onResponse.onResult(loadedConfigResponse);
        }
        doConfigRequest(context, onResponse);
    }




}
