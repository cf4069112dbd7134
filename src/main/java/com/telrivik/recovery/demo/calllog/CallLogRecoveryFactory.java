package com.telrivik.recovery.demo.calllog;

import android.content.Context;

/**
 * Builds a CallLogRecovery from the provided Context, then lets the members injector fill its
 * package-private fields.
 */
public final class CallLogRecoveryFactory implements a.a.a_2 {
  private final a.a_2<CallLogRecovery> membersInjector;

  private final b.a.a_2<Context> contextProvider;

  public CallLogRecoveryFactory(
      a.a_2<CallLogRecovery> membersInjector, b.a.a_2<Context> contextProvider) {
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

  public CallLogRecovery get() {
    CallLogRecovery instance = new CallLogRecovery(contextProvider.b());
    // Injection happens after construction, so the constructor must not use the injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a.a.a_2<CallLogRecovery> create(
      a.a_2<CallLogRecovery> membersInjector, b.a.a_2<Context> contextProvider) {
    return new CallLogRecoveryFactory(membersInjector, contextProvider);
  }
}
