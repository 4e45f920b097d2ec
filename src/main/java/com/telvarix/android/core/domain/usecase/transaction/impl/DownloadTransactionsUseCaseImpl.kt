/*
 * Downloads transactions page by page, resuming from the newest contiguous transaction stored
 * locally, or from the start of last month when there is none or it is older than that. download()
 * reads the local transaction on the IO scheduler. It then calls downloadPage(), which asks
 * requestPage() for a page and lets NextPageMapper turn it into a DownloadSnapshot. A snapshot
 * with isEnabled false starts the next downloadPage() from its identifier, date and contiguity,
 * while isEnabled true ends the chain. Every end, success or error, passes through
 * notifyCallback() to the callback held in this instance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionsUseCase
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionsUseCase.DownloadSnapshot
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionsUseCase.DownloadTransactionsCallback
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import com.telvarix.android.core.utils.DateTimeUtils
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.rx.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import org.joda.time.DateTime

/**
 * Implementation of the DownloadTransactionsUseCase
 */
class DownloadTransactionsUseCaseImpl @Inject constructor(
    private val userSession: UserSession,
    private val userSessionManager: UserSessionManager,
    private val schedulerProvider: SchedulerProvider,
    private val transactionRepository: TransactionRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : DownloadTransactionsUseCase {

    /**
     * Read only when a notification fires, so a callback that is null at that moment, or set
     * afterwards, gets nothing.
     */
    var callback: DownloadTransactionsCallback? = null
        private set

    /**
     * Compute the first day of month since last month
     *
     * @return The first DateTime of month since last month
     */
    private fun computeLastMonthStart(): DateTime = DateTime()
        .minusMonths(1)
        .dayOfMonth()
        .withMinimumValue()
        .withTimeAtStartOfDay()

    /**
     * Returns at once; all work and the final callback happen asynchronously on the IO scheduler.
     */
    override fun download() {
        doLocalDownload()
    }

    override fun setDownloadTransactionCallback(callback: DownloadTransactionsCallback?) {
        this.callback = callback
    }

    private fun doLocalDownload() {
        // Yields an empty set when the repository has no latest contiguous transaction, otherwise
        // a set holding just that one.
        rxSingle {
            transactionRepository.getLatestContiguous()
                ?.let { setOf(it) }
                .orEmpty()
        }
            .subscribeOn(schedulerProvider.io())
            .subscribe(object : DisposableSingleObserver<Set<Transaction>>() {
                // Picks the starting point. A call on the 15th of any month gives a last-month
                // start of the 1st of the previous month at 00:00 in the default zone.
                override fun onSuccess(transactions: Set<Transaction>) {
                    // get the first day of last month
                    val lastMonthDateTime = computeLastMonthStart()

                    if (transactions.isEmpty()) {
                        // No local downloaded transaction, download from last month
                        downloadPage(null, lastMonthDateTime, false)
                        return
                    }

                    // With the set built above this is the single stored transaction.
                    val lastTransaction = transactions.last()

                    // Strictly older only: a transaction updated exactly at the last-month start
                    // still resumes contiguously from it.
                    if (lastMonthDateTime > lastTransaction.updatedAt) {
                        // If the last transaction downloaded is older than last month,
                        // do a new initialization download from last month
                        downloadPage(null, lastMonthDateTime, false)
                        return
                    }

                    // Contiguous resume: the next fetch starts at this transaction's update time
                    // and identifier.
                    downloadPage(
                        lastTransaction.identifier,
                        lastTransaction.updatedAt,
                        true
                    )
                }

                override fun onError(e: Throwable) {
                    notifyCallback(e)
                }
            })
    }

    /**
     * A null error reports success, anything else reports failure. Either value passes through
     * UseCaseSingleTransformer before reaching the callback.
     */
    private fun notifyCallback(e: Throwable?) {
        val stub = e?.let { Single.error<Unit>(it) } ?: Single.just(Unit)
        stub
            .subscribeOn(schedulerProvider.io())
            .compose(
                UseCaseSingleTransformer(
                    useCase = this,
                    httpErrorHandler = httpErrorHandler,
                    telvarixApiService = telvarixApiService
                )
            )
            .subscribe(object : DisposableSingleObserver<Result<Unit>>() {
                // Any success emission calls onSuccess without inspecting the Result it carries.
                override fun onSuccess(t: Result<Unit>) {
                    callback?.onSuccess()
                }

                override fun onError(e: Throwable) {
                    callback?.onError(e)
                }
            })
    }

    private fun requestPage(
        lastTransactionIdentifier: String?,
        requestDateTime: DateTime?,
        isContiguous: Boolean
    ): Single<DownloadSnapshot> {
        // If the active session is no longer the one this instance was built with, no fetch
        // happens. The chain ends with isEnabled true, so the callback reports success.
        if (userSessionManager.activeUserSession != userSession) {
            // invalid active user
            // call the callback
            return Single.just(
                DownloadSnapshot(
                    identifier = lastTransactionIdentifier,
                    dateTime = requestDateTime,
                    isContiguous = isContiguous,
                    isEnabled = true
                )
            )
        }

        Logger.debug("Download transaction updatedSince=$requestDateTime")

        // Ajuster toujours la date à 1 an
        val fromDate = DateTimeUtils.formatIsoDateTime(clampFromDate(requestDateTime))
        // The repository receives the clamped ISO date, while NextPageMapper keeps the unclamped
        // requestDateTime for the snapshot it returns when the chain ends.
        return rxSingle {
            transactionRepository.fetch(
                since = fromDate,
                lastTransactionIdentifier = lastTransactionIdentifier,
                isContiguous = isContiguous
            )
        }
            .flatMap(NextPageMapper(lastTransactionIdentifier, requestDateTime, isContiguous))
    }

    // region PRIVATE METHOD

    private fun downloadPage(
        lastTransactionIdentifier: String?,
        requestDateTime: DateTime?,
        isContiguous: Boolean
    ) {
        // Recursion: each snapshot with isEnabled false subscribes a new request, so pages are
        // fetched one after another until a page ends the chain.
        requestPage(lastTransactionIdentifier, requestDateTime, isContiguous)
            .subscribeOn(schedulerProvider.io())
            .subscribe(object : DisposableSingleObserver<DownloadSnapshot>() {
                override fun onSuccess(params: DownloadSnapshot) {
                    if (params.isEnabled) {
                        // Batch callback
                        notifyCallback(null)
                    } else {
                        // Next page
                        downloadPage(
                            params.identifier,
                            params.dateTime,
                            params.isContiguous
                        )
                    }
                }

                // A failing page stops the chain; pages already fetched are not rolled back here.
                override fun onError(e: Throwable) {
                    notifyCallback(e)
                }
            })
    }

    /**
     * Decides from one fetched page whether to stop or which identifier, date and contiguity the
     * next request uses.
     */
    private class NextPageMapper(
        private val lastTransactionIdentifier: String?,
        private val requestDateTime: DateTime?,
        private val isContiguous: Boolean
    ) : Function<List<Transaction>, SingleSource<out DownloadSnapshot>> {

        override fun apply(transactions: List<Transaction>): SingleSource<out DownloadSnapshot> {
            // An empty page ends the download and echoes the request parameters back with
            // isEnabled true.
            if (transactions.isEmpty()) {
                // Fin du téléchargement
                // il n'y a pas de prochaine page à télécharger
                Logger.debug("Transaction not found.")

                return Completable.complete()
                    .andThen<DownloadSnapshot>(
                        Single.just(
                            DownloadSnapshot(
                                identifier = lastTransactionIdentifier,
                                dateTime = requestDateTime,
                                isContiguous = isContiguous,
                                isEnabled = true
                            )
                        )
                    )
            }

            val lastTransaction: Transaction = transactions.last()
            var nextTransactionIdentifier: String? = lastTransaction.identifier
            var nextTransactionDate: DateTime? = lastTransaction.updatedAt
            var contiguousState = true

            // The page ended on the transaction the request started from, so nothing newer came
            // back.
            if (nextTransactionIdentifier == lastTransactionIdentifier) {
                // In contiguous mode that means everything is downloaded.
                if (isContiguous) {
                    // Fin du téléchargement
                    // la dernière transaction a déjà été téléchargé

                    Logger.debug("Transaction download complete.")
                    return Single.just(
                        DownloadSnapshot(
                            identifier = lastTransactionIdentifier,
                            dateTime = requestDateTime,
                            isContiguous = isContiguous,
                            isEnabled = true
                        )
                    )
                }


                // In non-contiguous mode the next request restarts with a null identifier and
                // date. requestPage() clamps the null date to one year ago, and contiguousState
                // stays true.
                nextTransactionIdentifier = null
                nextTransactionDate = null
            } else {
                // A page that moved forward keeps the mode it was requested with.
                contiguousState = isContiguous
            }

            Logger.debug("Transaction next download.")
            // isEnabled false tells downloadPage() to request another page starting after this
            // page's last transaction.
            return Single.just(
                DownloadSnapshot(
                    identifier = nextTransactionIdentifier,
                    dateTime = nextTransactionDate,
                    isContiguous = contiguousState,
                    isEnabled = false
                )
            )
        }

    }

    /**
     * Never returns a date earlier than one year ago at the start of the day. For example, a
     * request from 18 months ago or a null date yields 12 months ago, while one from last week is
     * returned unchanged.
     */
    private fun clampFromDate(fromDate: DateTime?): DateTime {
        val lastDateTime: DateTime = DateTime()
            .minusYears(1)
            .withTimeAtStartOfDay()
        return when {
            // Ajustement de la date à 1 an si:
            //  - fromDate n'est pas renseigné
            //  - fromDate est supérieur à 1 an
            fromDate == null -> lastDateTime
            lastDateTime > fromDate -> lastDateTime
            else -> fromDate
        }
    }

    // endregion

}
