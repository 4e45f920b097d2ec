package com.telvarix.android.core.printer.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.utils.ReceiptMLCreator
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A service responsible for printing a single transaction receipt.
 */
@UserSessionScope
class PrintTransactionReceiptService @Inject constructor(
    private val shopRepository: ShopRepository,
    private val receiptMLCreator: ReceiptMLCreator,
    coroutineDispatchersProvider: DispatcherProvider
) : PrintReceiptService(coroutineDispatchersProvider, exceptionHandler) {

    /**
     * Creates a receipt with given transactions' data and sends it to the printer.
     * Nothing is printed when the transaction has no charge date.
     */
    fun print(transaction: Transaction) = coroutineScope.launch {
        val receipt = shopRepository.getReceipt() ?: return@launch
        // Without a charge date the coroutine ends quietly. The receipt has already been fetched
        // by then.
        val date = transaction.chargedRevision?.date ?: return@launch
        // Any refunded revision marks the whole receipt as refunded.
        val isRefunded = transaction.refundedRevision != null

        val receiptRml = receiptMLCreator.createCardReceipt(receipt, transaction, date, isRefunded)

        sendReceiptRml(receiptRml)
    }

}
