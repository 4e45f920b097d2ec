/*
 * Supplies a UserSession to Dagger by calling provideUserSession on the held CoreUserModule each
 * time get runs. The static helper lets callers use the same null check without building a
 * factory.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.usersession.UserSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideUserSessionFactory implements Factory<UserSession> {
  private final CoreUserModule module;

  public CoreUserModule_ProvideUserSessionFactory(CoreUserModule module) {
    this.module = module;
  }

  @Override
  public UserSession get() {
    return provideUserSession(module);
  }

  public static CoreUserModule_ProvideUserSessionFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideUserSessionFactory(module);
  }

  public static UserSession provideUserSession(CoreUserModule instance) {
    // checkNotNullFromProvides throws if the module method returns null, so a null session never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideUserSession());
  }
}
