/*
 * Dagger factory for EmoneyPaymentsRepository. Each get() resolves the shop identifier, the
 * e-money payment API, its DAO and the UserDao, in that order. It then calls
 * CoreUserPersistenceModule.provideEmoneyPaymentsRepository, which builds an
 * EmoneyPaymentsRepositoryImpl, and rejects a null result. The class keeps only the module and the
 * four providers, so every get() returns a fresh repository.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.database.dao.EmoneyPaymentsDao;
import com.telvarix.android.core.database.dao.UserDao;
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideEmoneyPaymentsRepositoryFactory implements Factory<EmoneyPaymentsRepository> {
    private final CoreUserPersistenceModule module;

    private final Provider<String> shopIdentifierProvider;
    private final Provider<EmoneyPaymentApi> emoneyPaymentsApiProvider;
    private final Provider<EmoneyPaymentsDao> emoneyPaymentsDaoProvider;
    private final Provider<UserDao> userDaoProvider;

    public CoreUserPersistenceModule_ProvideEmoneyPaymentsRepositoryFactory(CoreUserPersistenceModule module, Provider<String> shopIdentifierProvider, Provider<EmoneyPaymentApi> emoneyPaymentsApiProvider, Provider<EmoneyPaymentsDao> emoneyPaymentsDaoProvider, Provider<UserDao> userDaoProvider) {
        this.module = module;
        this.shopIdentifierProvider = shopIdentifierProvider;
        this.emoneyPaymentsApiProvider = emoneyPaymentsApiProvider;
        this.emoneyPaymentsDaoProvider = emoneyPaymentsDaoProvider;
        this.userDaoProvider = userDaoProvider;
    }

    @Override
    public EmoneyPaymentsRepository get() {
        return provideEmoneyPaymentsRepository(module, shopIdentifierProvider.get(), emoneyPaymentsApiProvider.get(), emoneyPaymentsDaoProvider.get(), userDaoProvider.get());
    }

    public static CoreUserPersistenceModule_ProvideEmoneyPaymentsRepositoryFactory create(CoreUserPersistenceModule module, Provider<String> shopIdentifierProvider, Provider<EmoneyPaymentApi> emoneyPaymentsApiProvider, Provider<EmoneyPaymentsDao> emoneyPaymentsDaoProvider, Provider<UserDao> userDaoProvider) {
        return new CoreUserPersistenceModule_ProvideEmoneyPaymentsRepositoryFactory(module, shopIdentifierProvider, emoneyPaymentsApiProvider, emoneyPaymentsDaoProvider, userDaoProvider);
    }

    public static EmoneyPaymentsRepository provideEmoneyPaymentsRepository(CoreUserPersistenceModule instance, String shopIdentifier, EmoneyPaymentApi emoneyPaymentsApi, EmoneyPaymentsDao emoneyPaymentsDao, UserDao userDao) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.provideEmoneyPaymentsRepository(shopIdentifier, emoneyPaymentsApi, emoneyPaymentsDao, userDao));
    }
}
