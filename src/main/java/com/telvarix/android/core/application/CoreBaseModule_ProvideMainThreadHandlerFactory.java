/*
 * Supplies an android.os.Handler from CoreBaseModule.provideMainThreadHandler. get() forwards to
 * the static method, which null-checks the module result.
 */
package com.telvarix.android.core.application;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideMainThreadHandlerFactory implements Factory<Handler> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideMainThreadHandlerFactory(CoreBaseModule module) {
    this.module = module;
  }

  public static CoreBaseModule_ProvideMainThreadHandlerFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideMainThreadHandlerFactory(module);
  }

  public static Handler provideMainThreadHandler(CoreBaseModule module) {
    // Throws NullPointerException if the module returns no Handler. Each call invokes the module
    // afresh, so whether a single Handler is shared is up to the module method.
    return Preconditions.checkNotNullFromProvides(module.provideMainThreadHandler());
  }

  @Override
  public Handler get() {
    return provideMainThreadHandler(module);
  }
}
