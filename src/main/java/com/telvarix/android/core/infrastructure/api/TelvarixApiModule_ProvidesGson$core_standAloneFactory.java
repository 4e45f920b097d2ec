/*
 * Supplies the Gson instance from TelvarixApiModule.providesGson$core_standAlone by delegating to
 * the held module on each get() call.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TelvarixApiModule_ProvidesGson$core_standAloneFactory implements Factory<Gson> {
  private final TelvarixApiModule module;

  public TelvarixApiModule_ProvidesGson$core_standAloneFactory(TelvarixApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return providesGson$core_standAlone(module);
  }

  public static TelvarixApiModule_ProvidesGson$core_standAloneFactory create(TelvarixApiModule module) {
    return new TelvarixApiModule_ProvidesGson$core_standAloneFactory(module);
  }

  public static Gson providesGson$core_standAlone(TelvarixApiModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module yields no Gson, so a
    // null never reaches the Retrofit setup that takes a Gson.
    return Preconditions.checkNotNullFromProvides(instance.providesGson$core_standAlone());
  }
}
