/*
 * Dagger Factory for the @ForApplication Context: each get() asks the module again, and
 * Preconditions.checkNotNullFromProvides throws NullPointerException if getApplicationContext()
 * yields null.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideApplicationContextFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static CoreBaseModule_ProvideApplicationContextFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
