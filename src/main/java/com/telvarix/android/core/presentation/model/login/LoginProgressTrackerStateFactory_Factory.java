/*
 * Dagger factory for LoginProgressTrackerStateFactory. The factory object itself is a single
 * instance held in InstanceHolder, while each get builds a new LoginProgressTrackerStateFactory.
 */
package com.telvarix.android.core.presentation.model.login;

import dagger.internal.Factory;

/**
 * A {@link Factory} for {@link LoginProgressTrackerStateFactory}.
 */
public final class LoginProgressTrackerStateFactory_Factory implements Factory<LoginProgressTrackerStateFactory> {
  @Override
  public LoginProgressTrackerStateFactory get() {
    return newInstance();
  }

  public static LoginProgressTrackerStateFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginProgressTrackerStateFactory newInstance() {
    return new LoginProgressTrackerStateFactory();
  }

  /**
   * Holder-class idiom: INSTANCE is created on the first call to create, with thread safety
   * provided by JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final LoginProgressTrackerStateFactory_Factory INSTANCE = new LoginProgressTrackerStateFactory_Factory();
  }
}
