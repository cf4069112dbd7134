package com.telrivik.recovery.demo.calllog;

import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills jniUtil, parser and stats on a CallLogRecovery with whatever each provider's get() returns.
 */
public final class CallLogRecoveryMembersInjector implements MembersInjector<CallLogRecovery> {
  private final Provider<JniUtil> jniUtilProvider;

  private final Provider<JsonListParser> parserProvider;

  private final Provider<EventTracker> statsProvider;

  public CallLogRecoveryMembersInjector(
      Provider<JniUtil> jniUtilProvider,
      Provider<JsonListParser> parserProvider,
      Provider<EventTracker> statsProvider) {
    // These asserts are skipped unless assertions are enabled. A null provider then fails only
    // when injectMembers calls get() on it.
    assert jniUtilProvider != null;
    this.jniUtilProvider = jniUtilProvider;
    assert parserProvider != null;
    this.parserProvider = parserProvider;
    assert statsProvider != null;
    this.statsProvider = statsProvider;
  }

  @Override
  public void injectMembers(CallLogRecovery instance) {
    // The explicit check gives a clear message instead of a bare exception from the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jniUtil = jniUtilProvider.get();
    instance.parser = parserProvider.get();
    instance.stats = statsProvider.get();
  }

  public static MembersInjector<CallLogRecovery> create(
      Provider<JniUtil> jniUtilProvider,
      Provider<JsonListParser> parserProvider,
      Provider<EventTracker> statsProvider) {
    return new CallLogRecoveryMembersInjector(jniUtilProvider, parserProvider, statsProvider);
  }
}
