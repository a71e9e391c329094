/* Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), which can't be had here: it reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
