/*
 * Creates a fresh RecoveryApi on every get and runs the member injector on it before returning, so
 * each instance builds its own Retrofit client.
 */
package com.telrivik.recovery.demo.network;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RecoveryApiFactory implements Factory<RecoveryApi> {
  private final MembersInjector<RecoveryApi> injector;

  @Override
  public RecoveryApi get() {
    return provideRecoveryApi();
  }

  public RecoveryApiFactory(MembersInjector<RecoveryApi> injector) {
    assert injector != null;
    this.injector = injector;
  }

  public RecoveryApi provideRecoveryApi() {
    RecoveryApi instance = new RecoveryApi();
    // Must run before any request, because buildParams reads the injected fields.
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<RecoveryApi> create(MembersInjector<RecoveryApi> injector) {
    return new RecoveryApiFactory(injector);
  }
}
