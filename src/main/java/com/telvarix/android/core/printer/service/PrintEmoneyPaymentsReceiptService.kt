package com.telvarix.android.core.printer.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.utils.ReceiptMLCreator
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A service responsible for creating an Emoney receipt and sending it
 * to the printer.
 */
@UserSessionScope
class PrintEmoneyPaymentsReceiptService @Inject constructor(
    private val shopRepository: ShopRepository,
    private val receiptMLCreator: ReceiptMLCreator,
    coroutineDispatchersProvider: DispatcherProvider
) : PrintReceiptService(coroutineDispatchersProvider, exceptionHandler) {

    /**
     * Creates a receipt with given [EmoneyPayments] data and sends it
     * to the printer.
     */
    fun print(emoneyPayments: EmoneyPayments) = coroutineScope.launch {
        // Runs on the IO dispatcher. If this or the RML creation throws, the handler logs it and
        // nothing is sent.
        val receipt = shopRepository.getReceipt() ?: return@launch
        val receiptRml = receiptMLCreator.createEmoneyReceipt(receipt, emoneyPayments)

        // Sent only after the full RML string is built.
        sendReceiptRml(receiptRml)
    }

}
