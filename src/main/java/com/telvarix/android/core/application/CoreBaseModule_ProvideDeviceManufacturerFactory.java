/*
 * Exposes CoreBaseModule.provideDeviceManufacturer as a String Factory. It has no dependencies
 * beyond the module instance, and get() delegates to the static method.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideDeviceManufacturerFactory implements Factory<String> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideDeviceManufacturerFactory(CoreBaseModule module) {
    this.module = module;
  }

  public static CoreBaseModule_ProvideDeviceManufacturerFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideDeviceManufacturerFactory(module);
  }

  public static String provideDeviceManufacturer(CoreBaseModule module) {
    // Throws NullPointerException if the module returns null, so consumers of this String never
    // receive null.
    return Preconditions.checkNotNullFromProvides(module.provideDeviceManufacturer());
  }

  @Override
  public String get() {
    return provideDeviceManufacturer(module);
  }
}
