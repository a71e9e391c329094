/* Stand-in for the Facebook Audience Network's ad type (com.facebook.ads.b_2), which can't be had here. */
package com.facebook.ads;

public interface b_2 {
}
