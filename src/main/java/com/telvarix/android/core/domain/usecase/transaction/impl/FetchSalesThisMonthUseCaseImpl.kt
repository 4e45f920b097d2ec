package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.FetchSalesThisMonthUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject

/**
 * Fetch Sales This Month UseCase usecase implementation.
 *
 * @property transactionRepository The Transaction Repository
 * @property coroutineDispatchersProvider the coroutine dispatchers provider
 */
class FetchSalesThisMonthUseCaseImpl @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val handler: UseCaseHandler,
    private val coroutineDispatchersProvider: DispatcherProvider
) : FetchSalesThisMonthUseCase
