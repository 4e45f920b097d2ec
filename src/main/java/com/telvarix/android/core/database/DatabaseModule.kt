/*
 * Wires the per-user database into the user-session component. provideAppDatabase fetches the
 * AppDatabase for the injected user identifier, and every other provider takes that database and
 * returns one of its DAOs. Each is scoped to the user session, so one session component hands out
 * a single instance of each. Ending a session drops these scoped objects, but AppDatabase's own
 * cache still holds the database, and nothing here closes it.
 */
package com.telvarix.android.core.database

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.database.dao.EmoneyPaymentsDao
import com.telvarix.android.core.database.dao.ShopDao
import com.telvarix.android.core.database.dao.TransactionDao
import com.telvarix.android.core.database.dao.UserDao
import com.telvarix.android.core.database.dao.MessageDao
import com.telvarix.android.core.database.dao.BadgeDao
import com.telvarix.android.core.database.dao.CouponDao
import com.telvarix.android.core.database.dao.FavoriteDao
import com.telvarix.android.core.database.dao.HistoryDao
import com.telvarix.android.core.database.dao.PaymentDao
import com.telvarix.android.core.database.dao.TransferDao
import com.telvarix.android.core.database.dao.ContactDao
import com.telvarix.android.core.database.dao.LogDao
import com.telvarix.android.core.database.dao.ReceiptDao
import com.telvarix.android.core.database.dao.TokenDao
import com.telvarix.android.core.database.dao.SessionDao
import com.telvarix.android.core.database.dao.report.SummaryFetcher
import com.telvarix.android.core.database.dao.report.TransactionSearchDao
import com.telvarix.android.core.database.dao.NoticeDao
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * Module that provides the user session database and its DAOs.
 */
@Module
class DatabaseModule {
    /**
     * Provider names follow the AppDatabase accessors, not the DAO types: this one returns the
     * NoticeDao from accountHolderDao.
     */
    @UserSessionScope
    @Provides
    fun provideAccountHolderDao(appDatabase: AppDatabase): NoticeDao {
        return appDatabase.accountHolderDao()
    }

    /**
     * The named identifier is non-null, so the local-user fallback in getDatabase never applies;
     * the same identifier in a later session gets the cached database back.
     */
    @UserSessionScope
    @Provides
    fun provideAppDatabase(@ForApplication context: Context, @Named("userIdentifier") identifier: String): AppDatabase {
        // Within one session component this runs at most once, and every DAO provider below
        // receives that same instance.
        return AppDatabase.getDatabase(context, identifier)
    }

    /**
     * Dagger binds each provider by its return type, so each DAO type may appear in only one
     * provider here; a second provider returning, say, BadgeDao would make the graph fail to
     * build.
     */
    @UserSessionScope
    @Provides
    fun provideBalanceStatementDao(appDatabase: AppDatabase): BadgeDao {
        return appDatabase.balanceStatementDao()
    }

    @UserSessionScope
    @Provides
    fun provideBankAccountDao(appDatabase: AppDatabase): CouponDao {
        return appDatabase.bankAccountDao()
    }

    @UserSessionScope
    @Provides
    fun provideCompanyDao(appDatabase: AppDatabase): FavoriteDao {
        return appDatabase.companyDao()
    }

    @UserSessionScope
    @Provides
    fun provideCorporateDisplayableDao(appDatabase: AppDatabase): HistoryDao {
        return appDatabase.corporateDisplayableDao()
    }

    @UserSessionScope
    @Provides
    fun provideDepositDao(appDatabase: AppDatabase): PaymentDao {
        return appDatabase.depositDao()
    }

    @UserSessionScope
    @Provides
    fun provideDepositSettingsDao(appDatabase: AppDatabase): TransferDao {
        return appDatabase.depositSettingsDao()
    }

    @UserSessionScope
    @Provides
    fun provideEmoneyAcceptedBrandsDao(appDatabase: AppDatabase): ContactDao {
        return appDatabase.emoneyAcceptedBrandsDao()
    }

    @UserSessionScope
    @Provides
    fun provideEmoneyPaymentsDao(appDatabase: AppDatabase): EmoneyPaymentsDao {
        return appDatabase.emoneyPaymentsDao()
    }

    @UserSessionScope
    @Provides
    fun provideLinkDao(appDatabase: AppDatabase): LogDao {
        return appDatabase.linkDao()
    }

    @UserSessionScope
    @Provides
    fun provideShopDao(appDatabase: AppDatabase): ShopDao {
        return appDatabase.shopDao()
    }

    @UserSessionScope
    @Provides
    fun provideSupportInformationDao(appDatabase: AppDatabase): SessionDao {
        return appDatabase.supportInformationDao()
    }

    @UserSessionScope
    @Provides
    fun provideReceiptDao(appDatabase: AppDatabase): ReceiptDao {
        return appDatabase.receiptDao()
    }

    @UserSessionScope
    @Provides
    fun provideSettingsDao(appDatabase: AppDatabase): TokenDao {
        return appDatabase.settingsDao()
    }

    @UserSessionScope
    @Provides
    fun provideTransactionDao(appDatabase: AppDatabase): TransactionDao {
        return appDatabase.transactionDao()
    }

    @UserSessionScope
    @Provides
    fun provideTransactionRevisionDao(appDatabase: AppDatabase): MessageDao {
        return appDatabase.transactionRevisionDao()
    }

    @UserSessionScope
    @Provides
    fun provideTransactionExpandedRevisionViewDao(appDatabase: AppDatabase): TransactionSearchDao {
        return appDatabase.transactionExpandedRevisionViewDao()
    }

    @UserSessionScope
    @Provides
    fun provideSalesThisMonthViewDao(appDatabase: AppDatabase): SummaryFetcher {
        return appDatabase.salesThisMonthViewDao()
    }

    @UserSessionScope
    @Provides
    fun provideUserDao(appDatabase: AppDatabase): UserDao {
        // Because every DAO comes from the database, injecting UserDao also makes
        // provideAppDatabase run first in a session if it has not already.
        return appDatabase.userDao()
    }
}
