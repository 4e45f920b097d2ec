/*
 * Supplies LoginProgressTrackerCache objects to Dagger from a tracker factory provider and a
 * progress store provider. get() resolves both providers on every call and passes them through
 * newInstance to the package-private constructor. Any rule that keeps one cache per activity must
 * come from the component that uses this factory, because nothing here keeps an instance.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.presentation.model.login.LoginProgressStore;
import com.telvarix.android.core.presentation.model.login.LoginProgressTrackerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginProgressTrackerCache_Factory implements Factory<LoginProgressTrackerCache> {
  private final Provider<LoginProgressTrackerFactory> loginProgressTrackerFactoryProvider;

  private final Provider<LoginProgressStore> loginProgressTrackerStateRepositoryProvider;

  public LoginProgressTrackerCache_Factory(
      Provider<LoginProgressTrackerFactory> loginProgressTrackerFactoryProvider,
      Provider<LoginProgressStore> loginProgressTrackerStateRepositoryProvider) {
    this.loginProgressTrackerFactoryProvider = loginProgressTrackerFactoryProvider;
    this.loginProgressTrackerStateRepositoryProvider = loginProgressTrackerStateRepositoryProvider;
  }

  @Override
  public LoginProgressTrackerCache get() {
    // Every call builds a new cache whose tracker field starts empty, so tracker state survives
    // only as long as the caller keeps the returned object.
    return newInstance(loginProgressTrackerFactoryProvider.get(), loginProgressTrackerStateRepositoryProvider.get());
  }

  public static LoginProgressTrackerCache_Factory create(
      Provider<LoginProgressTrackerFactory> loginProgressTrackerFactoryProvider,
      Provider<LoginProgressStore> loginProgressTrackerStateRepositoryProvider) {
    return new LoginProgressTrackerCache_Factory(loginProgressTrackerFactoryProvider, loginProgressTrackerStateRepositoryProvider);
  }

  public static LoginProgressTrackerCache newInstance(
      LoginProgressTrackerFactory loginProgressTrackerFactory,
      LoginProgressStore loginProgressTrackerStateRepository) {
    return new LoginProgressTrackerCache(loginProgressTrackerFactory, loginProgressTrackerStateRepository);
  }
}
