package com.telrivik.recovery.demo.di;

import com.telrivik.recovery.demo.base.DeviceHelper;

import dagger.internal.Factory;

public final class DeviceHelperFactory implements Factory<DeviceHelper> {
  private final AppModule module;

  @Override
  public DeviceHelper get() {
    return provideDeviceHelper();
  }

  public DeviceHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Every call builds a new DeviceHelper through the module. A null from createDeviceHelper is
   * turned into a NullPointerException here.
   */
  public DeviceHelper provideDeviceHelper() {
    DeviceHelper helper = module.createDeviceHelper();
    if (helper == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return helper;
  }

  public static Factory<DeviceHelper> create(AppModule module) {
    return new DeviceHelperFactory(module);
  }
}
