/*
 * Supplies the repositories, preference wrappers and Realm tied to one logged-in user and shop,
 * for Dagger to inject. Each repository is built from API clients, DAOs and the @Named
 * userIdentifier or shopIdentifier strings. Those strings are what bind the built objects to the
 * current session. The repositories and preference wrappers are @UserSessionScope, while the user
 * RealmProvider carries only the @ForCoreUser qualifier. Including DatabaseModule means any
 * component that installs this module also installs that one.
 */
package com.telvarix.android.core.infrastructure.persistence;

import android.content.Context;

import com.telvarix.android.core.application.ForApplication;
import com.telvarix.android.core.application.ForCoreUser;
import com.telvarix.android.core.application.UserSessionScope;
import com.telvarix.android.core.database.AppDatabase;
import com.telvarix.android.core.database.DatabaseModule;
import com.telvarix.android.core.database.dao.ContactDao;
import com.telvarix.android.core.database.dao.CouponDao;
import com.telvarix.android.core.database.dao.EmoneyPaymentsDao;
import com.telvarix.android.core.database.dao.FavoriteDao;
import com.telvarix.android.core.database.dao.HistoryDao;
import com.telvarix.android.core.database.dao.LogDao;
import com.telvarix.android.core.database.dao.MessageDao;
import com.telvarix.android.core.database.dao.NoticeDao;
import com.telvarix.android.core.database.dao.ReceiptDao;
import com.telvarix.android.core.database.dao.SessionDao;
import com.telvarix.android.core.database.dao.ShopDao;
import com.telvarix.android.core.database.dao.TokenDao;
import com.telvarix.android.core.database.dao.TransactionDao;
import com.telvarix.android.core.database.dao.TransferDao;
import com.telvarix.android.core.database.dao.UserDao;
import com.telvarix.android.core.database.dao.report.SummaryFetcher;
import com.telvarix.android.core.database.dao.report.TransactionSearchDao;
import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.news.NewsRepository;
import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi;
import com.telvarix.android.core.infrastructure.api.client.NewsApi;
import com.telvarix.android.core.infrastructure.api.client.ShopApi;
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi;
import com.telvarix.android.core.infrastructure.api.client.TransactionApi;
import com.telvarix.android.core.infrastructure.api.client.UserApi;
import com.telvarix.android.core.infrastructure.persistence.news.NewsReadStateManager;
import com.telvarix.android.core.infrastructure.preferences.NewsReadPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;
import com.telvarix.android.core.infrastructure.preferences.ShopLogoPreferences;
import com.telvarix.android.core.infrastructure.repository.news.NewsRepositoryImpl;
import com.telvarix.android.core.infrastructure.repository.shop.ShopRepositoryImpl;
import com.telvarix.android.core.infrastructure.repository.transaction.EmoneyPaymentsRepositoryImpl;
import com.telvarix.android.core.infrastructure.repository.transaction.TransactionProcessRepositoryImpl;
import com.telvarix.android.core.infrastructure.repository.transaction.TransactionRepositoryImpl;
import com.telvarix.android.core.infrastructure.repository.user.UserRepositoryImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * Provides persistence dependencies scoped to the user session.
 */
@Module(includes = DatabaseModule.class)
public class CoreUserPersistenceModule {

    /**
     * All ten DAOs and the AppDatabase are passed to ShopRepositoryImpl in parameter order. Each
     * DAO has its own type, so a swap among them fails to compile. userIdentifier is the only
     * String, and it goes second, right after the context.
     */
    @UserSessionScope
    @Provides
    ShopRepository provideShopRepository(
            @ForApplication Context context,
            @Named("userIdentifier") String userIdentifier,
            ShopApi shopApi,
            ShopDao shopDao,
            FavoriteDao favoriteDao,
            NoticeDao noticeDao,
            CouponDao couponDao,
            TokenDao tokenDao,
            ReceiptDao receiptDao,
            TransferDao transferDao,
            HistoryDao historyDao,
            ContactDao contactDao,
            SessionDao sessionDao,
            AppDatabase database
    ) {
        return new ShopRepositoryImpl(
                context,
                userIdentifier,
                shopApi,
                shopDao,
                favoriteDao,
                noticeDao,
                couponDao,
                tokenDao,
                receiptDao,
                transferDao,
                historyDao,
                contactDao,
                sessionDao,
                database
        );
    }

