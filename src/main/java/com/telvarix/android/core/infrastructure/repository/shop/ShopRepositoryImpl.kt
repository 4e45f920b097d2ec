/*
 * Keeps a local copy of the user's shop data and exposes it to the app: network calls fetch or
 * update the shop, the results are written across several DAO tables keyed by the shop identifier,
 * and the load methods turn those tables back into domain models as flows. Data moves one way,
 * from the API through the private save helpers into the database and then out through the flows.
 * A full refresh writes inside one database transaction. A settings update writes only the
 * settings, deposits and receipt rows.
 */
package com.telvarix.android.core.infrastructure.repository.shop

import android.content.Context
import androidx.room.withTransaction
import com.telvarix.android.core.api.`object`.ReceiptDelta
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.database.AppDatabase
import com.telvarix.android.core.database.DataObject
import com.telvarix.android.core.database.content.TelvarixContentProvider
import com.telvarix.android.core.database.dao.ContactDao
import com.telvarix.android.core.database.dao.CouponDao
import com.telvarix.android.core.database.dao.FavoriteDao
import com.telvarix.android.core.database.dao.HistoryDao
import com.telvarix.android.core.database.dao.NoticeDao
import com.telvarix.android.core.database.dao.ReceiptDao
import com.telvarix.android.core.database.dao.SessionDao
import com.telvarix.android.core.database.dao.ShopDao
import com.telvarix.android.core.database.dao.TokenDao
import com.telvarix.android.core.database.dao.TransferDao
import com.telvarix.android.core.database.entity.CorporateDisplayableEntity
import com.telvarix.android.core.database.entity.EmoneyAcceptedBrandsEntity
import com.telvarix.android.core.domain.model.shop.AccountHolder
import com.telvarix.android.core.domain.model.shop.BankAccount
import com.telvarix.android.core.domain.model.shop.Company
import com.telvarix.android.core.domain.model.shop.CorporateDisplayable
import com.telvarix.android.core.domain.model.shop.Deposits
import com.telvarix.android.core.domain.model.shop.EmoneyAcceptedBrands
import com.telvarix.android.core.domain.model.shop.Receipt
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.infrastructure.api.client.ShopApi
import com.telvarix.android.core.infrastructure.api.dto.request.shop.UpdateShopSettingsRequest
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopSettingsResponse
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.await

/**
 * Scoped to the user session, so one instance serves one user identifier. Several DAOs are
 * injected under names that differ from their types. The property names say which table each one
 * serves, and the save and load methods use them that way.
 */
