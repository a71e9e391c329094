/* Stand-in for the Crashlytics kit (com.b.a.a_2), which can't be had here: it reports nothing. */
package com.b.a;

public class a_2 {
}
