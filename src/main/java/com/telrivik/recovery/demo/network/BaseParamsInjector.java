/*
 * Fills the three public fields of a BaseParams from providers. buildParams reads all three, so
 * injectMembers must run on an instance before any request is built from it. Each provider is
 * asked once per injection.
 */
package com.telrivik.recovery.demo.network;

import android.content.Context;

import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.Md5Util;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseParamsInjector implements MembersInjector<BaseParams> {
  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<Md5Util> md5UtilProvider;

  private final Provider<Context> contextProvider;

  public BaseParamsInjector(
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<Md5Util> md5UtilProvider,
      Provider<Context> contextProvider) {
    assert deviceHelperProvider != null;
    this.deviceHelperProvider = deviceHelperProvider;
    assert md5UtilProvider != null;
    this.md5UtilProvider = md5UtilProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(BaseParams instance) { 
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider returns now; with this package's factories that is a
    // new DeviceHelper and Md5Util per injected object.
    instance.deviceHelper = deviceHelperProvider.get();
    instance.md5Util = md5UtilProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<BaseParams> create(
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<Md5Util> md5UtilProvider,
      Provider<Context> contextProvider) {  
    return new BaseParamsInjector(deviceHelperProvider, md5UtilProvider, contextProvider);
  }
}
