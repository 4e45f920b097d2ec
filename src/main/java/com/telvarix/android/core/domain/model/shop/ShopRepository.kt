/*
 * Declares the data source for the current shop and its related records. The load methods return
 * Flows for the caller to collect, while refresh, updateSettings and getReceipt are suspend calls.
 */
package com.telvarix.android.core.domain.model.shop

import com.telvarix.android.core.api.`object`.ReceiptDelta
import com.telvarix.android.core.database.`object`.Shop as DatabaseShop
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import kotlinx.coroutines.flow.Flow

interface ShopRepository {

    /**
     * Returns the database entity rather than the domain Shop, directly instead of through a Flow,
     * and the result may be null.
     */
    @Deprecated("Use load")
    fun synchronousLoad(identifier: String): DatabaseShop?

    fun loadShop(shopIdentifier: String): Flow<Shop>
    suspend fun refresh(): ShopResponse
    suspend fun updateSettings(receiptDelta: ReceiptDelta?, automaticDepositsEnabled: Boolean?)

    /**
     * Unlike loadShop, this loader and the ones below it emit nullable values.
     */
    fun loadAccountHolder(): Flow<AccountHolder?>

    fun loadBankAccount(): Flow<BankAccount?>

    fun loadCompany(): Flow<Company?>

    fun loadDepositSettings(): Flow<Deposits?>

    fun loadEmoneyAcceptedBrands(): Flow<List<EmoneyAcceptedBrands>?>

    fun loadCorporateDisplayable(): Flow<List<CorporateDisplayable>?>

    fun loadSupportInformation(): Flow<SupportInformation?>

    suspend fun getReceipt(): Receipt?
}
