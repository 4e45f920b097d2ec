/*
 * Supplies ShopRepositoryImpl to Dagger from fourteen providers: an application Context, a user
 * identifier String, a ShopApi, ten DAOs and the AppDatabase. The constructor only stores the
 * providers. get reads every provider once and passes the values to newInstance, which forwards
 * them by position to the repository constructor. The fields, the constructor, get, create and
 * newInstance all share one argument order. Adding, removing or reordering a dependency therefore
 * means changing all of them together and keeping them matched to the repository constructor.
 */
package com.telvarix.android.core.infrastructure.repository.shop;

import android.content.Context;

import com.telvarix.android.core.database.AppDatabase;
import com.telvarix.android.core.database.dao.ContactDao;
import com.telvarix.android.core.database.dao.CouponDao;
import com.telvarix.android.core.database.dao.FavoriteDao;
import com.telvarix.android.core.database.dao.HistoryDao;
import com.telvarix.android.core.database.dao.NoticeDao;
import com.telvarix.android.core.database.dao.ReceiptDao;
import com.telvarix.android.core.database.dao.SessionDao;
import com.telvarix.android.core.database.dao.ShopDao;
import com.telvarix.android.core.database.dao.TokenDao;
import com.telvarix.android.core.database.dao.TransferDao;
import com.telvarix.android.core.infrastructure.api.client.ShopApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopRepositoryImpl_Factory implements Factory<ShopRepositoryImpl> {
  /**
   * Providers are held here rather than resolved, so no dependency is obtained until get is
   * called.
   */
  private final Provider<Context> contextProvider;

  /**
   * This is the only String dependency, and it travels as the second argument everywhere in this
   * class.
   */
  private final Provider<String> userIdentifierProvider;

  private final Provider<ShopApi> shopApiClientProvider;

  private final Provider<ShopDao> shopDaoProvider;

  /**
   * Each of these DAO providers is tied to its slot by position and type, not by its name. When
   * editing, keep the name, type and slot together, since get and newInstance pass them purely by
   * position.
   */
  private final Provider<FavoriteDao> companyDaoProvider;

  private final Provider<NoticeDao> accountHolderDaoProvider;

  private final Provider<CouponDao> bankAccountDaoProvider;

  private final Provider<TokenDao> shopSettingsDaoProvider;

  private final Provider<ReceiptDao> receiptDaoProvider;

  private final Provider<TransferDao> depositSettingsDaoProvider;

  private final Provider<HistoryDao> corporateDisplayableDaoProvider;

  private final Provider<ContactDao> emoneyAcceptedBrandDaoProvider;

  private final Provider<SessionDao> supportInformationDaoProvider;

  /**
   * The database is injected alongside its DAOs and is the last argument in every signature here.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public ShopRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<String> userIdentifierProvider, Provider<ShopApi> shopApiClientProvider,
      Provider<ShopDao> shopDaoProvider, Provider<FavoriteDao> companyDaoProvider,
      Provider<NoticeDao> accountHolderDaoProvider, Provider<CouponDao> bankAccountDaoProvider,
      Provider<TokenDao> shopSettingsDaoProvider, Provider<ReceiptDao> receiptDaoProvider,
      Provider<TransferDao> depositSettingsDaoProvider,
      Provider<HistoryDao> corporateDisplayableDaoProvider,
      Provider<ContactDao> emoneyAcceptedBrandDaoProvider,
      Provider<SessionDao> supportInformationDaoProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    // The constructor only assigns fields and calls no provider, so building this factory resolves
    // nothing.
    this.contextProvider = contextProvider;
    this.userIdentifierProvider = userIdentifierProvider;
    this.shopApiClientProvider = shopApiClientProvider;
    this.shopDaoProvider = shopDaoProvider;
    this.companyDaoProvider = companyDaoProvider;
    this.accountHolderDaoProvider = accountHolderDaoProvider;
    this.bankAccountDaoProvider = bankAccountDaoProvider;
    this.shopSettingsDaoProvider = shopSettingsDaoProvider;
    this.receiptDaoProvider = receiptDaoProvider;
    this.depositSettingsDaoProvider = depositSettingsDaoProvider;
    this.corporateDisplayableDaoProvider = corporateDisplayableDaoProvider;
    this.emoneyAcceptedBrandDaoProvider = emoneyAcceptedBrandDaoProvider;
    this.supportInformationDaoProvider = supportInformationDaoProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ShopRepositoryImpl get() {
    // Each call resolves all fourteen providers left to right in declaration order and returns a
    // new repository. If any provider throws, the exception propagates and no repository is built.
    return newInstance(contextProvider.get(), userIdentifierProvider.get(), shopApiClientProvider.get(), shopDaoProvider.get(), companyDaoProvider.get(), accountHolderDaoProvider.get(), bankAccountDaoProvider.get(), shopSettingsDaoProvider.get(), receiptDaoProvider.get(), depositSettingsDaoProvider.get(), corporateDisplayableDaoProvider.get(), emoneyAcceptedBrandDaoProvider.get(), supportInformationDaoProvider.get(), appDatabaseProvider.get());
  }

  /**
   * This static wrapper is equivalent to the constructor and takes the same parameter order.
   */
  public static ShopRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<String> userIdentifierProvider, Provider<ShopApi> shopApiClientProvider,
      Provider<ShopDao> shopDaoProvider, Provider<FavoriteDao> companyDaoProvider,
      Provider<NoticeDao> accountHolderDaoProvider, Provider<CouponDao> bankAccountDaoProvider,
      Provider<TokenDao> shopSettingsDaoProvider, Provider<ReceiptDao> receiptDaoProvider,
      Provider<TransferDao> depositSettingsDaoProvider,
      Provider<HistoryDao> corporateDisplayableDaoProvider,
      Provider<ContactDao> emoneyAcceptedBrandDaoProvider,
      Provider<SessionDao> supportInformationDaoProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new ShopRepositoryImpl_Factory(contextProvider, userIdentifierProvider, shopApiClientProvider, shopDaoProvider, companyDaoProvider, accountHolderDaoProvider, bankAccountDaoProvider, shopSettingsDaoProvider, receiptDaoProvider, depositSettingsDaoProvider, corporateDisplayableDaoProvider, emoneyAcceptedBrandDaoProvider, supportInformationDaoProvider, appDatabaseProvider);
  }

  /**
   * Builds the repository from values that are already resolved, with no providers involved. Any
   * null argument is passed straight through to the ShopRepositoryImpl constructor.
   */
  public static ShopRepositoryImpl newInstance(Context context, String userIdentifier,
      ShopApi shopApiClient, ShopDao shopDao, FavoriteDao companyDao, NoticeDao accountHolderDao,
      CouponDao bankAccountDao, TokenDao shopSettingsDao, ReceiptDao receiptDao,
      TransferDao depositSettingsDao, HistoryDao corporateDisplayableDao,
      ContactDao emoneyAcceptedBrandDao, SessionDao supportInformationDao,
      AppDatabase appDatabase) {
    return new ShopRepositoryImpl(context, userIdentifier, shopApiClient, shopDao, companyDao, accountHolderDao, bankAccountDao, shopSettingsDao, receiptDao, depositSettingsDao, corporateDisplayableDao, emoneyAcceptedBrandDao, supportInformationDao, appDatabase);
  }
}