@UserSessionScope
class ShopRepositoryImpl @Inject constructor(
    @ForApplication private val context: Context,
    @Named("userIdentifier") private val userIdentifier: String,
    private val shopApiClient: ShopApi,
    private val shopDao: ShopDao,
    private val companyDao: FavoriteDao,
    private val accountHolderDao: NoticeDao,
    private val bankAccountDao: CouponDao,
    private val shopSettingsDao: TokenDao,
    private val receiptDao: ReceiptDao,
    private val depositSettingsDao: TransferDao,
    private val corporateDisplayableDao: HistoryDao,
    private val emoneyAcceptedBrandDao: ContactDao,
    private val supportInformationDao: SessionDao,
    private val appDatabase: AppDatabase
) : ShopRepository {

    override fun loadShop(shopIdentifier: String): Flow<Shop> {
        // Emits only after every input has emitted once and then re-emits when any of them
        // changes. Because the shop row is filtered for null and the company, account holder and
        // bank account flows skip null rows, nothing is emitted until all of those rows exist. The
        // emoney brands flow emits a list, which may be empty, so it does not hold emission back.
        return combine(
            shopDao.load(shopIdentifier).filterNotNull(),
            loadAccountHolder(),
            loadBankAccount(),
            loadCompany(),
            loadEmoneyAcceptedBrands()
        ) { shopEntity, accountHolder, bankAccount, company, emoneyAcceptedBrands ->
            shopEntity.toModel(accountHolder, bankAccount, company, emoneyAcceptedBrands)
        }
    }

    /**
     * The API call is awaited first, so an error from it propagates before anything is written.
     * The response is returned so callers can use the fresh data without re-reading the flows.
     */
    override suspend fun refresh(): ShopResponse {
        val response = shopApiClient.getShop().await()
        saveShopWithTransaction(response)
        return response
    }
    
    /**
     * Each argument left null gives a null part of the request. A caller can therefore send only
     * receipt changes or only the automatic deposits flag.
     */
    override suspend fun updateSettings(receiptDelta: ReceiptDelta?, automaticDepositsEnabled: Boolean?) {
        val request = UpdateShopSettingsRequest(
            UpdateShopSettingsRequest.SettingsRequest(
                receiptDelta?.let {
                    UpdateShopSettingsRequest.ReceiptRequest(
                        it.address,
                        it.phoneNumber,
                        it.email,
                        it.url,
                        it.comment,
                    )
                },
                automaticDepositsEnabled?.run { UpdateShopSettingsRequest.DepositsRequest(this) }
            )
        )
        // The settings response is saved without the full shop, so rows that the save helper does
        // not write keep their current values.
        val response = shopApiClient.updateShopSettings(request).await()
        saveSettings(response)
    }

    /**
     * Reads through the content-provider object layer for this user instead of Room. It returns
     * the database object type rather than the domain Shop, and it returns directly instead of as
     * a flow.
     */
    override fun synchronousLoad(identifier: String): com.telvarix.android.core.database.`object`.Shop {
        return DataObject.getObject(
            context,
            TelvarixContentProvider.Service.SHOP,
            userIdentifier,
            identifier,
            com.telvarix.android.core.database.`object`.Shop::class.java
        )
    }

    override fun loadCompany(): Flow<Company> {
        // A missing row is skipped rather than emitted as null, so subscribers wait until a
        // company row exists.
        return companyDao.load().mapNotNull { it?.toModel() }
    }

    override fun loadAccountHolder(): Flow<AccountHolder> {
        return accountHolderDao.load().mapNotNull { it?.toModel() }
    }

    override fun loadBankAccount(): Flow<BankAccount> {
        return bankAccountDao.load().mapNotNull { it?.toModel() }
    }

    override fun loadCorporateDisplayable(): Flow<List<CorporateDisplayable>> {
        return corporateDisplayableDao.load().map { it.map(CorporateDisplayableEntity::toModel) }
    }

    /**
     * Unlike the company, account holder and bank account loaders, this flow passes a missing row
     * through as null.
     */
    override fun loadDepositSettings(): Flow<Deposits?> {
        return depositSettingsDao.load().map { it?.toModel() }
    }

    /**
     * Single read with no observation. The result is null when no receipt row is stored.
     */
    override suspend fun getReceipt(): Receipt? {
        return receiptDao.getReceipt()?.toModel()
    }

    override fun loadEmoneyAcceptedBrands(): Flow<List<EmoneyAcceptedBrands>> {
        return emoneyAcceptedBrandDao.load().map { it.map(EmoneyAcceptedBrandsEntity::toModel) }
    }

    override fun loadSupportInformation(): Flow<SupportInformation?> {
        return supportInformationDao.load().map { it?.toModel() }
    }

    /**
     * The shop row is written first. Each child part is then converted with the same shop
     * identifier and written only when the response contains it, so a part that is absent causes
     * no write for its table.
     */
    private suspend fun saveShop(shopResponse: ShopResponse) {
        shopDao.upsertShop(shopResponse.toEntity())

        val shopIdentifier = shopResponse.identifier.orEmpty()
        shopResponse.company?.toEntity(shopIdentifier)?.also { companyDao.insertFavorite(it) }
        shopResponse.accountHolder?.toEntity(shopIdentifier)?.also { accountHolderDao.insertNotice(it) }
        shopResponse.bankAccount?.toEntity(shopIdentifier)?.also { bankAccountDao.insertCoupon(it) }
        shopResponse.settings?.toEntity(shopIdentifier)?.also { shopSettingsDao.insertToken(it) }
        shopResponse.settings?.receipt?.toEntity(shopIdentifier)?.also { receiptDao.insertReceipt(it) }
        shopResponse.settings?.deposits?.toEntity(shopIdentifier)?.also { depositSettingsDao.insertTransfer(it) }
        // Saved only when settings, corporate and displayable are all present.
        shopResponse.settings?.corporate?.displayable?.toEntity(shopIdentifier)
            ?.also { corporateDisplayableDao.insertHistory(it) }
        shopResponse.emoney?.toEntityList(shopIdentifier)?.also { emoneyAcceptedBrandDao.insertContacts(it) }
        shopResponse.supportInformation?.toEntity(shopIdentifier)?.also { supportInformationDao.insertSession(it) }
    }

    /**
     * Writes the settings, deposits and receipt rows from a settings-only response, each only when
     * present.
     */
    private suspend fun saveSettings(response: ShopSettingsResponse) {
        val shopIdentifier = response.identifier.orEmpty()
        response.settings?.toEntity(shopIdentifier)?.also { shopSettingsDao.insertToken(it) }
        response.settings?.deposits?.toEntity(shopIdentifier)?.also { depositSettingsDao.insertTransfer(it) }
        response.settings?.receipt?.toEntity(shopIdentifier)?.also { receiptDao.insertReceipt(it) }
    }

    /**
     * Runs every write of the full save in one Room transaction. If any insert throws, the earlier
     * writes are rolled back and the flows never observe a partly saved shop.
     */
    private suspend fun saveShopWithTransaction(shopResponse: ShopResponse) {
        appDatabase.withTransaction { saveShop(shopResponse) }
    }
}
