package com.telrivik.recovery.demo.network;

import android.content.Context;

import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.Md5Util;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the three public fields of BaseParams. RecoveryApi instances are injected through this
 * same type.
 */
public final class BaseParamsInjector implements MembersInjector<BaseParams> {
  private final Provider<DeviceHelper> loggerProvider;

  private final Provider<Md5Util> storageProvider;

  private final Provider<Context> contextProvider;

  public BaseParamsInjector(
      Provider<DeviceHelper> loggerProvider,
       Provider<Md5Util> storageProvider,
        Provider<Context> contextProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(BaseParams instance) { 
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.storage = storageProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<BaseParams> create(
      Provider<DeviceHelper> loggerProvider,
      Provider<Md5Util> storageProvider,
      Provider<Context> contextProvider) {  
    return new BaseParamsInjector(loggerProvider, storageProvider, contextProvider);
  }
}
