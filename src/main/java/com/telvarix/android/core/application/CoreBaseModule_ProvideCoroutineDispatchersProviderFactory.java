/*
 * Builds a DispatcherProvider for the graph from a SchedulerProvider. get() pulls the scheduler
 * provider from its injected Provider and hands it to the static method, which calls
 * CoreBaseModule.provideCoroutineDispatchersProvider and applies the non-null check.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.utils.coroutines.DispatcherProvider;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBaseModule_ProvideCoroutineDispatchersProviderFactory implements Factory<DispatcherProvider> {
  private final CoreBaseModule module;

  /**
   * Source of the SchedulerProvider dependency; it is not resolved until get() runs, so
   * constructing this factory creates nothing.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public CoreBaseModule_ProvideCoroutineDispatchersProviderFactory(CoreBaseModule module,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
  }

  public static CoreBaseModule_ProvideCoroutineDispatchersProviderFactory create(
      CoreBaseModule module, Provider<SchedulerProvider> schedulerProvider) {
    return new CoreBaseModule_ProvideCoroutineDispatchersProviderFactory(module, schedulerProvider);
  }

  public static DispatcherProvider provideCoroutineDispatchersProvider(CoreBaseModule module,
      SchedulerProvider schedulerProvider) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // instead of handing null to the graph.
    return Preconditions.checkNotNullFromProvides(module.provideCoroutineDispatchersProvider(schedulerProvider));
  }

  @Override
  public DispatcherProvider get() {
    return provideCoroutineDispatchersProvider(module, schedulerProvider.get());
  }
}
