/*
 * Stand-in for the stream extractor's link check (org.a.a.b.b, the type org.a.a.b.g.a() returns),
 * which can't be had here: c(url) takes the video site's watch links.
 */
package org.a.a.b;

public class b {
    public boolean c(String url) {
        return url != null && url.startsWith("https://www.youtube.com/watch?v=");
    }
}
