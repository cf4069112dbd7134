/*
 * Holds one Activity and hands it out as a Context to ActivityContextFactory.
 */
package com.telrivik.recovery.demo.di;

import android.app.Activity;
import android.content.Context;

public class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Context getActivity() {
        return activity;
    }
}
