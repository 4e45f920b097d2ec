/*
 * Exposes CoreBaseModule.provideDeviceModel as a String Factory with no dependencies; get()
 * forwards to the static provider method.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideDeviceModelFactory implements Factory<String> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideDeviceModelFactory(CoreBaseModule module) {
    this.module = module;
  }

  public static CoreBaseModule_ProvideDeviceModelFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideDeviceModelFactory(module);
  }

  public static String provideDeviceModel(CoreBaseModule module) {
    // A null model string from the module triggers NullPointerException here rather than reaching
    // injection sites.
    return Preconditions.checkNotNullFromProvides(module.provideDeviceModel());
  }

  @Override
  public String get() {
    return provideDeviceModel(module);
  }
}
