/* Stand-in for the Facebook Audience Network's ad type (com.facebook.ads.Ad), which can't be had here. */
package com.facebook.ads;

public interface Ad {
}
