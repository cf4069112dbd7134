/*
 * Passes each event name, with its context, straight to b_2.a.
 */
package com.telrivik.recovery.demo.base;

import android.content.Context;

public class EventTracker {

    public void trackEvent(Context context, String event) {
        com.c.a.b_2.a(context, event);
    }
}
