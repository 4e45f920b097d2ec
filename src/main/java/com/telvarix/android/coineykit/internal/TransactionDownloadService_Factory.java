/*
 * Dagger factory that builds a TransactionDownloadService from a UserSession and a
 * DownloadTransactionUseCase. get() pulls both dependencies from their providers and passes them
 * to newInstance, so each call constructs a new service. create builds the factory from providers,
 * while newInstance serves callers that already hold the two objects.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionDownloadService_Factory implements Factory<TransactionDownloadService> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider;

  public TransactionDownloadService_Factory(Provider<UserSession> userSessionProvider,
      Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider) {
    this.userSessionProvider = userSessionProvider;
    this.downloadTransactionUseCaseProvider = downloadTransactionUseCaseProvider;
  }

  @Override
  public TransactionDownloadService get() {
    // The providers are resolved here, at call time, not in the constructor. The session and use
    // case therefore come from the graph as it stands when get() runs.
    return newInstance(userSessionProvider.get(), downloadTransactionUseCaseProvider.get());
  }

  public static TransactionDownloadService_Factory create(Provider<UserSession> userSessionProvider,
      Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider) {
    return new TransactionDownloadService_Factory(userSessionProvider,
        downloadTransactionUseCaseProvider);
  }

  public static TransactionDownloadService newInstance(UserSession userSession,
      DownloadTransactionUseCase downloadTransactionUseCase) {
    return new TransactionDownloadService(userSession, downloadTransactionUseCase);
  }
}
