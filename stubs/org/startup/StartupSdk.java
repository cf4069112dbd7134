package org.startup;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the start-up/ads SDK, which no registry serves: it shows nothing, and its
 * back handler closes the activity.
 */
public class StartupSdk {

    public static void start(Context context) {
    }

    public static void handleBackKey(Context context, Activity activity, int type) {
        activity.finish();
    }
}
