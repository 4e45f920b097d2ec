/*
 * Dagger Factory for PlayerController: it takes the module and a Context provider, resolves the
 * context at call time, and passes it to the module's provides method.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory implements Factory<PlayerController> {
  private final CoreBaseModule module;

  private final Provider<Context> contextProvider;

  public CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory(CoreBaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerController get() {
    // Each call resolves contextProvider again, and the module builds a new PlayerController; this
    // class keeps nothing, so one shared player exists only when the caller caches the result.
    return provideTelvarixExoPlayerWrapper(module, contextProvider.get());
  }

  public static CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory create(CoreBaseModule module,
      Provider<Context> contextProvider) {
    return new CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory(module, contextProvider);
  }

  /**
   * Lets callers that already hold a Context skip the Provider;
   * Preconditions.checkNotNullFromProvides throws NullPointerException if the module returns null.
   */
  public static PlayerController provideTelvarixExoPlayerWrapper(CoreBaseModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideTelvarixExoPlayerWrapper(context));
  }
}
