/*
 * Supplies the API base URL string by calling TelvarixApiModule.provideApiBaseUrl$core_standAlone
 * on the held module. A null result is rejected.
 */
package com.telvarix.android.core.infrastructure.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TelvarixApiModule_ProvideApiBaseUrl$core_standAloneFactory implements Factory<String> {
  private final TelvarixApiModule module;

  public TelvarixApiModule_ProvideApiBaseUrl$core_standAloneFactory(TelvarixApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiBaseUrl$core_standAlone(module);
  }

  public static TelvarixApiModule_ProvideApiBaseUrl$core_standAloneFactory create(
      TelvarixApiModule module) {
    return new TelvarixApiModule_ProvideApiBaseUrl$core_standAloneFactory(module);
  }

  public static String provideApiBaseUrl$core_standAlone(TelvarixApiModule instance) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException at
    // the point of request.
    return Preconditions.checkNotNullFromProvides(instance.provideApiBaseUrl$core_standAlone());
  }
}
