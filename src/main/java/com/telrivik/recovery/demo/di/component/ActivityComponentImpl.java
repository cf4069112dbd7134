package com.telrivik.recovery.demo.di.component;

import android.content.Context;

import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.IntentLauncher;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.base.Md5Util;
import com.telrivik.recovery.demo.di.ActivityContextFactory;
import com.telrivik.recovery.demo.di.ActivityModule;
import com.telrivik.recovery.demo.network.BaseParams;
import com.telrivik.recovery.demo.network.BaseParamsInjector;
import com.telrivik.recovery.demo.network.RecoveryApi;
import com.telrivik.recovery.demo.network.RecoveryApiFactory;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.calllog.CallLogRecovery;
import com.telrivik.recovery.demo.calllog.CallLogRecoveryFactory;
import com.telrivik.recovery.demo.calllog.CallLogRecoveryMembersInjector;
import com.telrivik.recovery.demo.contacts.ContactRecovery;
import com.telrivik.recovery.demo.contacts.ContactRecoveryFactory;
import com.telrivik.recovery.demo.contacts.ContactRecoveryMembersInjector;
import com.telrivik.recovery.demo.sms.presenter.SmsRecoveryPresenter;
import com.telrivik.recovery.demo.sms.presenter.SmsRecoveryPresenter_Factory;
import com.telrivik.recovery.demo.sms.presenter.SmsRecoveryPresenter_MembersInjector;
import com.telrivik.recovery.demo.ui.call.CallLogRecoveryActivity;
import com.telrivik.recovery.demo.ui.call.CallLogRecoveryActivityInjector;
import com.telrivik.recovery.demo.ui.contact.ContactsRecoveryActivity;
import com.telrivik.recovery.demo.ui.contact.ContactsRecoveryActivityMembersInjector;
import com.telrivik.recovery.demo.ui.feedback.FeedbackActivity;
import com.telrivik.recovery.demo.ui.feedback.FeedbackActivityInjector;
import com.telrivik.recovery.demo.ui.main.MainActivity;
import com.telrivik.recovery.demo.ui.main.MainActivityInjector;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity;
import com.telrivik.recovery.demo.ui.result.RecoveryResultInjector;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryActivity;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryInjector;

/**
 * Activity-level graph built from an ActivityModule plus the app-level AppComponent; the anonymous
 * providers keep nothing themselves and re-read appComponent on each call.
 */
public final class ActivityComponentImpl implements ActivityComponent {
    private b.a.a_2<IntentLauncher> intentLauncherProvider;

    private b.a.a_2<DeviceHelper> deviceHelperProvider;

    private b.a.a_2<Md5Util> md5UtilProvider;

    private b.a.a_2<Context> contextProvider;

    private a.a_2<BaseParams> baseParamsInjector;

    private a.a_2<RecoveryApi> recoveryApiInjector;

    private b.a.a_2<RecoveryApi> recoveryApiProvider;

    private a.a_2<MainActivity> mainActivityInjector;

    private b.a.a_2<JniUtil> jniUtilProvider;

    private b.a.a_2<JsonListParser> jsonListParserProvider;

    private a.a_2<CallLogRecovery> callLogRecoveryInjector;

    private b.a.a_2<Context> activityContextProvider;

    private b.a.a_2<CallLogRecovery> callLogRecoveryProvider;

    private a.a_2<CallLogRecoveryActivity> callLogActivityInjector;

    private b.a.a_2<DefaultSmsPrefs> smsSettingsProvider;

    private a.a_2<ContactRecovery> contactRecoveryInjector;

    private b.a.a_2<ContactRecovery> contactRecoveryProvider;

    private a.a_2<ContactsRecoveryActivity> contactsActivityInjector;

    private a.a_2<SmsRecoveryPresenter> smsRecoveryPresenterInjector;

    private b.a.a_2<SmsRecoveryPresenter> smsRecoveryPresenterProvider;

    private a.a_2<SmsRecoveryActivity> smsActivityInjector;

    private a.a_2<RecoveryResultActivity> recoveryResultActivityInjector;

    private a.a_2<FeedbackActivity> feedbackActivityInjector;

