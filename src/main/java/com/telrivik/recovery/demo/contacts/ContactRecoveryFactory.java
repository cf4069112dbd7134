/*
 * Dagger factory that constructs a ContactRecovery with the provided Context and then runs the
 * members injector on it, so get() returns an instance whose stats and prefs are already assigned.
 */
package com.telrivik.recovery.demo.contacts;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactRecoveryFactory implements Factory<ContactRecovery> {
  private final MembersInjector<ContactRecovery> membersInjector;

  private final Provider<Context> contextProvider;

  public ContactRecoveryFactory(
      MembersInjector<ContactRecovery> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactRecovery get() {
    // The instance must exist before injectMembers can write its package-private fields.
    ContactRecovery instance = new ContactRecovery(contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ContactRecovery> create(
      MembersInjector<ContactRecovery> membersInjector, Provider<Context> contextProvider) {
    return new ContactRecoveryFactory(membersInjector, contextProvider);
  }
}
