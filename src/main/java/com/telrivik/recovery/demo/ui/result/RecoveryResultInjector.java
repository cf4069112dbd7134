/*
 * Injects the dependencies of RecoveryResultActivity. It first delegates to the base-activity
 * injector and then assigns recoveryStore from a provider each time injectMembers runs. create is
 * a static factory that takes the same two arguments as the constructor.
 */
package com.telrivik.recovery.demo.ui.result;

import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecoveryResultInjector
		implements MembersInjector<RecoveryResultActivity>
{
	private final MembersInjector<BaseActivity> activityInjector;


    private final Provider<DefaultSmsPrefs> recoveryStoreProvider;

	public RecoveryResultInjector(MembersInjector<BaseActivity> activityInjector, Provider<DefaultSmsPrefs> prefsProvider) {
        // These asserts only run when assertions are enabled; otherwise a null argument is stored
        // and fails later, when it is first used.
        assert activityInjector != null;
        this.activityInjector = activityInjector;


        assert prefsProvider != null;
        this.recoveryStoreProvider = prefsProvider;
	}

	@Override
	public void injectMembers(RecoveryResultActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activityInjector.injectMembers(activity);


        // A fresh get() is made for each injection; whether instances are shared is up to the
        // provider.
        activity.recoveryStore = this.recoveryStoreProvider.get();

	}

	public static MembersInjector<RecoveryResultActivity> create(MembersInjector<BaseActivity> activityInjector, Provider<DefaultSmsPrefs>  prefsProvider) {
		return new RecoveryResultInjector(activityInjector, prefsProvider);
	}
}
