/*
 * Injects CallLogRecoveryActivity: it first runs the BaseActivity injector on the instance, then
 * sets presenter from its provider. create is a factory with the same arguments as the
 * constructor.
 */
package com.telrivik.recovery.demo.ui.call;

import com.telrivik.recovery.demo.calllog.CallLogRecovery;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CallLogRecoveryActivityInjector implements MembersInjector<CallLogRecoveryActivity> {
  private final MembersInjector<BaseActivity> superInjector;
  private final Provider<CallLogRecovery> presenterProvider;

  public CallLogRecoveryActivityInjector(MembersInjector<BaseActivity> superInjector,
      Provider<CallLogRecovery> presenterProvider) {
    // The asserts only run when assertions are enabled; otherwise a null argument is kept and
    // fails later in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CallLogRecoveryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field; each call takes a fresh get()
    // from the provider.
    superInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<CallLogRecoveryActivity> create(
      MembersInjector<BaseActivity> superInjector,
      Provider<CallLogRecovery> presenterProvider) {
    return new CallLogRecoveryActivityInjector(superInjector, presenterProvider);
  }
}
