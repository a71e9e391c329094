/*
 * Stand-in for the video-site stream extraction runner (org.a.a.a.a_2), which can't be had here: as
 * the site can't be reached, every extraction reports the video as not available (b()).
 */
package org.a.a.a;

import android.util.Log;

public class a_2 {
    public interface a_3 {
        void a();

        void a(org.a.a.b.c.c extraction);

        void b();

        void c();
    }

    private a_3 listener;

    public static a_2 a() {
        return new a_2();
    }

    public void a(a_3 listener) {
        this.listener = listener;
    }

    public void a(int serviceIndex, String url, Object options) {
        Log.d("StreamExtractor", "not available: " + url);
        if (listener != null) {
            listener.b();
        }
    }
}
