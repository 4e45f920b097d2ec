/*
 * Builds TransactionHistoryViewModel instances from a TransactionListUseCase provider and a
 * TransactionsFetchService provider. get pulls one value from each provider and passes them to
 * newInstance, which calls the view model's constructor. create is a static way to build the
 * factory itself.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.usecase.transaction.TransactionListUseCase;
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TransactionHistoryViewModel_Factory {
  private final Provider<TransactionListUseCase> searchTransactionRevisionUseCaseProvider;

  private final Provider<TransactionsFetchService> transactionsFetchServiceProvider;

  public TransactionHistoryViewModel_Factory(
      Provider<TransactionListUseCase> searchTransactionRevisionUseCaseProvider,
      Provider<TransactionsFetchService> transactionsFetchServiceProvider) {
    this.searchTransactionRevisionUseCaseProvider = searchTransactionRevisionUseCaseProvider;
    this.transactionsFetchServiceProvider = transactionsFetchServiceProvider;
  }

  // Every call builds a new view model with values freshly taken from both providers.
  public TransactionHistoryViewModel get() {
    return newInstance(searchTransactionRevisionUseCaseProvider.get(), transactionsFetchServiceProvider.get());
  }

  public static TransactionHistoryViewModel_Factory create(
      Provider<TransactionListUseCase> searchTransactionRevisionUseCaseProvider,
      Provider<TransactionsFetchService> transactionsFetchServiceProvider) {
    return new TransactionHistoryViewModel_Factory(searchTransactionRevisionUseCaseProvider, transactionsFetchServiceProvider);
  }

  // The arguments are passed positionally, so their order must match the
  // TransactionHistoryViewModel constructor.
  public static TransactionHistoryViewModel newInstance(TransactionListUseCase transactionListUseCase,
      TransactionsFetchService transactionsFetchService) {
    return new TransactionHistoryViewModel(transactionListUseCase, transactionsFetchService);
  }
}
