/*
 * Holds the remote config as Gson-mapped public fields whose names match the JSON keys, and keeps
 * a copy as a JSON string in default shared preferences. load and fromJsonString always return an
 * object; missing keys leave fields null, which the has methods check.
 */
package com.privolor.livewallpaper.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ConfigResponse {
    public String keyboard;
    public String premium_app_name;
    public String cdn;
    public String paired_keyboard_video;
    public List<AppAttrib> livewallpapers, recommended;


    /**
     * Gson returns null for empty input, which load passes when nothing was saved, and a parse
     * error is caught; both cases yield an empty object.
     */
    public static ConfigResponse fromJsonString(String str) {
        Gson gson = new GsonBuilder().create();
        ConfigResponse newItem = new ConfigResponse();
        try {
            newItem = gson.fromJson(str, ConfigResponse.class);
            if (newItem == null) {
                newItem = new ConfigResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newItem;
    }

    public boolean hasCdn() {
        return cdn != null;
    }

    public boolean hasKeyboard() {
        return keyboard != null;
    }

    public boolean hasPremiumApp() {
        return premium_app_name != null;
    }

    public boolean hasRecommended() {
        return recommended != null;
    }


    /**
     * apply writes in the background and any failure is swallowed, so the result is true in every
     * case.
     */
    public boolean save(Context context) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY_RESPONSE, toJsonString()).apply();
        } catch (Exception e) {
        }
        return true;
    }

    public static final String PREF_KEY_RESPONSE = "config_response";

    public static ConfigResponse load(Context context) {
        String jsonString = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_RESPONSE, "");
        return ConfigResponse.fromJsonString(jsonString);
    }

    public String toJsonString() {
        Gson gson = new GsonBuilder().create();
        String jsonString = "";
        try {
            jsonString = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
