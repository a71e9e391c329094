/*
 * Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.e), which can't be
 * had here: a_2 builds an event hit (category, action, label) as a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {
    public static class a_2 {
        private final Map<String, String> hit = new HashMap<>();

        public a_2() {
            hit.put("t", "event");
        }

        public a_2 a(String category) {
            hit.put("ec", category);
            return this;
        }

        public a_2 b(String action) {
            hit.put("ea", action);
            return this;
        }

        public a_2 c(String label) {
            hit.put("el", label);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
