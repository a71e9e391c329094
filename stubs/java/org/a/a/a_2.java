/*
 * Stand-in for the video-site stream extractor's downloader (org.a.a.a_2), which can't be had here:
 * one shared instance, handed to org.a.a.b.e.
 */
package org.a.a;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }
}
