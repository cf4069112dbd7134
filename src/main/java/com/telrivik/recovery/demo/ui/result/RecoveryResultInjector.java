package com.telrivik.recovery.demo.ui.result;

import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecoveryResultInjector
		implements MembersInjector
{
	private final MembersInjector<BaseActivity> activityInjector;


    private final Provider<DefaultSmsPrefs> recoveryStoreProvider;

	@Override
    public void injectMembers(Object activityinjector) {
    	// This is the untyped entry point. Any object that is not a RecoveryResultActivity fails
    	// here with ClassCastException.
    	injectMembers((RecoveryResultActivity) activityinjector);
    }

	public RecoveryResultInjector(MembersInjector<BaseActivity> systemstoreactivityinjector, Provider<DefaultSmsPrefs> prefsProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null is stored and fails
        // later, in injectMembers.
        assert systemstoreactivityinjector != null;
        this.activityInjector = systemstoreactivityinjector;


        assert prefsProvider != null;
        this.recoveryStoreProvider = prefsProvider;
	}

	/**
	 * The base members are injected first, then recoveryStore. Each call takes a fresh get() from
	 * the provider.
	 */
	public void injectMembers(RecoveryResultActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activityInjector.injectMembers(activity);


        activity.recoveryStore = this.recoveryStoreProvider.get();

	}

	public static MembersInjector<RecoveryResultActivity> create(MembersInjector<BaseActivity> systemstoreactivityinjector, Provider<DefaultSmsPrefs>  prefsProvider) {
		return new RecoveryResultInjector(systemstoreactivityinjector, prefsProvider);
	}
}
