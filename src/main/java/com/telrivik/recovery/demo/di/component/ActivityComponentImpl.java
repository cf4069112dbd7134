/*
 * Builds the per-activity object graph once, in initialize, and then only forwards each activity
 * to its prepared members injector. App-wide objects come through small Factory adapters that call
 * the AppComponent given to the Builder on every get() and turn a null result into a
 * NullPointerException. The activity Context comes from the ActivityModule through a
 * ScopedProvider, so the call-log, contact and SMS recovery objects built by one component share a
 * single Context. A component can only be created through Builder.build, which needs both the
 * ActivityModule and the AppComponent.
 */
package com.telrivik.recovery.demo.di.component;

import android.content.Context;

import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.EventTracker;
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

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;

public final class ActivityComponentImpl implements ActivityComponent {
    /**
     * All providers and injectors below are assigned only in initialize and never reassigned, so
     * they describe the graph for this component's whole life.
     */
    private Provider<EventTracker> eventTrackerProvider;

    private Provider<DeviceHelper> deviceHelperProvider;

    private Provider<Md5Util> md5UtilProvider;

    /**
     * Application Context taken from the AppComponent. It is used only for BaseParams injection.
     */
    private Provider<Context> contextProvider;

    private MembersInjector<BaseParams> baseParamsInjector;

    private MembersInjector<RecoveryApi> recoveryApiInjector;

    private Provider<RecoveryApi> recoveryApiProvider;

    private MembersInjector<MainActivity> mainActivityInjector;

    private Provider<JniUtil> jniUtilProvider;

    private Provider<JsonListParser> jsonListParserProvider;

    private MembersInjector<CallLogRecovery> callLogRecoveryInjector;

    /**
     * Activity Context from the ActivityModule, kept separate from contextProvider. It is passed
     * to the recovery objects rather than into BaseParams.
     */
    private Provider<Context> activityContextProvider;

    private Provider<CallLogRecovery> callLogRecoveryProvider;

    private MembersInjector<CallLogRecoveryActivity> callLogActivityInjector;

    private Provider<DefaultSmsPrefs> smsSettingsProvider;

    private MembersInjector<ContactRecovery> contactRecoveryInjector;

    private Provider<ContactRecovery> contactRecoveryProvider;

    private MembersInjector<ContactsRecoveryActivity> contactsActivityInjector;

    private MembersInjector<SmsRecoveryPresenter> smsRecoveryPresenterInjector;

    private Provider<SmsRecoveryPresenter> smsRecoveryPresenterProvider;

    private MembersInjector<SmsRecoveryActivity> smsActivityInjector;

    private MembersInjector<RecoveryResultActivity> recoveryResultActivityInjector;

    private MembersInjector<FeedbackActivity> feedbackActivityInjector;

