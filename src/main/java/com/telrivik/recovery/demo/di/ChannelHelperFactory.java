/*
 * Hands out ChannelHelper instances as a Dagger Factory: get calls provideChannelHelper, which
 * asks AppModule for a new helper each time.
 */
package com.telrivik.recovery.demo.di;

import com.telrivik.recovery.demo.base.ChannelHelper;

import dagger.internal.Factory;

public final class ChannelHelperFactory implements Factory<ChannelHelper> {
  private final AppModule module;

  @Override
  public ChannelHelper get() {
    return provideChannelHelper();
  }

  public ChannelHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public ChannelHelper provideChannelHelper() {
    ChannelHelper helper = module.createChannelHelper();
    // Keeps the non-null contract; a module subclass returning null fails here rather than at the
    // caller.
    if (helper == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return helper;
  }

  public static Factory<ChannelHelper> create(AppModule module) {
    return new ChannelHelperFactory(module);
  }
}
