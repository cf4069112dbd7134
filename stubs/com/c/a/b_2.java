package com.c.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which no registry serves: it sends nothing anywhere and writes
 * each call to the log under the tag "Analytics".
 */
public class b_2 {
    private static final String TAG = "Analytics";
    private static boolean debug;

    /** Turns the SDK's own debug output on or off. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** Starts the SDK with the given configuration. */
    public static void a(b_3 config) {
        Log.i(TAG, "start " + config.appKey + " " + config.channel + (debug ? " debug" : ""));
    }

    /** A screen comes to the front. */
    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** A screen leaves the front. */
    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** One custom event. */
    public static void a(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    /** The start configuration: application key and channel. */
    public static class b_3 {
        final String appKey;
        final String channel;

        public b_3(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }
}
