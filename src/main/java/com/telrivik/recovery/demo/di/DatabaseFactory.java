package com.telrivik.recovery.demo.di;

import com.telrivik.recovery.demo.base.IntentLauncher;

import dagger.internal.Factory;

public final class DatabaseFactory implements Factory<IntentLauncher> {
  private final AppModule module;

  @Override
  public IntentLauncher get() {
    return provideDatabase();
  }

  public DatabaseFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * createDatabase is package-private, so this factory must stay in the di package. A null result
   * becomes a NullPointerException.
   */
  public IntentLauncher provideDatabase() {
    IntentLauncher launcher = module.createDatabase();
    if (launcher == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return launcher;
  }

  public static Factory<IntentLauncher> create(AppModule module) {
    return new DatabaseFactory(module);
  }
}
