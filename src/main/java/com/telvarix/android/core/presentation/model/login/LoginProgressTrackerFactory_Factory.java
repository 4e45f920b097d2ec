/*
 * Dagger factory that supplies LoginProgressTrackerFactory. get pulls a
 * LoginProgressTrackerStateFactory from the provider and hands it to the constructor through
 * newInstance, so each get call builds a new LoginProgressTrackerFactory.
 */
package com.telvarix.android.core.presentation.model.login;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link LoginProgressTrackerFactory}.
 */
public final class LoginProgressTrackerFactory_Factory implements Factory<LoginProgressTrackerFactory> {
  /**
   * This provider is consulted on every get, so whether the state factory is shared depends on the
   * provider's own scoping.
   */
  private final Provider<LoginProgressTrackerStateFactory> loginProgressTrackerStateFactoryProvider;

  public LoginProgressTrackerFactory_Factory(
      Provider<LoginProgressTrackerStateFactory> loginProgressTrackerStateFactoryProvider) {
    this.loginProgressTrackerStateFactoryProvider = loginProgressTrackerStateFactoryProvider;
  }

  @Override
  public LoginProgressTrackerFactory get() {
    return newInstance(loginProgressTrackerStateFactoryProvider.get());
  }

  public static LoginProgressTrackerFactory_Factory create(
      Provider<LoginProgressTrackerStateFactory> loginProgressTrackerStateFactoryProvider) {
    return new LoginProgressTrackerFactory_Factory(loginProgressTrackerStateFactoryProvider);
  }

  public static LoginProgressTrackerFactory newInstance(
      Object loginProgressTrackerStateFactory) {
    // The parameter is typed Object and cast here, so anything other than a
    // LoginProgressTrackerStateFactory throws ClassCastException.
    return new LoginProgressTrackerFactory((LoginProgressTrackerStateFactory) loginProgressTrackerStateFactory);
  }
}
