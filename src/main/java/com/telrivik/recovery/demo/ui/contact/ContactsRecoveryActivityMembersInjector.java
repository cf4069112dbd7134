/*
 * A Dagger members injector for ContactsRecoveryActivity. It runs BaseActivity's injection first,
 * then sets presenter from presenterProvider.get().
 */
package com.telrivik.recovery.demo.ui.contact;

import com.telrivik.recovery.demo.contacts.ContactRecovery;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContactsRecoveryActivityMembersInjector implements MembersInjector<ContactsRecoveryActivity> {
  private final MembersInjector<BaseActivity> activityInjector;
  private final Provider<ContactRecovery> presenterProvider;

  public ContactsRecoveryActivityMembersInjector(
      MembersInjector<BaseActivity> activityInjector, Provider<ContactRecovery> presenterProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument fails later, at
    // injection.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ContactsRecoveryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are injected before this class's own field.
    activityInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory that takes the same two arguments as the constructor.
   */
  public static MembersInjector<ContactsRecoveryActivity> create(
      MembersInjector<BaseActivity> activityInjector,
      Provider<ContactRecovery> presenterProvider) {
    return new ContactsRecoveryActivityMembersInjector(activityInjector, presenterProvider);
  }
}
