/*
 * Dagger Factory for the application CoroutineScope. It keeps no instance, so each get() makes the
 * module build a new scope with its own SupervisorJob; one shared scope appears only when the
 * caller caches the result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoreBaseModule_ProvideApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideApplicationCoroutineScopeFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideApplicationCoroutineScope(module);
  }

  public static CoreBaseModule_ProvideApplicationCoroutineScopeFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideApplicationCoroutineScopeFactory(module);
  }

  public static CoroutineScope provideApplicationCoroutineScope(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCoroutineScope());
  }
}
