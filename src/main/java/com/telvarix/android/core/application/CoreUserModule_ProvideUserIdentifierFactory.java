/*
 * Supplies the userIdentifier String by calling CoreUserModule.provideUserIdentifier, which reads
 * it from the held UserSession. get() forwards to the static method.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideUserIdentifierFactory implements Factory<String> {
  private final CoreUserModule module;

  public CoreUserModule_ProvideUserIdentifierFactory(CoreUserModule module) {
    this.module = module;
  }

  public static CoreUserModule_ProvideUserIdentifierFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideUserIdentifierFactory(module);
  }

  public static String provideUserIdentifier(CoreUserModule module) {
    // A session with no user identifier makes this throw NullPointerException at injection.
    return Preconditions.checkNotNullFromProvides(module.provideUserIdentifier());
  }

  @Override
  public String get() {
    return provideUserIdentifier(module);
  }
}
