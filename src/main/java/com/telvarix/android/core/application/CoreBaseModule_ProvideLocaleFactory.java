/*
 * Supplies a Locale from CoreBaseModule.provideLocale with no other dependencies. get() delegates
 * to the static method, which rejects a null Locale with NullPointerException.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Locale;

public final class CoreBaseModule_ProvideLocaleFactory implements Factory<Locale> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideLocaleFactory(CoreBaseModule module) {
    this.module = module;
  }

  public static CoreBaseModule_ProvideLocaleFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideLocaleFactory(module);
  }

  public static Locale provideLocale(CoreBaseModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLocale());
  }

  @Override
  public Locale get() {
    // Caches nothing, so each get() asks the module for a Locale again.
    return provideLocale(module);
  }
}
