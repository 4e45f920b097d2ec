/*
 * Supplies the OkHttp Cache by passing an Android Context to
 * TelvarixApiModule.providesCache$core_standAlone. The module is fixed at construction, and the
 * context comes from a provider on each get().
 */
package com.telvarix.android.core.infrastructure.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class TelvarixApiModule_ProvidesCache$core_standAloneFactory implements Factory<Cache> {
  private final TelvarixApiModule module;

  private final Provider<Context> contextProvider;

  public TelvarixApiModule_ProvidesCache$core_standAloneFactory(TelvarixApiModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // The context provider and the module are both called again on every call. Whether the same
    // Cache comes back depends on the module, not on this class.
    return providesCache$core_standAlone(module, contextProvider.get());
  }

  public static TelvarixApiModule_ProvidesCache$core_standAloneFactory create(TelvarixApiModule module,
      Provider<Context> contextProvider) {
    return new TelvarixApiModule_ProvidesCache$core_standAloneFactory(module, contextProvider);
  }

  /**
   * Passes the context through unchecked and null-checks only the returned Cache, throwing
   * NullPointerException if it is missing.
   */
  public static Cache providesCache$core_standAlone(TelvarixApiModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesCache$core_standAlone(context));
  }
}
