/* Stand-in for one video stream of the stream extractor (org.a.a.b.c.g), which can't be had here: a is its url. */
package org.a.a.b.c;

public class g {
    public String a;
}
