/*
 * Supplies JniUtil through Dagger's Factory interface, delegating each get to provideJniUtil,
 * which asks AppModule for a new instance.
 */
package com.telrivik.recovery.demo.di;

import com.telrivik.recovery.demo.base.JniUtil;

import dagger.internal.Factory;

public final class JniUtilFactory implements Factory<JniUtil> {
  private final AppModule module;

  @Override
  public JniUtil get() {
    return provideJniUtil();
  }

  public JniUtilFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public JniUtil provideJniUtil() {
    JniUtil util = module.createJniUtil();
    // Turns a null from createJniUtil into NullPointerException so callers never receive null.
    if (util == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return util;
  }

  public static Factory<JniUtil> create(AppModule module) {
    return new JniUtilFactory(module);
  }
}
