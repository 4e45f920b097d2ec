/*
 * Assembles a ShopRepository for injection from fourteen providers: a Context, an identifier
 * string, a ShopApi, ten DAOs and the AppDatabase. The constructor and create only store these
 * providers. get() resolves every one of them and forwards the results unchanged to
 * CoreUserPersistenceModule.provideShopRepository through the static helper, which rejects a null
 * result. The argument order in the constructor, create, get() and provideShopRepository must stay
 * aligned. Each DAO has its own type, so a misplaced DAO fails to compile. The lone String
 * identifier is the one slot the compiler cannot check against a wrong String binding.
 */
package com.telvarix.android.core.infrastructure.persistence;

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
import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.infrastructure.api.client.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideShopRepositoryFactory implements Factory<ShopRepository> {
  private final CoreUserPersistenceModule module;

  /**
   * Context is the first value handed to the module, ahead of the identifier.
   */
  private final Provider<Context> contextProvider;

  private final Provider<String> identifierProvider;

  private final Provider<ShopApi> shopApiProvider;

  private final Provider<ShopDao> shopDaoProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  private final Provider<NoticeDao> noticeDaoProvider;

  private final Provider<CouponDao> couponDaoProvider;

  private final Provider<TokenDao> tokenDaoProvider;

  private final Provider<ReceiptDao> receiptDaoProvider;

  private final Provider<TransferDao> transferDaoProvider;

  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<ContactDao> contactDaoProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  /**
   * The module receives the AppDatabase as a separate argument next to the DAO handles. This
   * factory does not derive one from the other.
   */
  private final Provider<AppDatabase> databaseProvider;

  /**
   * No provider is called here, so building the factory creates no DAO, API or database object by
   * itself.
   */
  public CoreUserPersistenceModule_ProvideShopRepositoryFactory(
      CoreUserPersistenceModule module,
      Provider<Context> contextProvider,
      Provider<String> identifierProvider,
      Provider<ShopApi> shopApiProvider,
      Provider<ShopDao> shopDaoProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<NoticeDao> noticeDaoProvider,
      Provider<CouponDao> couponDaoProvider,
      Provider<TokenDao> tokenDaoProvider,
      Provider<ReceiptDao> receiptDaoProvider,
      Provider<TransferDao> transferDaoProvider,
      Provider<HistoryDao> historyDaoProvider,
      Provider<ContactDao> contactDaoProvider,
      Provider<SessionDao> sessionDaoProvider,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.identifierProvider = identifierProvider;
    this.shopApiProvider = shopApiProvider;
    this.shopDaoProvider = shopDaoProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.noticeDaoProvider = noticeDaoProvider;
    this.couponDaoProvider = couponDaoProvider;
    this.tokenDaoProvider = tokenDaoProvider;
    this.receiptDaoProvider = receiptDaoProvider;
    this.transferDaoProvider = transferDaoProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.contactDaoProvider = contactDaoProvider;
    this.sessionDaoProvider = sessionDaoProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ShopRepository get() {
    // All fourteen providers are called on every get(), left to right in argument order. If one
    // throws, for example tokenDaoProvider, the later providers (receiptDao through database) are
    // never asked and the module is never called. Nothing is cached between calls.
    return provideShopRepository(module, contextProvider.get(), identifierProvider.get(), shopApiProvider.get(), shopDaoProvider.get(), favoriteDaoProvider.get(), noticeDaoProvider.get(), couponDaoProvider.get(), tokenDaoProvider.get(), receiptDaoProvider.get(), transferDaoProvider.get(), historyDaoProvider.get(), contactDaoProvider.get(), sessionDaoProvider.get(), databaseProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideShopRepositoryFactory create(
      CoreUserPersistenceModule module,
      Provider<Context> contextProvider,
      Provider<String> identifierProvider,
      Provider<ShopApi> shopApiProvider,
      Provider<ShopDao> shopDaoProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<NoticeDao> noticeDaoProvider,
      Provider<CouponDao> couponDaoProvider,
      Provider<TokenDao> tokenDaoProvider,
      Provider<ReceiptDao> receiptDaoProvider,
      Provider<TransferDao> transferDaoProvider,
      Provider<HistoryDao> historyDaoProvider,
      Provider<ContactDao> contactDaoProvider,
      Provider<SessionDao> sessionDaoProvider,
      Provider<AppDatabase> databaseProvider) {
    // Gives callers a static entry point with the same fifteen parameters, in the same order, as
    // the constructor.
    return new CoreUserPersistenceModule_ProvideShopRepositoryFactory(module, contextProvider, identifierProvider, shopApiProvider, shopDaoProvider, favoriteDaoProvider, noticeDaoProvider, couponDaoProvider, tokenDaoProvider, receiptDaoProvider, transferDaoProvider, historyDaoProvider, contactDaoProvider, sessionDaoProvider, databaseProvider);
  }

  public static ShopRepository provideShopRepository(CoreUserPersistenceModule module,
      Context context, String identifier, ShopApi shopApi, ShopDao shopDao,
      FavoriteDao favoriteDao, NoticeDao noticeDao, CouponDao couponDao, TokenDao tokenDao,
      ReceiptDao receiptDao, TransferDao transferDao, HistoryDao historyDao, ContactDao contactDao,
      SessionDao sessionDao, AppDatabase database) {
    // A null ShopRepository from the module becomes a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(module.provideShopRepository(context, identifier, shopApi, shopDao, favoriteDao, noticeDao, couponDao, tokenDao, receiptDao, transferDao, historyDao, contactDao, sessionDao, database));
  }
}
