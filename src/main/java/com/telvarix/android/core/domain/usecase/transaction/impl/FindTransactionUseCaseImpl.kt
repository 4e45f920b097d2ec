/*
 * Looks up one transaction by identifier through the repository, as a suspend call or as an Rx
 * Single. execute() runs the lookup on the IO dispatcher inside useCaseHandler.handleApiResult,
 * and executeRx() wraps that same suspend call for Rx callers.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext

/**
 * Find Transaction Use Case Implementation.
 *
 * @property transactionRepository The Transaction Repository
 * @property coroutineDispatchersProvider the coroutine dispatchers provider
 * @property useCaseHandler the useCase handler
 */
class FindTransactionUseCaseImpl @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val coroutineDispatchersProvider: DispatcherProvider,
    private val useCaseHandler: UseCaseHandler
) : FindTransactionUseCase {

    /**
     * The lookup never forces a refresh, so the repository decides whether to serve stored data.
     * The block and this use case are handed to handleApiResult, which produces the returned
     * Result.
     */
    override suspend fun execute(transactionIdentifier: String): Result<Transaction> = useCaseHandler.handleApiResult(this) {
        withContext(coroutineDispatchersProvider.io()) {
            Result.success(
                transactionRepository.findTransactionById(
                    transactionIdentifier = transactionIdentifier,
                    forceRefresh = false
                )
            )
        }
    }

    /**
     * rxSingle is cold: each subscription runs execute() again, and nothing happens until
     * subscribed.
     */
    override fun executeRx(transactionIdentifier: String): Single<Result<Transaction>> = rxSingle {
        execute(transactionIdentifier)
    }
}
