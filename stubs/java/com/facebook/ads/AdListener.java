/* Stand-in for the Facebook Audience Network's ad listener (com.facebook.ads.AdListener), which can't be had here. */
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);
}
