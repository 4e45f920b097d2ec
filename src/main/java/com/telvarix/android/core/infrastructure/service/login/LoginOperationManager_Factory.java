/*
 * Supplies LoginOperationManager instances to the dependency graph. It holds providers for the
 * state factory, the operation factory and the state repository, and it resolves all three on
 * every get(). newInstance reaches the manager's package-private constructor from the same
 * package. create is a static shorthand for the constructor. No instance is cached here, so each
 * get() returns a new manager.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.LoginOperationStateFactory;
import com.telvarix.android.core.domain.model.login.LoginOperationStateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginOperationManager_Factory implements Factory<LoginOperationManager> {
  private final Provider<LoginOperationStateFactory> loginOperationStateFactoryProvider;

  private final Provider<LoginOperationFactory> loginOperationFactoryProvider;

  private final Provider<LoginOperationStateRepository> loginOperationStateRepositoryProvider;

  public LoginOperationManager_Factory(
      Provider<LoginOperationStateFactory> loginOperationStateFactoryProvider,
      Provider<LoginOperationFactory> loginOperationFactoryProvider,
      Provider<LoginOperationStateRepository> loginOperationStateRepositoryProvider) {
    this.loginOperationStateFactoryProvider = loginOperationStateFactoryProvider;
    this.loginOperationFactoryProvider = loginOperationFactoryProvider;
    this.loginOperationStateRepositoryProvider = loginOperationStateRepositoryProvider;
  }

  @Override
  public LoginOperationManager get() {
    // The order follows the constructor, which takes the state factory before the operation
    // factory even though the manager assigns its fields in the opposite order.
    return newInstance(
        loginOperationStateFactoryProvider.get(),
        loginOperationFactoryProvider.get(),
        loginOperationStateRepositoryProvider.get());
  }

  public static LoginOperationManager_Factory create(
      Provider<LoginOperationStateFactory> loginOperationStateFactoryProvider,
      Provider<LoginOperationFactory> loginOperationFactoryProvider,
      Provider<LoginOperationStateRepository> loginOperationStateRepositoryProvider) {
    return new LoginOperationManager_Factory(
        loginOperationStateFactoryProvider,
        loginOperationFactoryProvider,
        loginOperationStateRepositoryProvider);
  }

  /** Proxies {@link LoginOperationManager#LoginOperationManager}. */
  public static LoginOperationManager newInstance(
      LoginOperationStateFactory stateFactory,
      LoginOperationFactory operationFactory,
      LoginOperationStateRepository stateRepository) {
    // Parameters pass straight through in constructor order, with no other work.
    return new LoginOperationManager(stateFactory, operationFactory, stateRepository);
  }
}
