package com.telrivik.recovery.demo.di;

import com.telrivik.recovery.demo.base.Md5Util;

import dagger.internal.Factory;

public final class Md5UtilFactory implements Factory<Md5Util> {
  private final AppModule module;

  @Override
  public Md5Util get() {
    return provideMd5Util();
  }

  public Md5UtilFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Every call builds a new Md5Util through the module. A null from createMd5Util is turned into a
   * NullPointerException here.
   */
  public Md5Util provideMd5Util() {
    Md5Util util = module.createMd5Util();
    if (util == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return util;
  }

  public static Factory<Md5Util> create(AppModule module) {
    return new Md5UtilFactory(module);
  }
}
