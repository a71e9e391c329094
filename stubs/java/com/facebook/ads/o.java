/*
 * Stand-in for the Facebook Audience Network's native ad view colours (com.facebook.ads.o), which
 * can't be had here: no native ad shows, so the colours are taken and not kept.
 */
package com.facebook.ads;

public class o {
    public o a(int color) {
        return this;
    }

    public o b(int color) {
        return this;
    }

    public o c(int color) {
        return this;
    }

    public o d(int color) {
        return this;
    }

    public o e(int color) {
        return this;
    }

    public o f(int color) {
        return this;
    }
}
