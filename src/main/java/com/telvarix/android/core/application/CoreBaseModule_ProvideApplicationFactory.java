/*
 * Dagger Factory for the Application: get() returns the instance the module was constructed with,
 * and Preconditions.checkNotNullFromProvides throws NullPointerException if that is null.
 */
package com.telvarix.android.core.application;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideApplicationFactory implements Factory<Application> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideApplicationFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static CoreBaseModule_ProvideApplicationFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
