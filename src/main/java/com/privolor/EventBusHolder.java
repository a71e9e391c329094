package com.privolor;

import com.c.a.b_2;

/**
 * Holds one shared bus for the whole process, created on the first getBus() call and returned
 * unchanged after that.
 */
public class EventBusHolder {
    private static b_2 bus;

    public static b_2 getBus() {
        // Created on first use, so every caller after the first gets the same instance.
        if(bus == null) {
            bus = new b_2();
        }
        return bus;
    }
}
