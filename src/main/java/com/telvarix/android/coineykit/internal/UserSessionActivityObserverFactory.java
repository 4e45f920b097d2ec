/*
 * Dagger factory that builds UserSessionActivityObserver from a UserSessionManager provider. Each
 * newInstance call runs the observer's constructor, which at once asks the manager whether an
 * authenticated session exists. Only the observer's Singleton scope, applied by the component and
 * not by this factory, limits it to one instance.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionActivityObserverFactory implements Factory<UserSessionActivityObserver> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public UserSessionActivityObserverFactory(
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  @Override
  public UserSessionActivityObserver get() {
    return newInstance(userSessionManagerProvider.get());
  }

  public static UserSessionActivityObserverFactory create(
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new UserSessionActivityObserverFactory(userSessionManagerProvider);
  }

  public static UserSessionActivityObserver newInstance(
      UserSessionManager userSessionManager) {
    return new UserSessionActivityObserver(userSessionManager);
  }
}
