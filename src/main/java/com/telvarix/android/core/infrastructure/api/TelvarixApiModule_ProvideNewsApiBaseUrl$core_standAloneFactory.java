/*
 * Supplies the news API base URL string from
 * TelvarixApiModule.provideNewsApiBaseUrl$core_standAlone, asking the held module again on each
 * get() call.
 */
package com.telvarix.android.core.infrastructure.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TelvarixApiModule_ProvideNewsApiBaseUrl$core_standAloneFactory implements Factory<String> {
  private final TelvarixApiModule module;

  public TelvarixApiModule_ProvideNewsApiBaseUrl$core_standAloneFactory(TelvarixApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideNewsApiBaseUrl$core_standAlone(module);
  }

  public static TelvarixApiModule_ProvideNewsApiBaseUrl$core_standAloneFactory create(
      TelvarixApiModule module) {
    return new TelvarixApiModule_ProvideNewsApiBaseUrl$core_standAloneFactory(module);
  }

  public static String provideNewsApiBaseUrl$core_standAlone(TelvarixApiModule instance) {
    // If the module returns null, a NullPointerException is thrown here instead of an absent URL
    // reaching its users.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsApiBaseUrl$core_standAlone());
  }
}
