/*
 * Stand-in for the Facebook Audience Network's interstitial listener
 * (com.facebook.ads.InterstitialAdListener), which can't be had here: clicked, shown and dismissed.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
