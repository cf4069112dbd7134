/*
 * Application entry point that builds the app-wide dependency graph, has it fill this object's
 * fields, and then uses those fields. It records the device's default SMS package once and passes
 * a channel value to the analytics setup. The order in onCreate matters, because both later steps
 * read fields that only injection sets.
 */
package com.telrivik.recovery.demo;

import android.app.Application;
import android.os.Build;
import android.provider.Telephony;

import com.telrivik.recovery.demo.base.ChannelHelper;
import com.telrivik.recovery.demo.di.component.AppComponent;
import com.telrivik.recovery.demo.di.component.AppComponentImpl;
import com.telrivik.recovery.demo.di.AppModule;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

public class DemoApplication extends Application {

    private AppComponent appComponent;

    /**
     * Package-private so DemoApplicationInjector can assign it. It stays null until
     * injectApplication runs.
     */
    DefaultSmsPrefs smsSettings;
    ChannelHelper channelHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the next two calls: checkDefaultSms reads smsSettings and initAnalytics
        // reads channelHelper, and both would throw a NullPointerException if they ran before
        // injection.
        initAppComponent();
        checkDefaultSms();
        initAnalytics();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    private void initAppComponent() {
        appComponent = AppComponentImpl.builder()
                .setAppModule(new AppModule(this))
                .build();
        appComponent.injectApplication(this);
    }

    private void initAnalytics() {
        com.c.a.b_2.a(false);
        com.c.a.b_2.a(new com.c.a.b_2.b_3(this,
                "YOUR_APP_KEY",
                channelHelper.getChannel(this)));
    }

    /**
     * Stores the current default SMS app package once, if none is stored yet.
     */
    private void checkDefaultSms() {
        // Telephony.Sms.getDefaultSmsPackage only exists from API 19 (KITKAT), so older devices
        // store nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The stored value is written only while empty, so later launches keep the first
            // package recorded, even if the default SMS app changes.
            if (smsSettings.isDefaultSmsPackageEmpty()) {
                smsSettings.setDefaultSmsPackage(Telephony.Sms.getDefaultSmsPackage
                        (this));
            }
        }
    }
}
