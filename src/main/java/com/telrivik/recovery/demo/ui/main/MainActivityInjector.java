/*
 * Injects a MainActivity. The BaseActivity injector runs first, then eventTracker and apiService
 * are taken from their providers, and create is a static factory for the same constructor.
 */
package com.telrivik.recovery.demo.ui.main;

import com.telrivik.recovery.demo.network.RecoveryApi;
import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<BaseActivity>
      activityInjector;
  private final Provider<EventTracker> eventTrackerProvider;
  private final Provider<RecoveryApi> apiServiceProvider;

  public MainActivityInjector(
      MembersInjector<BaseActivity> activityInjector,
      Provider<EventTracker> eventTrackerProvider,
      Provider<RecoveryApi> apiServiceProvider) {
    // These asserts only run when assertions are enabled; with them off, a null provider is kept
    // and fails on the first injection.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert eventTrackerProvider != null;
    this.eventTrackerProvider = eventTrackerProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected first, so the MainActivity fields are set after those of
    // BaseActivity.
    activityInjector.injectMembers(instance);
    // Both providers are queried on every injection, and the activity keeps the instances it gets
    // here.
    instance.eventTracker = eventTrackerProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<BaseActivity> activityInjector,
      Provider<EventTracker> eventTrackerProvider,
      Provider<RecoveryApi> apiServiceProvider) {
    return new MainActivityInjector(activityInjector, eventTrackerProvider, apiServiceProvider);
  }
}
