package com.telrivik.recovery.demo.di;

import com.telrivik.recovery.demo.base.EventTracker;

import dagger.internal.Factory;

public final class EventTrackerFactory implements Factory<EventTracker> {
  private final AppModule module;

  @Override
  public EventTracker get() {
    return provideEventTracker();
  }

  public EventTrackerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * createEventTracker is package-private, so this factory must stay in the di package. A null
   * result becomes a NullPointerException.
   */
  public EventTracker provideEventTracker() {
    EventTracker tracker = module.createEventTracker();
    if (tracker == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return tracker;
  }

  public static Factory<EventTracker> create(AppModule module) {
    return new EventTrackerFactory(module);
  }
}
