/*
 * Stand-in for the Facebook Audience Network's interstitial listener (com.facebook.ads.a_2), which
 * can't be had here: clicked, shown and dismissed.
 */
package com.facebook.ads;

public interface a_2 {
    void b(b_2 ad);

    void c(b_2 ad);

    void d(b_2 ad);
}
