/*
 * Builds an SmsRecoveryPresenter by constructing it with the Context from its provider and then
 * passing it to the members injector, so the injected fields are set before get returns. Each get
 * call creates a new presenter.
 */
package com.telrivik.recovery.demo.sms.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SmsRecoveryPresenter_Factory implements Factory<SmsRecoveryPresenter> {
    private final MembersInjector<SmsRecoveryPresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public SmsRecoveryPresenter_Factory(MembersInjector<SmsRecoveryPresenter> membersInjector, Provider<Context> contextProvider) {
        // These null checks run only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SmsRecoveryPresenter get() {
        SmsRecoveryPresenter instance = new SmsRecoveryPresenter(contextProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point that wraps the two arguments in a new factory.
     */
    public static Factory<SmsRecoveryPresenter> create(MembersInjector<SmsRecoveryPresenter> membersInjector, Provider<Context> contextProvider) {
        return new SmsRecoveryPresenter_Factory(membersInjector, contextProvider);
    }
}
