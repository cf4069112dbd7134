package com.telrivik.recovery.demo.ui.sms;

import com.telrivik.recovery.demo.sms.presenter.SmsRecoveryPresenter;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SmsRecoveryInjector
		implements MembersInjector
{
	private final MembersInjector<BaseActivity> activityInjector;


    private final Provider<SmsRecoveryPresenter> presenterProvider;

	@Override
    public void injectMembers(Object activityinjector) {
    	// This is the untyped entry point. Any object that is not a SmsRecoveryActivity throws
    	// ClassCastException.
    	injectMembers((SmsRecoveryActivity) activityinjector);
    }

	public SmsRecoveryInjector(MembersInjector<BaseActivity> systemstoreactivityinjector, Provider<SmsRecoveryPresenter> presenterProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider is stored
        // and fails later.
        assert systemstoreactivityinjector != null;
        this.activityInjector = systemstoreactivityinjector;


        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
	}

	/**
	 * The base members are injected first, then the presenter. Each call takes a fresh get() from
	 * the provider.
	 */
	public void injectMembers(SmsRecoveryActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activityInjector.injectMembers(activity);


        activity.presenter = this.presenterProvider.get();

	}

	public static MembersInjector<SmsRecoveryActivity> create(MembersInjector<BaseActivity> systemstoreactivityinjector, Provider<SmsRecoveryPresenter>  presenterProvider) {
		return new SmsRecoveryInjector(systemstoreactivityinjector, presenterProvider);
	}
}
