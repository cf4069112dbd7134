package com.telrivik.recovery.demo.sms.presenter;

import android.content.Context;

public final class SmsRecoveryPresenter_Factory implements a.a.a_2<SmsRecoveryPresenter> {
    private final a.a_2<SmsRecoveryPresenter> membersInjector;
    private final b.a.a_2<Context> contextProvider;

    public SmsRecoveryPresenter_Factory(a.a_2<SmsRecoveryPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SmsRecoveryPresenter b() {
        SmsRecoveryPresenter instance = new SmsRecoveryPresenter(contextProvider.b());
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static a.a.a_2<SmsRecoveryPresenter> create(a.a_2<SmsRecoveryPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
        return new SmsRecoveryPresenter_Factory(membersInjector, contextProvider);
    }
}
