/*
 * Supplies the news API key string from TelvarixApiModule.provideNewsApiKey$core_standAlone. The
 * module is called again on every get() call.
 */
package com.telvarix.android.core.infrastructure.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TelvarixApiModule_ProvideNewsApiKey$core_standAloneFactory implements Factory<String> {
  private final TelvarixApiModule module;

  public TelvarixApiModule_ProvideNewsApiKey$core_standAloneFactory(TelvarixApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideNewsApiKey$core_standAlone(module);
  }

  public static TelvarixApiModule_ProvideNewsApiKey$core_standAloneFactory create(
      TelvarixApiModule module) {
    return new TelvarixApiModule_ProvideNewsApiKey$core_standAloneFactory(module);
  }

  public static String provideNewsApiKey$core_standAlone(TelvarixApiModule instance) {
    // The null check makes a missing key fail with a NullPointerException here, not as a request
    // sent without one.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsApiKey$core_standAlone());
  }
}