    /**
     * The assert only runs with assertions enabled. Builder.build has already rejected missing
     * inputs before this point.
     */
    private ActivityComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call receives the current value of the fields passed to it. A
     * provider built after its user would be handed over as null. For example,
     * eventTrackerProvider must exist before mainActivityInjector, callLogRecoveryInjector and
     * contactRecoveryInjector are created.
     */
    private void initialize(final Builder builder) {

        // Adapter over the parent AppComponent. Nothing is cached here, so each get() asks the
        // AppComponent again. With AppComponentImpl as parent, its ScopedProvider makes that the
        // same EventTracker every time. A null answer fails when get() is called, not when the
        // component is built.
        this.eventTrackerProvider = new Factory<EventTracker>() {
            @Override
            public EventTracker get() {
                EventTracker eventTracker = builder.appComponent.getEventTracker();
                if (eventTracker == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return eventTracker;
            }
        };

        // Same adapter pattern as eventTrackerProvider, for DeviceHelper.
        this.deviceHelperProvider = new Factory<DeviceHelper>() {
            @Override
            public DeviceHelper get() {
                DeviceHelper deviceHelper = builder.appComponent.getDeviceHelper();
                if (deviceHelper == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return deviceHelper;
            }
        };

        // Same adapter pattern, for Md5Util.
        this.md5UtilProvider = new Factory<Md5Util>() {
            @Override
            public Md5Util get() {
                Md5Util md5Util = builder.appComponent.getMd5Util();
                if (md5Util == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return md5Util;
            }
        };

        // Same adapter pattern, for the application Context from AppComponent.getContext.
        this.contextProvider = new Factory<Context>() {
            @Override
            public Context get() {
                Context context = builder.appComponent.getContext();
                if (context == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return context;
            }
        };

        // BaseParams members are filled from the device helper, the Md5 util and the application
        // Context, passed in the order BaseParamsInjector.create declares.
        this.baseParamsInjector = BaseParamsInjector.create(deviceHelperProvider, md5UtilProvider,
                contextProvider);

        // delegatingTo needs an injector for a supertype of RecoveryApi. Injecting a RecoveryApi
        // therefore fills only the members BaseParams declares.
        this.recoveryApiInjector = MembersInjectors.delegatingTo(baseParamsInjector);

        // Not wrapped in a ScopedProvider here, unlike activityContextProvider, so this component
        // adds no caching of RecoveryApi instances.
        this.recoveryApiProvider = RecoveryApiFactory.create(recoveryApiInjector);

        // MainActivity gets the event tracker and the same recoveryApiProvider that
        // FeedbackActivity uses.
        this.mainActivityInjector = MainActivityInjector.create(
                MembersInjectors.noOp(),
                eventTrackerProvider, recoveryApiProvider);

        // Same adapter pattern, for JniUtil.
        this.jniUtilProvider = new Factory<JniUtil>() {
            @Override
            public JniUtil get() {
                JniUtil jniUtil = builder.appComponent.getJniUtil();
                if (jniUtil == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return jniUtil;
            }
        };

        // Same adapter pattern, for JsonListParser.
        this.jsonListParserProvider = new Factory<JsonListParser>() {
            @Override
            public JsonListParser get() {
                JsonListParser jsonListParser = builder.appComponent.getJsonListParser();
                if (jsonListParser == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return jsonListParser;
            }
        };

        // CallLogRecovery members come from the JNI helper, the JSON list parser and the event
        // tracker. The argument order follows the create signature.
        this.callLogRecoveryInjector = CallLogRecoveryMembersInjector.create(jniUtilProvider,
                jsonListParserProvider, eventTrackerProvider);

        // ScopedProvider keeps the first Context the ActivityModule factory returns. Every later
        // get() on this component hands back that same object.
        this.activityContextProvider = ScopedProvider.create(ActivityContextFactory.create(builder.activityModule));

        // Each CallLogRecovery is built with its members injector and the shared activity Context.
        this.callLogRecoveryProvider = CallLogRecoveryFactory.create(
                callLogRecoveryInjector, activityContextProvider);

        // noOp() as the first argument means nothing is injected for the activity's supertypes.
        // The same holds for every activity injector below.
        this.callLogActivityInjector = CallLogRecoveryActivityInjector.create(
                MembersInjectors.noOp(), callLogRecoveryProvider);

        // Same adapter pattern, for DefaultSmsPrefs. Contact recovery, the SMS presenter and the
        // result activity all read it through this field.
        this.smsSettingsProvider = new Factory<DefaultSmsPrefs>() {
            @Override
            public DefaultSmsPrefs get() {
                DefaultSmsPrefs smsSettings = builder.appComponent.getSmsSettings();
                if (smsSettings == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return smsSettings;
            }
        };

        // ContactRecovery gets the event tracker and the SMS prefs, in that order.
        this.contactRecoveryInjector = ContactRecoveryMembersInjector.create(eventTrackerProvider,
                smsSettingsProvider);

        // Uses the same scoped activity Context as the call-log and SMS recovery objects.
        this.contactRecoveryProvider = ContactRecoveryFactory.create(
                contactRecoveryInjector, activityContextProvider);

        this.contactsActivityInjector = ContactsRecoveryActivityMembersInjector.create(
                MembersInjectors.noOp(), contactRecoveryProvider);

        // Argument order is jniUtil, jsonListParser, smsSettings, eventTracker; it must match
        // the create signature.
        this.smsRecoveryPresenterInjector = SmsRecoveryPresenter_MembersInjector
                .create(jniUtilProvider, jsonListParserProvider, smsSettingsProvider,
                        eventTrackerProvider);

        // The SMS presenter is created with its members injector and the shared activity Context.
        this.smsRecoveryPresenterProvider = SmsRecoveryPresenter_Factory
                .create(smsRecoveryPresenterInjector, activityContextProvider);

        // Each SmsRecoveryActivity injection obtains its presenter from
        // smsRecoveryPresenterProvider.
        this.smsActivityInjector = SmsRecoveryInjector.create(
                MembersInjectors.noOp(), smsRecoveryPresenterProvider);

        // The result activity receives only the DefaultSmsPrefs from the parent AppComponent.
        this.recoveryResultActivityInjector = RecoveryResultInjector.create(
                MembersInjectors.noOp(), smsSettingsProvider);

        // Takes RecoveryApi from recoveryApiProvider, which in turn fills it through the
        // BaseParams injector.
        this.feedbackActivityInjector = FeedbackActivityInjector.create(
                MembersInjectors.noOp(), recoveryApiProvider);
    }

    /**
     * Each inject method only forwards to the injector built in initialize. A null activity is
     * passed on unchecked at this level.
     */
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

    /**
     * Collects the two inputs. Each setter rejects null at once, and build rejects a missing
     * input. build can be called more than once, and each call creates a separate component with
     * its own scoped activity Context.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Checks activityModule first, so when both inputs are missing the error names
         * activityModule.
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

        public Builder setActivityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        /**
         * The AppComponent is not copied or wrapped. The Factory adapters call it directly on
         * every get().
         */
        public Builder setAppComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }

}