    /**
     * The repository combines the news API with the injected NewsReadStateManager. No identifier
     * is passed to it directly.
     */
    @UserSessionScope
    @Provides
    NewsRepository provideNewsRepository(final NewsApi newsApi,
                                         final NewsReadStateManager newsReadStateManager) {
        return new NewsRepositoryImpl(newsApi, newsReadStateManager);
    }

    @ForCoreUser
    @Provides
    RealmProvider provideUserRealmFactory(
            final RealmNameManager realmNameManager,
            final @Named("userIdentifier") String userIdentifier,
            final CoreUserRealmSchemaModule coreUserRealmSchemaModule,
            final CoreUserRealmMigration coreUserRealmMigration
    ) {
        final String realmName = realmNameManager.userRealmName(userIdentifier);
        // Schema version 8 is passed together with coreUserRealmMigration through the
        // four-argument RealmProvider constructor. The shared login Realm passes no migration.
        final int schemaVersion = 8;

        return new RealmProvider(realmName, schemaVersion, coreUserRealmSchemaModule, coreUserRealmMigration);
    }

    /**
     * userIdentifier and shopIdentifier are both Strings passed positionally to
     * UserRepositoryImpl, in third and fifth place. Swapping them would still compile, so their
     * order has to match the constructor.
     */
    @UserSessionScope
    @Provides
    UserRepository provideUserRepository(
            final @ForApplication Context context,
            final UserApi userApi,
            final @Named("userIdentifier") String userIdentifier,
            final @Named("authenticationType") AuthenticationToken.AuthenticationType authenticationType,
            final @Named("shopIdentifier") String shopIdentifier,
            final UserDao userDao
    ) {
        return new UserRepositoryImpl(
                context,
                userApi,
                userIdentifier,
                authenticationType,
                shopIdentifier,
                userDao
        );
    }

    @UserSessionScope
    @Provides
    TransactionRepository provideTransactionRepository(
            final @Named("shopIdentifier") String shopIdentifier,
            final TransactionApi transactionApi,
            final TransactionDao transactionDao,
            final MessageDao messageDao,
            final LogDao logDao,
            final UserDao userDao,
            final SummaryFetcher summaryFetcher,
            final TransactionSearchDao transactionSearchDao
    ) {
        // TransactionRepositoryImpl takes the API first and shopIdentifier second, and takes
        // summaryFetcher and transactionSearchDao ahead of logDao and userDao. This order differs
        // from this method's own parameter list.
        return new TransactionRepositoryImpl(transactionApi, shopIdentifier, transactionDao, messageDao,
                summaryFetcher, transactionSearchDao, logDao, userDao);
    }

    @UserSessionScope
    @Provides
    TransactionProcessRepository provideTransactionProcessRepository(
            final @Named("shopIdentifier") String shopIdentifier,
            final TransactionActionApi transactionActionApi,
            final TransactionDao transactionDao,
            final MessageDao messageDao,
            final UserDao userDao
    ) {
        // Here shopIdentifier goes first, unlike in TransactionRepositoryImpl.
        return new TransactionProcessRepositoryImpl(shopIdentifier, transactionActionApi, transactionDao, messageDao, userDao);
    }

    @UserSessionScope
    @Provides
    EmoneyPaymentsRepository provideEmoneyPaymentsRepository(
            final @Named("shopIdentifier") String shopIdentifier,
            final EmoneyPaymentApi emoneyPaymentsApi,
            final EmoneyPaymentsDao emoneyPaymentsDao,
            final UserDao userDao
    ) {
        // UserDao is injected here and also into the user, transaction and transaction-process
        // repositories, four in all in this module.
        return new EmoneyPaymentsRepositoryImpl(shopIdentifier, emoneyPaymentsApi, emoneyPaymentsDao, userDao);
    }

    @UserSessionScope
    @Provides
    ShopLogoPreferences provideShopPreferences(
            final @Named("shopIdentifier") String shopIdentifier,
            final SharedPreferencesWrapperFactory wrapperFactory
    ) {
        // The logo preferences wrapper is created from shopIdentifier, while the news-read
        // preferences below are created from userIdentifier.
        return new ShopLogoPreferences(wrapperFactory.createShopWrapper(shopIdentifier));
    }

    @UserSessionScope
    @Provides
    NewsReadPreferences provideUserPreferences(
            final @Named("userIdentifier") String userIdentifier,
            final SharedPreferencesWrapperFactory wrapperFactory
    ) {
        // The wrapper comes from createUserWrapper with userIdentifier. The method name says user
        // preferences, but the bound type, which injection sites request, is NewsReadPreferences.
        return new NewsReadPreferences(wrapperFactory.createUserWrapper(userIdentifier));
    }
}
