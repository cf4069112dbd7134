/*
 * Builds the application-wide graph from a single AppModule. initialize wraps each module factory
 * in a ScopedProvider, so each getter returns one cached instance for the component's lifetime.
 * The same scoped providers feed the DemoApplication injector, so the application and any child
 * component that calls these getters share the DefaultSmsPrefs instance. A component can only be
 * created through Builder.build with an AppModule set.
 */
package com.telrivik.recovery.demo.di.component;

import android.content.Context;

import com.telrivik.recovery.demo.DemoApplication;
import com.telrivik.recovery.demo.DemoApplicationInjector;
import com.telrivik.recovery.demo.base.ChannelHelper;
import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.base.Md5Util;
import com.telrivik.recovery.demo.di.AppContextFactory;
import com.telrivik.recovery.demo.di.AppModule;
import com.telrivik.recovery.demo.di.ChannelHelperFactory;
import com.telrivik.recovery.demo.di.DefaultSmsPrefsFactory;
import com.telrivik.recovery.demo.di.DeviceHelperFactory;
import com.telrivik.recovery.demo.di.EventTrackerFactory;
import com.telrivik.recovery.demo.di.JniUtilFactory;
import com.telrivik.recovery.demo.di.JsonListParserFactory;
import com.telrivik.recovery.demo.di.Md5UtilFactory;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
    private Provider<Context> contextProvider;

    private Provider<JsonListParser> jsonListParserProvider;

    private Provider<JniUtil> jniUtilProvider;

    private Provider<DefaultSmsPrefs> smsSettingsProvider;

    private Provider<ChannelHelper> channelHelperProvider;

    private Provider<EventTracker> eventTrackerProvider;

    private Provider<DeviceHelper> deviceHelperProvider;

    private Provider<Md5Util> md5UtilProvider;

    /**
     * Built from the same smsSettingsProvider and channelHelperProvider used by the getters, so
     * injected and fetched instances match.
     */
    private MembersInjector<DemoApplication> applicationInjector;

    private AppComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Created first because the DefaultSmsPrefs factory takes contextProvider as an argument.
        // Moving it later would hand that factory a null provider.
        this.contextProvider = ScopedProvider.create(AppContextFactory.create(builder.appModule));
        this.jsonListParserProvider = ScopedProvider.create(JsonListParserFactory.create(builder.appModule));
        this.jniUtilProvider = ScopedProvider.create(JniUtilFactory.create(builder.appModule));
        // Both the factory and the ScopedProvider around it wrap contextProvider. Because of this,
        // DefaultSmsPrefs is built with the single cached Context.
        this.smsSettingsProvider = ScopedProvider.create(DefaultSmsPrefsFactory.create(builder.appModule,
                contextProvider));
        this.channelHelperProvider = ScopedProvider.create(ChannelHelperFactory.create(builder.appModule));
        this.eventTrackerProvider = ScopedProvider.create(EventTrackerFactory.create(builder.appModule));
        this.deviceHelperProvider = ScopedProvider.create(DeviceHelperFactory.create(builder.appModule));
        this.md5UtilProvider = ScopedProvider.create(Md5UtilFactory.create(builder.appModule));
        // noOp() skips Application's own members. Only smsSettings and channelHelper are then set,
        // each from its scoped provider.
        this.applicationInjector =
                DemoApplicationInjector.create(MembersInjectors.noOp(),
                        smsSettingsProvider, channelHelperProvider);
    }

    /**
     * Each getter returns the instance its ScopedProvider cached on first use. The first call
     * triggers the AppModule factory, and later calls reuse that result.
     */
    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public void injectApplication(DemoApplication app) {
        applicationInjector.injectMembers(app);
    }

    @Override
    public DefaultSmsPrefs getSmsSettings() {
        return smsSettingsProvider.get();
    }

    @Override
    public JniUtil getJniUtil() {
        return jniUtilProvider.get();
    }

    @Override
    public JsonListParser getJsonListParser() {
        return jsonListParserProvider.get();
    }

    @Override
    public EventTracker getEventTracker() {
        return eventTrackerProvider.get();
    }

    @Override
    public DeviceHelper getDeviceHelper() {
        return deviceHelperProvider.get();
    }

    @Override
    public Md5Util getMd5Util() {
        return md5UtilProvider.get();
    }

    /**
     * build fails with IllegalStateException until setAppModule has been given a non-null module.
     * Each build call creates a new component with its own cached instances.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            return new AppComponentImpl(this);
        }

        public Builder setAppModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }
    }

}
