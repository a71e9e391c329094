/* Stand-in for the Facebook Audience Network's ad error (com.facebook.ads.AdError), which can't be had here. */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
