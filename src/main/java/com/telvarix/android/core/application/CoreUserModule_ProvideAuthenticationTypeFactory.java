/*
 * Supplies the session's AuthenticationToken.AuthenticationType by delegating to
 * CoreUserModule.provideAuthenticationType, which reads it from the UserSession held by the
 * module.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideAuthenticationTypeFactory implements Factory<AuthenticationToken.AuthenticationType> {
  private final CoreUserModule module;

  public CoreUserModule_ProvideAuthenticationTypeFactory(CoreUserModule module) {
    this.module = module;
  }

  public static CoreUserModule_ProvideAuthenticationTypeFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideAuthenticationTypeFactory(module);
  }

  public static AuthenticationToken.AuthenticationType provideAuthenticationType(CoreUserModule module) {
    // If the session reports no authentication type, checkNotNullFromProvides throws
    // NullPointerException rather than injecting null.
    return Preconditions.checkNotNullFromProvides(module.provideAuthenticationType());
  }

  @Override
  public AuthenticationToken.AuthenticationType get() {
    // Reads through the module on each call; the factory holds only the module.
    return provideAuthenticationType(module);
  }
}
