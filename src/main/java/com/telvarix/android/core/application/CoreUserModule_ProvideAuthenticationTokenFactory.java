/*
 * Supplies the String bound as authenticationToken by calling
 * CoreUserModule.provideAuthenticationToken, which returns the session's token payload.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideAuthenticationTokenFactory implements Factory<String> {
  private final CoreUserModule module;

  public CoreUserModule_ProvideAuthenticationTokenFactory(CoreUserModule module) {
    this.module = module;
  }

  public static CoreUserModule_ProvideAuthenticationTokenFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideAuthenticationTokenFactory(module);
  }

  public static String provideAuthenticationToken(CoreUserModule module) {
    // A session whose token payload is null makes this throw NullPointerException when the token
    // is injected.
    return Preconditions.checkNotNullFromProvides(module.provideAuthenticationToken());
  }

  @Override
  public String get() {
    return provideAuthenticationToken(module);
  }
}
