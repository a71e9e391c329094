/*
 * Lazily creates one Otto event bus and returns that same instance to every later caller.
 */
package com.privolor;

import com.squareup.otto.Bus;

public class EventBusHolder {
    private static Bus bus;

    public static Bus getBus() {
        if(bus == null) {
            bus = new Bus();
        }
        return bus;
    }
}
