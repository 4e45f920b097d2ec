/*
 * Supplies the OkHttp Interceptor that BuildTypeNetworkModule.provideNetworkLogger returns. get()
 * delegates to the static provideNetworkLogger, which calls the module and rejects a null result.
 */
package com.telvarix.android.core.infrastructure.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class BuildTypeNetworkModule_ProvideNetworkLoggerFactory implements Factory<Interceptor> {
  private final BuildTypeNetworkModule module;

  public BuildTypeNetworkModule_ProvideNetworkLoggerFactory(BuildTypeNetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideNetworkLogger(module);
  }

  public static BuildTypeNetworkModule_ProvideNetworkLoggerFactory create(
      BuildTypeNetworkModule module) {
    return new BuildTypeNetworkModule_ProvideNetworkLoggerFactory(module);
  }

  public static Interceptor provideNetworkLogger(BuildTypeNetworkModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null. A missing
    // logger therefore fails when it is requested, not later inside the HTTP stack.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkLogger());
  }
}
