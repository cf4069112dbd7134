/*
 * Supplies the Context held by an AppModule as a Dagger Factory; each get reads the module again
 * and throws NullPointerException if it holds null.
 */
package com.telrivik.recovery.demo.di;

import android.content.Context;

import dagger.internal.Factory;

public final class AppContextFactory implements Factory<Context> {
  private final AppModule module;

  @Override
  public Context get() {
    return provideContext();
  }

  public AppContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public Context provideContext() {
    Context context = module.getContext();
    // A null context passed to the AppModule constructor surfaces here, on first lookup.
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return context;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppContextFactory(module);
  }
}
