package com.telrivik.recovery.demo.di;

import com.telrivik.recovery.demo.base.JsonListParser;

import dagger.internal.Factory;

public final class JsonListParserFactory implements Factory<JsonListParser> {
  private final AppModule module;

  @Override
  public JsonListParser get() {
    return provideJsonListParser();
  }

  public JsonListParserFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Every call builds a new JsonListParser through the module. A null from createJsonListParser is
   * turned into a NullPointerException here.
   */
  public JsonListParser provideJsonListParser() {
    JsonListParser parser = module.createJsonListParser();
    if (parser == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return parser;
  }

  public static Factory<JsonListParser> create(AppModule module) {
    return new JsonListParserFactory(module);
  }
}
