/*
 * Derives a String binding from a Locale. get() fetches the Locale from its Provider and passes it
 * to CoreBaseModule.provideLocaleInformation, whose result must be non-null.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Locale;

import javax.inject.Provider;

public final class CoreBaseModule_ProvideLocaleInformationFactory implements Factory<String> {
  private final CoreBaseModule module;

  /**
   * Provider of the Locale binding, so this String is computed from whatever Locale the graph
   * supplies at the time get() runs.
   */
  private final Provider<Locale> localeProvider;

  public CoreBaseModule_ProvideLocaleInformationFactory(CoreBaseModule module,
      Provider<Locale> localeProvider) {
    this.module = module;
    this.localeProvider = localeProvider;
  }

  public static CoreBaseModule_ProvideLocaleInformationFactory create(CoreBaseModule module,
      Provider<Locale> localeProvider) {
    return new CoreBaseModule_ProvideLocaleInformationFactory(module, localeProvider);
  }

  public static String provideLocaleInformation(CoreBaseModule module, Locale locale) {
    // Null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideLocaleInformation(locale));
  }

  @Override
  public String get() {
    return provideLocaleInformation(module, localeProvider.get());
  }
}
