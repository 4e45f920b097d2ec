/*
 * Supplies a ContentResolver to the dependency graph. It passes the Context obtained from an
 * injected Provider to CoreBaseModule.provideContentResolver and rejects a null result.
 */
package com.telvarix.android.core.application;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBaseModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final CoreBaseModule module;

  private final Provider<Context> contextProvider;

  public CoreBaseModule_ProvideContentResolverFactory(CoreBaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static CoreBaseModule_ProvideContentResolverFactory create(CoreBaseModule module,
      Provider<Context> contextProvider) {
    return new CoreBaseModule_ProvideContentResolverFactory(module, contextProvider);
  }

  /**
   * Static entry point that needs no factory instance. Preconditions.checkNotNullFromProvides
   * throws NullPointerException if the module method returns null.
   */
  public static ContentResolver provideContentResolver(CoreBaseModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideContentResolver(context));
  }

  @Override
  public ContentResolver get() {
    // Resolves the Context again on every call and caches nothing, so each get() invokes the
    // module method afresh.
    return provideContentResolver(module, contextProvider.get());
  }
}
