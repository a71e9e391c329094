/* Stand-in for the Facebook Audience Network's ad error (com.facebook.ads.d), which can't be had here. */
package com.facebook.ads;

public class d {
    private final String message;

    public d(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
