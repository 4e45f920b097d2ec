/*
 * Produces a SecurityProviderInstaller for the graph by feeding the injected Context to
 * CoreBaseModule.provideGooglePlayCheckService. The binding is keyed by the
 * SecurityProviderInstaller type, not by the module method's name.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.security.provider.SecurityProviderInstaller;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBaseModule_ProvideGooglePlayCheckServiceFactory implements Factory<SecurityProviderInstaller> {
  private final CoreBaseModule module;

  /**
   * Context source, read lazily in get() rather than at construction.
   */
  private final Provider<Context> contextProvider;

  public CoreBaseModule_ProvideGooglePlayCheckServiceFactory(CoreBaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static CoreBaseModule_ProvideGooglePlayCheckServiceFactory create(CoreBaseModule module,
      Provider<Context> contextProvider) {
    return new CoreBaseModule_ProvideGooglePlayCheckServiceFactory(module, contextProvider);
  }

  public static SecurityProviderInstaller provideGooglePlayCheckService(CoreBaseModule module,
      Context context) {
    // checkNotNullFromProvides turns a null installer into a NullPointerException at provision
    // time instead of letting null be injected.
    return Preconditions.checkNotNullFromProvides(module.provideGooglePlayCheckService(context));
  }

  @Override
  public SecurityProviderInstaller get() {
    return provideGooglePlayCheckService(module, contextProvider.get());
  }
}
