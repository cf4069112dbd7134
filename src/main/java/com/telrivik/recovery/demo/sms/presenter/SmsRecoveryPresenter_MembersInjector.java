package com.telrivik.recovery.demo.sms.presenter;

import com.telrivik.recovery.demo.base.IntentLauncher;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

public final class SmsRecoveryPresenter_MembersInjector implements a.a_2<SmsRecoveryPresenter> {
    private final b.a.a_2<JniUtil> jniUtilProvider;
    private final b.a.a_2<JsonListParser> smsParserProvider;
    private final b.a.a_2<DefaultSmsPrefs> prefsProvider;
    private final b.a.a_2<IntentLauncher> statisticsProvider;

    public SmsRecoveryPresenter_MembersInjector(
            b.a.a_2<JniUtil> jniUtilProvider,
            b.a.a_2<JsonListParser> smsParserProvider,
            b.a.a_2<DefaultSmsPrefs> prefsProvider,
            b.a.a_2<IntentLauncher> statisticsProvider) {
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
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.jniUtil = jniUtilProvider.b();
        instance.smsParser = smsParserProvider.b();
        instance.prefs = prefsProvider.b();
        instance.statistics = statisticsProvider.b();
    }

    public static a.a_2<SmsRecoveryPresenter> create(
            b.a.a_2<JniUtil> jniUtilProvider,
            b.a.a_2<JsonListParser> smsParserProvider,
            b.a.a_2<DefaultSmsPrefs> prefsProvider,
            b.a.a_2<IntentLauncher> statisticsProvider) {
        return new SmsRecoveryPresenter_MembersInjector(
                jniUtilProvider, smsParserProvider, prefsProvider, statisticsProvider);
    }
}
