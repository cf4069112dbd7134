/*
 * Supplies the Context held by an ActivityModule through Dagger's Factory interface; get delegates
 * to provideContext, which reads the module again on every call.
 */
package com.telrivik.recovery.demo.di;

import android.content.Context;

import dagger.internal.Factory;

public final class ActivityContextFactory implements Factory<Context> {
  private final ActivityModule module;

  @Override
  public Context get() {
    return provideContext();
  }

  public ActivityContextFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public Context provideContext() {
    Context context = module.getActivity();
    // A module built with a null activity fails here, at lookup, not when the module is
    // constructed.
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return context;
  }

  public static Factory<Context> create(ActivityModule module) {
    return new ActivityContextFactory(module);
  }
}
