/*
 * Assigns the two injected fields of a ContactRecovery, calling each provider's get() once per
 * injectMembers call. ContactRecoveryFactory invokes it right after construction.
 */
package com.telrivik.recovery.demo.contacts;

import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills stats and prefs on a ContactRecovery with whatever each provider's get() returns.
 */
public final class ContactRecoveryMembersInjector implements MembersInjector<ContactRecovery> {
  private final Provider<EventTracker> statsProvider;

  private final Provider<DefaultSmsPrefs> prefsProvider;

  public ContactRecoveryMembersInjector(
      Provider<EventTracker> statsProvider, Provider<DefaultSmsPrefs> prefsProvider) {
    // These null checks run only with assertions enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert statsProvider != null;
    this.statsProvider = statsProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public void injectMembers(ContactRecovery instance) {
    // The check runs before either provider is touched, so a null instance causes no get() calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.stats = statsProvider.get();
    instance.prefs = prefsProvider.get();
  }

  public static MembersInjector<ContactRecovery> create(
      Provider<EventTracker> statsProvider, Provider<DefaultSmsPrefs> prefsProvider) {
    return new ContactRecoveryMembersInjector(statsProvider, prefsProvider);
  }
}
