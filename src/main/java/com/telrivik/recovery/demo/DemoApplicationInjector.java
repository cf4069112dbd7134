/*
 * Fills the two injectable fields of DemoApplication from providers it is given at construction.
 * Supertype members go first through a separate injector. Each injection calls get() on both
 * providers, so whether the same instances come back depends on those providers.
 */
package com.telrivik.recovery.demo;

import android.app.Application;

import com.telrivik.recovery.demo.base.ChannelHelper;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DemoApplicationInjector implements MembersInjector<DemoApplication> {
  /**
   * Injects members declared on Application. AppComponentImpl passes MembersInjectors.noOp(), so
   * nothing is done there.
   */
  private final MembersInjector<Application> application;

  private final Provider<DefaultSmsPrefs> smsSettingsProvider;

  private final Provider<ChannelHelper> channelHelperProvider;

  public DemoApplicationInjector(
      MembersInjector<Application> application,
      Provider<DefaultSmsPrefs> smsSettingsProvider,
      Provider<ChannelHelper> channelHelperProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored and
    // fails later, inside injectMembers.
    assert application != null;
    this.application = application;
    assert smsSettingsProvider != null;
    this.smsSettingsProvider = smsSettingsProvider;
    assert channelHelperProvider != null;
    this.channelHelperProvider = channelHelperProvider;
  }

  @Override
  public void injectMembers(DemoApplication instance) {
    // Checked before the supertype injector runs, so a null instance fails before any field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members first, then this class's fields.
    application.injectMembers(instance);
    // With the providers from AppComponentImpl, these are ScopedProviders, so repeated injections
    // receive the same DefaultSmsPrefs and ChannelHelper.
    instance.smsSettings = smsSettingsProvider.get();
    instance.channelHelper = channelHelperProvider.get();
  }

  /**
   * Static factory that simply forwards to the constructor. It is the entry point AppComponentImpl
   * uses.
   */
  public static MembersInjector<DemoApplication> create(
      MembersInjector<Application> application,
      Provider<DefaultSmsPrefs> smsSettingsProvider,
      Provider<ChannelHelper> channelHelperProvider) {
    return new DemoApplicationInjector(application, smsSettingsProvider, channelHelperProvider);
  }
}
