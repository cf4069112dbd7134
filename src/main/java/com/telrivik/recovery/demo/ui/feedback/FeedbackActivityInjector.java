/*
 * Fills a FeedbackActivity's dependencies. It first applies the BaseActivity injector, then sets
 * apiService from its provider, and create is a static factory for the same constructor.
 */
package com.telrivik.recovery.demo.ui.feedback;

import com.telrivik.recovery.demo.network.RecoveryApi;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackActivityInjector implements MembersInjector<FeedbackActivity> {
  private final MembersInjector<BaseActivity>
      activityInjector;
  private final Provider<RecoveryApi> apiServiceProvider;

  public FeedbackActivityInjector(
      MembersInjector<BaseActivity> activityInjector,
      Provider<RecoveryApi> apiServiceProvider) {
    // These asserts only run when assertions are enabled at runtime; with them off, a null
    // argument is stored and fails on the first injection.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // A null target is rejected before any provider is asked for an instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // The provider is queried on every injection, and the activity keeps whatever instance it
    // returns at that moment.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<FeedbackActivity> create(
      MembersInjector<BaseActivity> activityInjector,
      Provider<RecoveryApi> apiServiceProvider) {
    return new FeedbackActivityInjector(activityInjector, apiServiceProvider);
  }
}