    /**
     * The builder has already checked that both modules are set, so initialize can read them
     * directly.
     */
    private ActivityComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call receives the current field values, so a provider assigned
     * after its first use would be passed as null.
     */
    private void initialize(final Builder builder) {

        // These wrappers read builder.appComponent on every call, so setting a different
        // AppComponent on this builder after build() changes what this component returns.
        this.intentLauncherProvider = new a.a.a_2<IntentLauncher>() {
            @Override
            public IntentLauncher b() {
                IntentLauncher intentLauncher = builder.appComponent.getExecutor();
                // A null from AppComponent fails here, at injection time, not later inside the
                // activity.
                if (intentLauncher == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return intentLauncher;
            }
        };

        this.deviceHelperProvider = new a.a.a_2<DeviceHelper>() {
            @Override
            public DeviceHelper b() {
                DeviceHelper deviceHelper = builder.appComponent.getSettings();
                if (deviceHelper == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return deviceHelper;
            }
        };

        this.md5UtilProvider = new a.a.a_2<Md5Util>() {
            @Override
            public Md5Util b() {
                Md5Util md5Util = builder.appComponent.getEventBus();
                if (md5Util == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return md5Util;
            }
        };

        this.contextProvider = new a.a.a_2<Context>() {
            @Override
            public Context b() {
                Context context = builder.appComponent.getContext();
                if (context == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return context;
            }
        };

        // Needs deviceHelper, md5Util and context, so those three providers are assigned above.
        this.baseParamsInjector = BaseParamsInjector.create(deviceHelperProvider, md5UtilProvider,
                contextProvider);

        // Built from baseParamsInjector, which must therefore exist first.
        this.recoveryApiInjector = a.a.b_2.a(baseParamsInjector);

        this.recoveryApiProvider = RecoveryApiFactory.create(recoveryApiInjector);

        // MainActivity gets the intent launcher and the same recoveryApiProvider that
        // FeedbackActivity uses.
        this.mainActivityInjector = MainActivityInjector.create(
                a.a.b_2.a(),
                intentLauncherProvider, recoveryApiProvider);

        this.jniUtilProvider = new a.a.a_2<JniUtil>() {
            @Override
            public JniUtil b() {
                JniUtil jniUtil = builder.appComponent.getJniUtil();
                if (jniUtil == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return jniUtil;
            }
        };

        this.jsonListParserProvider = new a.a.a_2<JsonListParser>() {
            @Override
            public JsonListParser b() {
                JsonListParser jsonListParser = builder.appComponent.getDataStore();
                if (jsonListParser == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return jsonListParser;
            }
        };

        // The jniUtil and jsonListParser providers just above must be assigned before this line.
        this.callLogRecoveryInjector = CallLogRecoveryMembersInjector.create(jniUtilProvider,
                jsonListParserProvider, intentLauncherProvider);

        // Built from builder.activityModule, which build() guarantees is non-null; this one
        // instance feeds the call log, contact and SMS factories.
        this.activityContextProvider = a.a.c_2.a(ActivityContextFactory.create(builder.activityModule));

        this.callLogRecoveryProvider = CallLogRecoveryFactory.create(
                callLogRecoveryInjector, activityContextProvider);

        this.callLogActivityInjector = CallLogRecoveryActivityInjector.create(
                a.a.b_2.a(), callLogRecoveryProvider);

        // Assigned here because only contacts, the SMS presenter and the result screen use it, all
        // below.
        this.smsSettingsProvider = new a.a.a_2<DefaultSmsPrefs>() {
            @Override
            public DefaultSmsPrefs b() {
                DefaultSmsPrefs smsSettings = builder.appComponent.getSmsSettings();
                if (smsSettings == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return smsSettings;
            }
        };

        this.contactRecoveryInjector = ContactRecoveryMembersInjector.create(intentLauncherProvider,
                smsSettingsProvider);

        this.contactRecoveryProvider = ContactRecoveryFactory.create(
                contactRecoveryInjector, activityContextProvider);

        this.contactsActivityInjector = ContactsRecoveryActivityMembersInjector.create(
                a.a.b_2.a(), contactRecoveryProvider);

        // Argument order is jniUtil, jsonListParser, smsSettings, intentLauncher; it must match
        // the create signature.
        this.smsRecoveryPresenterInjector = SmsRecoveryPresenter_MembersInjector
                .create(jniUtilProvider, jsonListParserProvider, smsSettingsProvider,
                        intentLauncherProvider);

        // The presenter injector must be created before this factory, which takes it.
        this.smsRecoveryPresenterProvider = SmsRecoveryPresenter_Factory
                .create(smsRecoveryPresenterInjector, activityContextProvider);

        this.smsActivityInjector = SmsRecoveryInjector.create(
                a.a.b_2.a(), smsRecoveryPresenterProvider);

        // The result screen needs only the SMS settings provider.
        this.recoveryResultActivityInjector = RecoveryResultInjector.create(
                a.a.b_2.a(), smsSettingsProvider);

        this.feedbackActivityInjector = FeedbackActivityInjector.create(
                a.a.b_2.a(), recoveryApiProvider);
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
        mainActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectCallLogActivity(CallLogRecoveryActivity activity) {
        callLogActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectContactsActivity(ContactsRecoveryActivity activity) {
        contactsActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectSmsActivity(SmsRecoveryActivity activity) {
        smsActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectResultActivity(RecoveryResultActivity activity) {
        recoveryResultActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity activity) {
        feedbackActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Missing modules are reported here with IllegalStateException; null passed to a setter
         * fails earlier with NullPointerException.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new ActivityComponentImpl(this);
        }

        /**
         * Calling a setter again overwrites the earlier value and returns this builder for
         * chaining.
         */
        public Builder setActivityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }

}
