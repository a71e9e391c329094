/*
 * Stand-in for a streaming service of the video-site stream extractor (org.a.a.b.g), which can't be
 * had here: a() gives the check of which links the service takes.
 */
package org.a.a.b;

public class g {
    private final b linkHandler = new b();

    public b a() {
        return linkHandler;
    }
}
