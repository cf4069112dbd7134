package com.telrivik.recovery.demo.di.component;

import android.content.Context;

import com.telrivik.recovery.demo.DemoApplication;
import com.telrivik.recovery.demo.DemoApplicationInjector;
import com.telrivik.recovery.demo.base.ChannelHelper;
import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.IntentLauncher;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.base.Md5Util;
import com.telrivik.recovery.demo.di.AppContextFactory;
import com.telrivik.recovery.demo.di.AppModule;
import com.telrivik.recovery.demo.di.ContextHelperFactory;
import com.telrivik.recovery.demo.di.DatabaseFactory;
import com.telrivik.recovery.demo.di.EncryptorFactory;
import com.telrivik.recovery.demo.di.JniUtilFactory;
import com.telrivik.recovery.demo.di.LoggerFactory;
import com.telrivik.recovery.demo.di.PrefsFactory;
import com.telrivik.recovery.demo.di.StorageFactory;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

/**
 * App-level graph; every provider is built once in initialize from the single AppModule.
 */
public final class AppComponentImpl implements AppComponent {
    private b.a.a_2<Context> contextProvider;

    private b.a.a_2<JsonListParser> jsonListParserProvider;

    private b.a.a_2<JniUtil> jniUtilProvider;

    private b.a.a_2<DefaultSmsPrefs> smsSettingsProvider;

    private b.a.a_2<ChannelHelper> channelHelperProvider;

    private b.a.a_2<IntentLauncher> intentLauncherProvider;

    private b.a.a_2<DeviceHelper> deviceHelperProvider;

    private b.a.a_2<Md5Util> md5UtilProvider;

    private a.a_2<DemoApplication> applicationInjector;

    private AppComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * contextProvider must be assigned before smsSettingsProvider, which takes it, and
     * applicationInjector last, since it takes the SMS settings and channel providers.
     */
    private void initialize(final Builder builder) {
        this.contextProvider = a.a.c_2.a(AppContextFactory.create(builder.appModule));
        // Which factory supplies which type is fixed by these lines, not by the factory names;
        // PrefsFactory supplies JsonListParser.
        this.jsonListParserProvider = a.a.c_2.a(PrefsFactory.create(builder.appModule));
        this.jniUtilProvider = a.a.c_2.a(JniUtilFactory.create(builder.appModule));
        this.smsSettingsProvider = a.a.c_2.a(ContextHelperFactory.create(builder.appModule,
                contextProvider));
        this.channelHelperProvider = a.a.c_2.a(EncryptorFactory.create(builder.appModule));
        this.intentLauncherProvider = a.a.c_2.a(DatabaseFactory.create(builder.appModule));
        this.deviceHelperProvider = a.a.c_2.a(LoggerFactory.create(builder.appModule));
        this.md5UtilProvider = a.a.c_2.a(StorageFactory.create(builder.appModule));
        this.applicationInjector =
                DemoApplicationInjector.create(a.a.b_2.a(),
                        smsSettingsProvider, channelHelperProvider);
    }

    @Override
    public Context getContext() {
        // No null check here; callers in ActivityComponentImpl perform it.
        return contextProvider.b();
    }

    @Override
    public void injectApplication(DemoApplication app) {
        // Called by DemoApplication right after build(), before its injected fields are read.
        applicationInjector.injectMembers(app);
    }

    @Override
    public DefaultSmsPrefs getSmsSettings() {
        return smsSettingsProvider.b();
    }

    @Override
    public JniUtil getJniUtil() {
        return jniUtilProvider.b();
    }

    @Override
    public JsonListParser getDataStore() {
        return jsonListParserProvider.b();
    }

    @Override
    public IntentLauncher getExecutor() {
        return intentLauncherProvider.b();
    }

    @Override
    public DeviceHelper getSettings() {
        return deviceHelperProvider.b();
    }

    @Override
    public Md5Util getEventBus() {
        return md5UtilProvider.b();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        /**
         * appModule is the only required input; without it every factory above would receive null.
         */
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
