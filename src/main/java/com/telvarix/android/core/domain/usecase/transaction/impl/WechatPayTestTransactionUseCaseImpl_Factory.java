/*
 * Produces WechatPayTestTransactionUseCaseImpl objects for Dagger from a TestTransactionFactory,
 * the HTTP error handler and the API service. The factory stores a Provider for each one. get
 * resolves them in that order and passes them to newInstance, which calls the use case's
 * constructor.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TestTransactionFactory;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WechatPayTestTransactionUseCaseImpl_Factory implements Factory<WechatPayTestTransactionUseCaseImpl> {
  /**
   * Yields the TestTransactionFactory handed to every use case. It is the only dependency here
   * that is neither a repository nor an API client.
   */
  private final Provider<TestTransactionFactory> testTransactionFactoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public WechatPayTestTransactionUseCaseImpl_Factory(
      Provider<TestTransactionFactory> testTransactionFactoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.testTransactionFactoryProvider = testTransactionFactoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static WechatPayTestTransactionUseCaseImpl_Factory create(
      Provider<TestTransactionFactory> testTransactionFactoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new WechatPayTestTransactionUseCaseImpl_Factory(testTransactionFactoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Lets code build the use case directly from existing dependencies, skipping the Providers. The
   * argument order matches the constructor's.
   */
  public static WechatPayTestTransactionUseCaseImpl newInstance(
      TestTransactionFactory testTransactionFactory, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new WechatPayTestTransactionUseCaseImpl(testTransactionFactory, httpErrorHandler, telvarixApiService);
  }

  @Override
  public WechatPayTestTransactionUseCaseImpl get() {
    // Every call builds a separate use case and asks all three Providers again. No instance is
    // cached between calls.
    return newInstance(testTransactionFactoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
