/*
 * Builds DeleteDeviceUseCaseImpl objects for Dagger from three providers: a user repository, a
 * coroutine dispatcher provider and a use-case handler. The static create method wraps the
 * providers in a factory, get pulls one value from each provider and passes them to newInstance,
 * and newInstance calls the constructor directly.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteDeviceUseCaseImpl_Factory implements Factory<DeleteDeviceUseCaseImpl> {
  /**
   * The fields hold providers rather than resolved values, so each dependency is looked up anew on
   * every get call.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  public DeleteDeviceUseCaseImpl_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public DeleteDeviceUseCaseImpl get() {
    // Java evaluates arguments left to right, so the repository provider is queried first, then
    // the dispatchers, then the handler. Each call builds a new use case object, with no caching
    // in this class.
    return newInstance(userRepositoryProvider.get(), coroutineDispatchersProvider.get(), useCaseHandlerProvider.get());
  }

  public static DeleteDeviceUseCaseImpl_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new DeleteDeviceUseCaseImpl_Factory(userRepositoryProvider, coroutineDispatchersProvider, useCaseHandlerProvider);
  }

  /**
   * Takes dependencies that are already built and skips the providers entirely, so callers holding
   * plain objects can construct the use case.
   */
  public static DeleteDeviceUseCaseImpl newInstance(UserRepository userRepository,
      DispatcherProvider coroutineDispatchers, UseCaseHandler useCaseHandler) {
    return new DeleteDeviceUseCaseImpl(userRepository, coroutineDispatchers, useCaseHandler);
  }
}
