/*
 * Stand-in for the video-site stream extractor's entry point (org.a.a.b.e), which can't be had here:
 * it takes a downloader, which it has no use for, and lists the one service it knows.
 */
package org.a.a.b;

import org.a.a.a_2;

public class e {
    private static final g[] services = {new g()};

    public static void a(a_2 d) {
    }

    public static g[] a() {
        return services;
    }
}
