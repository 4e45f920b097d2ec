/*
 * Produces TransactionChargeUseCaseImpl objects for Dagger, and it is the one factory in this
 * package that also takes an Android Context. Four Providers are captured by the constructor or by
 * create. Each get resolves the Context, the transaction process repository, the HTTP error
 * handler and the API service in that order, then hands them to newInstance. newInstance calls the
 * use case's constructor directly.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import android.content.Context;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionChargeUseCaseImpl_Factory implements Factory<TransactionChargeUseCaseImpl> {
  /**
   * On each get call, the Android Context is fetched from this Provider and passed straight into
   * the use case's constructor. The factory keeps a reference only to the Provider, never to a
   * Context.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public TransactionChargeUseCaseImpl_Factory(Provider<Context> contextProvider,
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.contextProvider = contextProvider;
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static TransactionChargeUseCaseImpl_Factory create(Provider<Context> contextProvider,
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionChargeUseCaseImpl_Factory(contextProvider, transactionProcessRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Argument order matters: the Context comes first, ahead of the three dependencies the other
   * transaction factories share. Passing them out of order would not compile, because each
   * parameter has a distinct type.
   */
  public static TransactionChargeUseCaseImpl newInstance(Context context,
      TransactionProcessRepository transactionProcessRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new TransactionChargeUseCaseImpl(context, transactionProcessRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public TransactionChargeUseCaseImpl get() {
    // If the Context Provider throws, the repository, error handler and API service Providers are
    // never asked, and no use case is returned.
    return newInstance(contextProvider.get(), transactionProcessRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
