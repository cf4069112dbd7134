/*
 * Holds the application Context and builds the helper objects that the factories in this package
 * hand out. Each create method returns a new instance per call, and the factories call them on
 * every get, so no helper instance is shared between callers.
 */
package com.telrivik.recovery.demo.di;

import android.content.Context;

import com.telrivik.recovery.demo.base.ChannelHelper;
import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.base.Md5Util;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

public class AppModule {
    private Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public JsonListParser createJsonListParser() {
        return new JsonListParser();
    }

    public JniUtil createJniUtil() {
        return new JniUtil();
    }

    public ChannelHelper createChannelHelper() {
        return new ChannelHelper();
    }

    /**
     * Package-private, unlike the other create methods, so only code in this package can call it.
     */
    EventTracker createEventTracker() {
        return new EventTracker();
    }

    /**
     * Uses the Context passed in, which DefaultSmsPrefsFactory takes from its provider, not the
     * module's own field.
     */
    public DefaultSmsPrefs createDefaultSmsPrefs(Context context) {
        return new DefaultSmsPrefs(context);
    }

    public DeviceHelper createDeviceHelper() {
        return new DeviceHelper();
    }

    public Md5Util createMd5Util() {
        return new Md5Util();
    }
}
