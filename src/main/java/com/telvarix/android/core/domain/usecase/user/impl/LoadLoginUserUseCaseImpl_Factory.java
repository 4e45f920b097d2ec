/*
 * Builds LoadLoginUserUseCaseImpl objects for Dagger. The three providers are kept as given. Each
 * get() call asks every provider for a value and hands the three values, in constructor order, to
 * newInstance, which calls the constructor directly.
 */
package com.telvarix.android.core.domain.usecase.user.impl;

import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadLoginUserUseCaseImpl_Factory implements Factory<LoadLoginUserUseCaseImpl> {
  private final Provider<String> userIdentifierProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  public LoadLoginUserUseCaseImpl_Factory(Provider<String> userIdentifierProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.userIdentifierProvider = userIdentifierProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadLoginUserUseCaseImpl get() {
    // Providers are queried on every call, so each get() returns a new use case and nothing is
    // cached here.
    return newInstance(userIdentifierProvider.get(), userRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadLoginUserUseCaseImpl_Factory create(
      Provider<String> userIdentifierProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadLoginUserUseCaseImpl_Factory(userIdentifierProvider, userRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Builds the use case from values already in hand, with no providers involved; get() also goes
   * through here.
   */
  public static LoadLoginUserUseCaseImpl newInstance(String userIdentifier,
      UserRepository userRepository, FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadLoginUserUseCaseImpl(userIdentifier, userRepository, flowUseCaseHandler);
  }
}
