package com.telrivik.recovery.demo.contacts;

import android.content.Context;

/**
 * Builds a ContactRecovery from the provided Context, then lets the members injector fill its
 * package-private fields.
 */
public final class ContactRecoveryFactory implements a.a.a_2 {
  private final a.a_2<ContactRecovery> membersInjector;

  private final b.a.a_2<Context> contextProvider;

  public ContactRecoveryFactory(
      a.a_2<ContactRecovery> membersInjector, b.a.a_2<Context> contextProvider) {
    // Assert checks run only when assertions are enabled. Otherwise a null argument is stored
    // as-is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public ContactRecovery get() {
    ContactRecovery instance = new ContactRecovery(contextProvider.b());
    // Injection happens after construction, so the constructor must not use stats or prefs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a.a.a_2<ContactRecovery> create(
      a.a_2<ContactRecovery> membersInjector, b.a.a_2<Context> contextProvider) {
    return new ContactRecoveryFactory(membersInjector, contextProvider);
  }
}
