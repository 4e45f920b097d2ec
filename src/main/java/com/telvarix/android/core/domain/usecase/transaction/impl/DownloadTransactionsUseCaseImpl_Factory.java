/*
 * Assembles DownloadTransactionsUseCaseImpl, which depends on six collaborators: the current
 * UserSession, a UserSessionManager, an Rx SchedulerProvider, a TransactionRepository, an
 * HttpErrorHandler and a TelvarixApiService. The factory keeps one Provider per collaborator, and
 * get() resolves all six on every call before handing them to newInstance. Because the session is
 * among them, the use case receives whatever UserSession is bound at the moment get() runs.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTransactionsUseCaseImpl_Factory implements Factory<DownloadTransactionsUseCaseImpl> {
  /**
   * Resolved on each get(), so a use case built after the session changes receives whatever
   * UserSession the provider returns at that time.
   */
  private final Provider<UserSession> userSessionProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public DownloadTransactionsUseCaseImpl_Factory(Provider<UserSession> userSessionProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public DownloadTransactionsUseCaseImpl get() {
    // The six get() calls run left to right in the same order as the use case's constructor
    // parameters. Reordering the fields is harmless, but the argument order here must keep
    // matching newInstance.
    return newInstance(userSessionProvider.get(), userSessionManagerProvider.get(), schedulerProvider.get(), transactionRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static DownloadTransactionsUseCaseImpl_Factory create(
      Provider<UserSession> userSessionProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new DownloadTransactionsUseCaseImpl_Factory(userSessionProvider, userSessionManagerProvider, schedulerProvider, transactionRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Direct construction path that bypasses the providers. Callers passing values themselves must
   * follow the constructor order: session, session manager, scheduler provider, repository, error
   * handler, API service.
   */
  public static DownloadTransactionsUseCaseImpl newInstance(UserSession userSession,
      UserSessionManager userSessionManager, SchedulerProvider schedulerProvider,
      TransactionRepository transactionRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new DownloadTransactionsUseCaseImpl(userSession, userSessionManager, schedulerProvider, transactionRepository, httpErrorHandler, telvarixApiService);
  }
}
