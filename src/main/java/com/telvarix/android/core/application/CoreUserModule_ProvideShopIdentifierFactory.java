/*
 * Supplies the shopIdentifier String by calling CoreUserModule.provideShopIdentifier, which reads
 * it from the held UserSession. get() forwards to the static method.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideShopIdentifierFactory implements Factory<String> {
  private final CoreUserModule module;

  public CoreUserModule_ProvideShopIdentifierFactory(CoreUserModule module) {
    this.module = module;
  }

  public static CoreUserModule_ProvideShopIdentifierFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideShopIdentifierFactory(module);
  }

  public static String provideShopIdentifier(CoreUserModule module) {
    // A session with no shop identifier makes this throw NullPointerException at injection.
    return Preconditions.checkNotNullFromProvides(module.provideShopIdentifier());
  }

  @Override
  public String get() {
    return provideShopIdentifier(module);
  }
}
