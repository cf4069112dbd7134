/*
 * Dagger factory that builds a CallLogRecovery with the Context from contextProvider and then
 * hands it to the members injector, so get() returns an instance whose jniUtil, parser and stats
 * are already set.
 */
package com.telrivik.recovery.demo.calllog;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CallLogRecoveryFactory implements Factory<CallLogRecovery> {
  private final MembersInjector<CallLogRecovery> membersInjector;

  private final Provider<Context> contextProvider;

  public CallLogRecoveryFactory(
      MembersInjector<CallLogRecovery> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CallLogRecovery get() {
    // Construction must come before injectMembers, because the injector writes fields on an
    // existing instance.
    CallLogRecovery instance = new CallLogRecovery(contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CallLogRecovery> create(
      MembersInjector<CallLogRecovery> membersInjector, Provider<Context> contextProvider) {
    return new CallLogRecoveryFactory(membersInjector, contextProvider);
  }
}
