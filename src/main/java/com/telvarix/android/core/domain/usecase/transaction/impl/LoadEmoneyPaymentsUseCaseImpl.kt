/*
 * A constructor-injected implementation of TransactionRefundUseCase that takes an
 * EmoneyPaymentsRepository, a DispatcherProvider and a FlowUseCaseHandler; the class has no body,
 * so every member it has comes from the interface.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.transaction.TransactionRefundUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider

import javax.inject.Inject

class LoadEmoneyPaymentsUseCaseImpl @Inject constructor(
    private val emoneyPaymentsRepository: EmoneyPaymentsRepository,
    private val coroutineDispatchersProvider: DispatcherProvider,
    private val flowUseCaseHandler: FlowUseCaseHandler
) : TransactionRefundUseCase
