package com.privolor.livewallpaper.util;

public class Constants {
    public static final String storeUrlPrefix = "market://details?id=";
    public static final String rawVideoName = "movie";
    /**
     * The app's server, for the config, the card images and the campaign events. A run on another
     * machine points it at a server there.
     */
    public static String apiHost = "https://api.cardhost.example/";
}
