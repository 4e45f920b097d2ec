package com.telvarix.android.core.printer.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.utils.ReceiptMLCreator
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject

/**
 * A service responsible for creating a test receipt.
 */
@UserSessionScope
class PrintTestReceiptService @Inject constructor(
    private val shopRepository: ShopRepository,
    private val receiptMLCreator: ReceiptMLCreator,
    coroutineDispatchersProvider: DispatcherProvider
) : PrintReceiptService(coroutineDispatchersProvider, exceptionHandler)
