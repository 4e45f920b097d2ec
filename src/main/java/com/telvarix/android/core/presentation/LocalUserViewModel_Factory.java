/*
 * Builds LocalUserViewModel objects from a UserSession and a UserRepository. The static
 * newInstance takes both values directly. get pulls both from the providers held since
 * construction and passes them to newInstance.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.domain.model.usersession.UserSession;

import javax.inject.Provider;

public final class LocalUserViewModel_Factory {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public LocalUserViewModel_Factory(Provider<UserSession> userSessionProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static LocalUserViewModel_Factory create(
      Provider<UserSession> userSessionProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LocalUserViewModel_Factory(userSessionProvider, userRepositoryProvider);
  }

  public static LocalUserViewModel newInstance(UserSession userSession,
      UserRepository userRepository) {
    return new LocalUserViewModel(userSession, userRepository);
  }

  /**
   * Each call asks both providers again and returns a new view model, because nothing is cached
   * here.
   */
  public LocalUserViewModel get() {
    return newInstance(userSessionProvider.get(), userRepositoryProvider.get());
  }
}
