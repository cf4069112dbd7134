/*
 * Injects the dependencies of SmsRecoveryActivity. It runs the base-activity injector first and
 * then assigns the presenter field from a provider on each injectMembers call. create is a static
 * factory that takes the same arguments as the constructor.
 */
package com.telrivik.recovery.demo.ui.sms;

import com.telrivik.recovery.demo.sms.presenter.SmsRecoveryPresenter;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SmsRecoveryInjector
		implements MembersInjector<SmsRecoveryActivity>
{
	private final MembersInjector<BaseActivity> activityInjector;


    private final Provider<SmsRecoveryPresenter> presenterProvider;

	public SmsRecoveryInjector(MembersInjector<BaseActivity> activityInjector, Provider<SmsRecoveryPresenter> presenterProvider) {
        // These asserts only run when assertions are enabled; otherwise a null is stored and fails
        // when it is first used.
        assert activityInjector != null;
        this.activityInjector = activityInjector;


        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
	}

	@Override
	public void injectMembers(SmsRecoveryActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activityInjector.injectMembers(activity);


        // A fresh get() is made on every injection; whether the presenter is shared is up to the
        // provider.
        activity.presenter = this.presenterProvider.get();

	}

	public static MembersInjector<SmsRecoveryActivity> create(MembersInjector<BaseActivity> activityInjector, Provider<SmsRecoveryPresenter>  presenterProvider) {
		return new SmsRecoveryInjector(activityInjector, presenterProvider);
	}
}
