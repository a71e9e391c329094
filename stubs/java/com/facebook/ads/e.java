/* Stand-in for the Facebook Audience Network's ad listener (com.facebook.ads.e), which can't be had here. */
package com.facebook.ads;

public interface e {
    void a(b_2 ad);

    void a(b_2 ad, d adError);

    void b(b_2 ad);
}
