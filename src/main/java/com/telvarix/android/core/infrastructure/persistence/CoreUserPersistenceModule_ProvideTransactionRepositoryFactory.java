/*
 * Provides a TransactionRepository by resolving eight providers and forwarding their values to
 * CoreUserPersistenceModule.provideTransactionRepository. The eight are an identifier string, a
 * TransactionApi, a TransactionDao, a MessageDao, a LogDao, a UserDao, a SummaryFetcher and a
 * TransactionSearchDao. The constructor and create only keep references. get() does all the work
 * each time it is called, and the static provideTransactionRepository rejects a null module
 * result. TransactionDao, MessageDao and UserDao are also inputs of the transaction process
 * repository factory. Whether both repositories get the same DAO instances depends on how those
 * providers are scoped, not on this class.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.database.dao.LogDao;
import com.telvarix.android.core.database.dao.MessageDao;
import com.telvarix.android.core.database.dao.TransactionDao;
import com.telvarix.android.core.database.dao.UserDao;
import com.telvarix.android.core.database.dao.report.SummaryFetcher;
import com.telvarix.android.core.database.dao.report.TransactionSearchDao;
import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.infrastructure.api.client.TransactionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideTransactionRepositoryFactory implements Factory<TransactionRepository> {
  private final CoreUserPersistenceModule module;

  /**
   * The single String input, so its position cannot be checked by type against other String
   * bindings.
   */
  private final Provider<String> identifierProvider;

  private final Provider<TransactionApi> transactionApiProvider;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  /**
   * SummaryFetcher and TransactionSearchDao come from the report DAO package, unlike the other
   * DAOs passed here.
   */
  private final Provider<SummaryFetcher> summaryFetcherProvider;

  private final Provider<TransactionSearchDao> transactionSearchDaoProvider;

  public CoreUserPersistenceModule_ProvideTransactionRepositoryFactory(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<TransactionApi> transactionApiProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<LogDao> logDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<SummaryFetcher> summaryFetcherProvider,
      Provider<TransactionSearchDao> transactionSearchDaoProvider) {
    // Assignment only; no provider is invoked until get().
    this.module = module;
    this.identifierProvider = identifierProvider;
    this.transactionApiProvider = transactionApiProvider;
    this.transactionDaoProvider = transactionDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.logDaoProvider = logDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.summaryFetcherProvider = summaryFetcherProvider;
    this.transactionSearchDaoProvider = transactionSearchDaoProvider;
  }

  @Override
  public TransactionRepository get() {
    // Arguments are evaluated left to right. A failing provider, for example logDaoProvider, stops
    // the call before userDao, summaryFetcher and transactionSearchDao are requested, and before
    // the module runs.
    return provideTransactionRepository(module, identifierProvider.get(), transactionApiProvider.get(), transactionDaoProvider.get(), messageDaoProvider.get(), logDaoProvider.get(), userDaoProvider.get(), summaryFetcherProvider.get(), transactionSearchDaoProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideTransactionRepositoryFactory create(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<TransactionApi> transactionApiProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<LogDao> logDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<SummaryFetcher> summaryFetcherProvider,
      Provider<TransactionSearchDao> transactionSearchDaoProvider) {
    // Mirrors the constructor parameter for parameter. Adding an input means updating this method,
    // the constructor, get() and provideTransactionRepository together.
    return new CoreUserPersistenceModule_ProvideTransactionRepositoryFactory(module, identifierProvider, transactionApiProvider, transactionDaoProvider, messageDaoProvider, logDaoProvider, userDaoProvider, summaryFetcherProvider, transactionSearchDaoProvider);
  }

  public static TransactionRepository provideTransactionRepository(CoreUserPersistenceModule module,
      String identifier, TransactionApi transactionApi, TransactionDao transactionDao,
      MessageDao messageDao, LogDao logDao, UserDao userDao, SummaryFetcher summaryFetcher,
      TransactionSearchDao transactionSearchDao) {
    // Null returned by the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideTransactionRepository(identifier, transactionApi, transactionDao, messageDao, logDao, userDao, summaryFetcher, transactionSearchDao));
  }
}
