/*
 * Supplies TransactionLoaderFactory objects through the Factory interface. It holds a Provider for
 * each of the five constructor dependencies. get pulls one value from every provider and hands
 * them to newInstance, which calls the package-private constructor. That works because this class
 * shares its package. The String provider supplies the value the constructor receives as its
 * @Named("userIdentifier") argument.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TransactionLoaderFactory_Factory implements Factory<TransactionLoaderFactory> {
  // Each provider matches one constructor parameter; values are requested only when get is called.
  private final Provider<FindTransactionUseCase> findTransactionUseCaseProvider;

  private final Provider<String> localUserIdentifierProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public TransactionLoaderFactory_Factory(
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<String> localUserIdentifierProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.findTransactionUseCaseProvider = findTransactionUseCaseProvider;
    this.localUserIdentifierProvider = localUserIdentifierProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  // Builds a new TransactionLoaderFactory on every call; this method does not reuse an earlier
  // instance.
  @Override
  public TransactionLoaderFactory get() {
    return newInstance(findTransactionUseCaseProvider.get(), localUserIdentifierProvider.get(), transactionRepositoryProvider.get(), userRepositoryProvider.get(), coroutineDispatchersProvider.get());
  }

  // Static entry point that wraps the five providers without requesting any of their values.
  public static TransactionLoaderFactory_Factory create(
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<String> localUserIdentifierProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new TransactionLoaderFactory_Factory(findTransactionUseCaseProvider, localUserIdentifierProvider, transactionRepositoryProvider, userRepositoryProvider, coroutineDispatchersProvider);
  }

  // The arguments are passed positionally and must stay in the constructor's order: use case, user
  // identifier, transaction repository, user repository, dispatchers.
  public static TransactionLoaderFactory newInstance(
      FindTransactionUseCase findTransactionUseCase, String userIdentifier,
      TransactionRepository transactionRepository, UserRepository userRepository,
      DispatcherProvider coroutineDispatchers) {
    return new TransactionLoaderFactory(findTransactionUseCase, userIdentifier, transactionRepository, userRepository, coroutineDispatchers);
  }
}
