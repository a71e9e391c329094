/*
 * Reads the install referrer broadcast and records where the install came from. The referrer extra
 * is split into URL-decoded key/value pairs in a static map. The utm_source and utm_medium values
 * are reduced to a source/medium pair and passed to CampaignTracker.logEvent, but only while the
 * "referrer" preference is still empty. Any error in that work is swallowed. The intent is then
 * always handed on to the analytics library's own campaign receiver.
 */
package com.privolor.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.privolor.livewallpaper.util.CampaignTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class RefCatcher extends BroadcastReceiver {

	/**
	 * Static, so pairs from earlier broadcasts in the same process stay in the map; a new value
	 * only overwrites an equal key.
	 */
	private static HashMap<String, String> params = new HashMap<String, String>();


	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (intent.hasExtra("referrer")) {
				String referrerString = intent.getStringExtra("referrer");

				// For example "utm_source=com.privolor.x&utm_medium=cpc" becomes two entries,
				// which the second branch below logs with source com.privolor.x and medium cpc.
				String[] paramsArray = referrerString.split("&");
				for (String param : paramsArray) {
				    String[] pair = param.split("=");
				    // A pair with no "=" has no pair[1] and throws; the outer catch then skips the
				    // rest of the pairs and all logging.
				    params.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
				}
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
				// An empty value means no attribution has been stored yet; any other value skips
				// logging entirely.
				String ref = settings.getString("referrer", "");

				/**
				 * Note only original attribution will be stored
				 */
				if (ref.equals("")) {
					// Order matters: keyboard sources are caught first, so the broader "com.privolor"
					// check below never sees them. A missing utm_source or utm_medium throws here
					// and is swallowed.
					if (params.get("utm_source").contentEquals("com.privolor.keyboard") || params.get("utm_source").contentEquals("WaveKeyboard")) {
						CampaignTracker.logEvent(context, "referrer", "", "", "", "wavek", params.get("utm_medium"), System.currentTimeMillis());
					} else if (params.get("utm_source").contains("com.privolor")) {
						CampaignTracker.logEvent(context, "referrer", "", "", "", params.get("utm_source"), params.get("utm_medium"), System.currentTimeMillis());
					} else if (params.get("utm_medium").contentEquals("organic")) {
						CampaignTracker.logEvent(context, "referrer", "", "", "", "gplay", "organic", System.currentTimeMillis());
					} else if (params.get("utm_medium").contains("not set")) {
						CampaignTracker.logEvent(context, "referrer", "", "", "", "other", "notset", System.currentTimeMillis());
					} else {
						// Unmatched sources and mediums are URL-encoded before logging, so a space
						// in either becomes "+". If encoding fails, the raw value is kept.
						String encoded = params.get("utm_source");
						try {
							encoded = URLEncoder.encode(encoded, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String medium = params.get("utm_medium");
						try {
							medium = URLEncoder.encode(medium, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						CampaignTracker.logEvent(context, "referrer", "", "", "", encoded, medium, System.currentTimeMillis());
					}
				}
			}

		} catch (Exception e) {
		}

		// Runs after the try block, so it also runs when parsing failed or nothing was logged.
		CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
		receiver.onReceive(context, intent);		//source tracking continues too
	}
}
