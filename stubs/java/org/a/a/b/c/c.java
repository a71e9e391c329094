/* Stand-in for the stream extractor's result (org.a.a.b.c.c), which can't be had here: m lists the video streams. */
package org.a.a.b.c;

import java.util.ArrayList;
import java.util.List;

public class c {
    public List<g> m = new ArrayList<>();
}
