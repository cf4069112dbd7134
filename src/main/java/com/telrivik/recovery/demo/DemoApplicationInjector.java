package com.telrivik.recovery.demo;

import android.app.Application;

import com.telrivik.recovery.demo.base.ChannelHelper;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

/**
 * Fills a DemoApplication's injectable members from the providers given at creation.
 */
public final class DemoApplicationInjector implements a.a_2 {
  private final a.a_2<Application> application;

  private final b.a.a_2<DefaultSmsPrefs> smsSettingsProvider;

  private final b.a.a_2<ChannelHelper> channelHelperProvider;

  @Override
  public void injectMembers(Object object) {
    injectFields((DemoApplication) object);
  }

  public DemoApplicationInjector(
      a.a_2<Application> application,
      b.a.a_2<DefaultSmsPrefs> smsSettingsProvider,
      b.a.a_2<ChannelHelper> channelHelperProvider) {
    // These checks only run with assertions enabled; otherwise a null provider shows up as a
    // NullPointerException on the first injection.
    assert application != null;
    this.application = application;
    assert smsSettingsProvider != null;
    this.smsSettingsProvider = smsSettingsProvider;
    assert channelHelperProvider != null;
    this.channelHelperProvider = channelHelperProvider;
  }

  public void injectFields(DemoApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Members handled by the application injector are injected before this class's own fields.
    application.injectMembers(instance);
    // Each injection asks the providers again and overwrites the fields, so repeated calls replace
    // earlier values.
    instance.smsSettings = smsSettingsProvider.b();
    instance.channelHelper = channelHelperProvider.b();
  }

  public static a.a_2<DemoApplication> create(
      a.a_2<Application> application,
      b.a.a_2<DefaultSmsPrefs> smsSettingsProvider,
      b.a.a_2<ChannelHelper> channelHelperProvider) {
    return new DemoApplicationInjector(application, smsSettingsProvider, channelHelperProvider);
  }
}
