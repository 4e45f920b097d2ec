/*
 * Binds TransactionProcessRepository. get() resolves an identifier, a TransactionActionApi, a
 * TransactionDao, a MessageDao and a UserDao, and passes them in that order to
 * CoreUserPersistenceModule.provideTransactionProcessRepository. The static helper turns a null
 * result into an exception. The stored providers are read only inside get(), never in the
 * constructor or create.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.database.dao.MessageDao;
import com.telvarix.android.core.database.dao.TransactionDao;
import com.telvarix.android.core.database.dao.UserDao;
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideTransactionProcessRepositoryFactory implements Factory<TransactionProcessRepository> {
  private final CoreUserPersistenceModule module;

  /**
   * This is the only String slot, and the only position a wrongly ordered provider would not be
   * caught at compile time.
   */
  private final Provider<String> identifierProvider;

  private final Provider<TransactionActionApi> transactionActionApiProvider;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  public CoreUserPersistenceModule_ProvideTransactionProcessRepositoryFactory(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<TransactionActionApi> transactionActionApiProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<UserDao> userDaoProvider) {
    this.module = module;
    this.identifierProvider = identifierProvider;
    this.transactionActionApiProvider = transactionActionApiProvider;
    this.transactionDaoProvider = transactionDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public TransactionProcessRepository get() {
    // Providers are called left to right on every invocation. The module method runs once per
    // get(), so repeated calls can yield separate repositories unless something outside this class
    // caches them.
    return provideTransactionProcessRepository(module, identifierProvider.get(), transactionActionApiProvider.get(), transactionDaoProvider.get(), messageDaoProvider.get(), userDaoProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideTransactionProcessRepositoryFactory create(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<TransactionActionApi> transactionActionApiProvider,
      Provider<TransactionDao> transactionDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<UserDao> userDaoProvider) {
    // Same parameters and order as the constructor. It exists so callers can obtain the factory
    // without naming the constructor.
    return new CoreUserPersistenceModule_ProvideTransactionProcessRepositoryFactory(module, identifierProvider, transactionActionApiProvider, transactionDaoProvider, messageDaoProvider, userDaoProvider);
  }

  public static TransactionProcessRepository provideTransactionProcessRepository(
      CoreUserPersistenceModule module, String identifier,
      TransactionActionApi transactionActionApi, TransactionDao transactionDao, MessageDao messageDao,
      UserDao userDao) {
    // A null from the module method makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideTransactionProcessRepository(identifier, transactionActionApi, transactionDao, messageDao, userDao));
  }
}
