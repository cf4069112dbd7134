/*
 * Fills the four dependency fields of an SmsRecoveryPresenter from their providers. The factory
 * calls injectMembers right after construction, and the presenter's loading and restoring code
 * relies on these fields being set. One value is fetched from each provider per injection, so
 * whether presenters share instances depends on how each provider is scoped.
 */
package com.telrivik.recovery.demo.sms.presenter;

import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SmsRecoveryPresenter_MembersInjector implements MembersInjector<SmsRecoveryPresenter> {
    private final Provider<JniUtil> jniUtilProvider;
    private final Provider<JsonListParser> smsParserProvider;
    private final Provider<DefaultSmsPrefs> prefsProvider;
    private final Provider<EventTracker> statisticsProvider;

    public SmsRecoveryPresenter_MembersInjector(
            Provider<JniUtil> jniUtilProvider,
            Provider<JsonListParser> smsParserProvider,
            Provider<DefaultSmsPrefs> prefsProvider,
            Provider<EventTracker> statisticsProvider) {
        // These asserts take effect only with assertions enabled. Otherwise a null provider is
        // stored and throws in injectMembers when get is called on it.
        assert jniUtilProvider != null;
        this.jniUtilProvider = jniUtilProvider;
        assert smsParserProvider != null;
        this.smsParserProvider = smsParserProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert statisticsProvider != null;
        this.statisticsProvider = statisticsProvider;
    }

    @Override
    public void injectMembers(SmsRecoveryPresenter instance) {
        // A null instance is rejected with a descriptive NullPointerException before any field is
        // written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.jniUtil = jniUtilProvider.get();
        instance.smsParser = smsParserProvider.get();
        instance.prefs = prefsProvider.get();
        instance.statistics = statisticsProvider.get();
    }

    public static MembersInjector<SmsRecoveryPresenter> create(
            Provider<JniUtil> jniUtilProvider,
            Provider<JsonListParser> smsParserProvider,
            Provider<DefaultSmsPrefs> prefsProvider,
            Provider<EventTracker> statisticsProvider) {
        return new SmsRecoveryPresenter_MembersInjector(
                jniUtilProvider, smsParserProvider, prefsProvider, statisticsProvider);
    }
}
