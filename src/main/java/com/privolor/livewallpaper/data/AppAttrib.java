package com.privolor.livewallpaper.data;

/**
 * One theme entry of the config, read by Gson. Image paths are relative to the image host.
 */
public class AppAttrib {
    public String shortname;
    public String preview;
    public String cover;
    public float rating;
    public int position;
}
