/*
 * Supplies AuthenticationTokenFactory through the Dagger Factory interface. create returns one
 * shared instance kept in InstanceHolder and initialised on first use, while get and newInstance
 * build a fresh AuthenticationTokenFactory each time.
 */
package com.telvarix.android.core.domain.model.login;

import dagger.internal.Factory;

public final class AuthenticationTokenFactory_Factory implements Factory<AuthenticationTokenFactory> {
  public static AuthenticationTokenFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthenticationTokenFactory newInstance() {
    return new AuthenticationTokenFactory();
  }

  @Override
  public AuthenticationTokenFactory get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    private static final AuthenticationTokenFactory_Factory INSTANCE = new AuthenticationTokenFactory_Factory();
  }
}
