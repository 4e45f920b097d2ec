/*
 * Dagger Factory for the androidVersion string: get() calls the module method each time, with no
 * caching, and Preconditions.checkNotNullFromProvides throws NullPointerException if it returns
 * null.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideAndroidVersionFactory implements Factory<String> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideAndroidVersionFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAndroidVersion(module);
  }

  public static CoreBaseModule_ProvideAndroidVersionFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideAndroidVersionFactory(module);
  }

  public static String provideAndroidVersion(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidVersion());
  }
}
