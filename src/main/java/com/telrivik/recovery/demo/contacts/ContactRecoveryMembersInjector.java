package com.telrivik.recovery.demo.contacts;

import com.telrivik.recovery.demo.base.IntentLauncher;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

/**
 * Fills stats and prefs on a ContactRecovery with whatever each provider's b() returns.
 */
public final class ContactRecoveryMembersInjector implements a.a_2 {
  private final b.a.a_2<IntentLauncher> statsProvider;

  private final b.a.a_2<DefaultSmsPrefs> prefsProvider;

  public ContactRecoveryMembersInjector(
      b.a.a_2<IntentLauncher> statsProvider, b.a.a_2<DefaultSmsPrefs> prefsProvider) {
    // These asserts are skipped unless assertions are enabled. A null provider then fails only at
    // injection.
    assert statsProvider != null;
    this.statsProvider = statsProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public void injectMembers(Object o) {
    injectMembers((ContactRecovery) o);
  }

  public void injectMembers(ContactRecovery instance) {
    // The explicit check gives a clear message instead of a bare exception from the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.stats = statsProvider.b();
    instance.prefs = prefsProvider.b();
  }

  public static a.a_2<ContactRecovery> create(
      b.a.a_2<IntentLauncher> statsProvider, b.a.a_2<DefaultSmsPrefs> prefsProvider) {
    return new ContactRecoveryMembersInjector(statsProvider, prefsProvider);
  }
}
