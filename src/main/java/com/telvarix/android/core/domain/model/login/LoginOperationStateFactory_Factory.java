/*
 * Supplies LoginOperationStateFactory through the Dagger Factory interface. create returns a
 * single shared holder instance, while get and newInstance each construct a new
 * LoginOperationStateFactory.
 */
package com.telvarix.android.core.domain.model.login;

import dagger.internal.Factory;

public final class LoginOperationStateFactory_Factory implements Factory<LoginOperationStateFactory> {
  public static LoginOperationStateFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginOperationStateFactory newInstance() {
    return new LoginOperationStateFactory();
  }

  @Override
  public LoginOperationStateFactory get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    private static final LoginOperationStateFactory_Factory INSTANCE = new LoginOperationStateFactory_Factory();
  }
}
