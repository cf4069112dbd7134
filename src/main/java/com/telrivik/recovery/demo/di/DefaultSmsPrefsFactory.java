/*
 * Builds DefaultSmsPrefs for Dagger by pulling a Context from contextProvider and passing it to
 * AppModule.createDefaultSmsPrefs. The context is fetched anew on each get, and a new prefs object
 * is made per call.
 */
package com.telrivik.recovery.demo.di;

import android.content.Context;

import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultSmsPrefsFactory implements Factory<DefaultSmsPrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  @Override
  public DefaultSmsPrefs get() {
    return provideDefaultSmsPrefs();
  }

  public DefaultSmsPrefsFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public DefaultSmsPrefs provideDefaultSmsPrefs() {
    // contextProvider.get runs first; if it throws, as AppContextFactory does on a null context,
    // no prefs object is created.
    DefaultSmsPrefs prefs = module.createDefaultSmsPrefs(contextProvider.get());
    if (prefs == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return prefs;
  }

  public static Factory<DefaultSmsPrefs> create(AppModule module, Provider<Context> contextProvider) {
    return new DefaultSmsPrefsFactory(module, contextProvider);
  }
}
