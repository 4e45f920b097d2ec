/*
 * Supplies the SchedulerProvider binding from CoreBaseModule.provideSchedulerProvider. The
 * coroutine dispatcher factory in this package takes a Provider of this same type as its input.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideSchedulerProviderFactory implements Factory<SchedulerProvider> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideSchedulerProviderFactory(CoreBaseModule module) {
    this.module = module;
  }

  public static CoreBaseModule_ProvideSchedulerProviderFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideSchedulerProviderFactory(module);
  }

  public static SchedulerProvider provideSchedulerProvider(CoreBaseModule module) {
    // A null SchedulerProvider from the module causes NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideSchedulerProvider());
  }

  @Override
  public SchedulerProvider get() {
    return provideSchedulerProvider(module);
  }
}
