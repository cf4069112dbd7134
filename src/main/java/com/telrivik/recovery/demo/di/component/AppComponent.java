/*
 * Contract for the application-wide graph: it exposes the shared helpers that
 * ActivityComponentImpl pulls through its adapters, and it injects the DemoApplication. A getter
 * the child component relies on must not return null, or the child's adapter throws.
 */
package com.telrivik.recovery.demo.di.component;

import android.content.Context;

import com.telrivik.recovery.demo.DemoApplication;
import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.base.Md5Util;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

public interface AppComponent {

    Context getContext();

    /**
     * Fills the package-private fields of DemoApplication. Call it before code reads those fields.
     */
    void injectApplication(DemoApplication app);

    DefaultSmsPrefs getSmsSettings();

    JniUtil getJniUtil();

    JsonListParser getJsonListParser();

    EventTracker getEventTracker();

    DeviceHelper getDeviceHelper();

    Md5Util getMd5Util();
}
