/*
 * Runs one WeChat Pay payment at a time as a chain of asynchronous steps and reports each stage to
 * a PaymentCallback. startPayment builds a WechatPayTransactionState and a Session that owns it.
 * The session either runs a single test transaction, or creates a transaction, submits a charge
 * with the authorisation code and, when the charge comes back as processing, polls the transaction
 * in a blocking loop until it is charged, fails, times out or is stopped. Each step's observer
 * moves the shared state's status forward and starts the next step. cancel acts only while the
 * state reports isPolling, and a session lock keeps it from interleaving with the poll loop's stop
 * check.
 */
package com.telvarix.android.core.presentation.service.wechatpay

import android.os.SystemClock
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.error.ErrorFactory
import com.telvarix.android.core.domain.model.transaction.TestTransaction
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.model.transaction.WeChatPayTransactionCharge
import com.telvarix.android.core.domain.model.transaction.WechatPayTransactionState
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionByTerminalUseCase
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionLookupUseCase
import com.telvarix.android.core.domain.usecase.transaction.WechatPayTransactionUseCase
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.event.WechatPayPaymentEvent
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.rx.SchedulerProvider
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject

class WechatPayPaymentService @Inject constructor(
        wechatPayCreateTransactionUseCase: CreateTransactionByTerminalUseCase,
        wechatPayTestTransactionUseCase: WechatPayTransactionUseCase,
        wechatPayChargeUseCase: TransactionLookupUseCase,
        downloadTransactionUseCase: DownloadTransactionUseCase,
        errorFactory: ErrorFactory,
        eventService: UserEventService,
        provider: SchedulerProvider
) {

    /**
     * The poll loop uses all four timings. The timeout is counted from the start of polling,
     * requests are spaced by the interval, the wait time is the sleep between loop checks, and the
     * cancel interval is a pause held before the final onFinished.
     */
    companion object {
        private const val TIME_OUT_MILLIS = 60_000L
        private const val POLLING_INTERVAL_MILLIS = 2_000L
        private const val POLLING_WAIT_TIME_MILLIS = 100L
        private const val CANCEL_INTERVAL_MILLIS = 1_200L
    }

    private val createTransactionUseCase = wechatPayCreateTransactionUseCase
    private val testTransactionUseCase = wechatPayTestTransactionUseCase

    private val chargeUseCase = wechatPayChargeUseCase

    private val downloadUseCase = downloadTransactionUseCase
    private val errorFactory = errorFactory

    private val userEventService: UserEventService = eventService

    private val schedulerProvider = provider

    /**
     * Only the latest session is kept. It is replaced on each accepted startPayment and never
     * cleared, so cancel always targets the most recent payment.
     */
    private var currentSession: Session? = null

    /**
     * A new payment is silently ignored while a previous session exists whose state does not
     * report isFinished. No callback fires in that case.
     */
    fun startPayment(amount: Int, memo: String?, authorisationCode: String, location: Location, isTestAuthorisation: Boolean, callback: PaymentCallback) {
        currentSession?.let {
            if (!it.isAvailable()) {
                return
            }
        }
        // isUseLocation is read from the new state through the with receiver. It chooses between
        // the one-shot test path and the create, charge and poll path.
        with(WechatPayTransactionState(amount, memo, location, isTestAuthorisation)) {
            Session(this, authorisationCode, callback).also {
                currentSession = it
                if (isUseLocation) {
                    it.runTestTransaction()
                } else {
                    it.runCreateTransaction()
                }
            }
        }
    }

    /**
     * Does nothing when no payment has been started.
     */
    fun cancel() {
        currentSession?.cancel()
    }

    /**
     * The status is taken from the charge's enum name. revisions is replaced by a single
     * revision, or by an empty list when the charge has none.
     */
    private fun buildChargedTransaction(transaction: Transaction, charge: WeChatPayTransactionCharge): Transaction {
        // copy keeps every other field of the created transaction, so identifiers and amounts come
        // from the create step.
        return transaction.copy(
                status = charge.status.name,
                revisions = listOfNotNull(charge.chargeRevision)
        )
    }

    /**
     * Holds the state and callback for one payment. All of its steps run on background threads,
     * because nothing here switches results back to another scheduler.
     */
    private inner class Session(private val state: WechatPayTransactionState,
                                private val authorisationCode: String,
                                private val callback: PaymentCallback
    ) {

        /**
         * Guards the stop check in pollUntilDone against a concurrent cancel, so a cancel either
         * lands before a loop check or waits for it to finish.
         */
        private val lock = Object()

        fun cancel() {
            // If the poll loop is inside its cancel pause (1.2 s) while holding this lock, a
            // cancel call blocks until that pause ends.
            synchronized(lock) {
                if (state.isPolling) {
                    callback.onCancelled()
                    state.stop()
                }
            }
        }

        /**
         * The name is read the other way round by startPayment: a session counts as available, and
         * so lets a new payment start, once its state is finished.
         */
        fun isAvailable(): Boolean {
            return state.isFinished
        }

        fun runTestTransaction() {
            // No result comes back to a caller. Progress is reported only through the callback,
            // and the Disposable from subscribe is not kept.
            testTransactionUseCase
                    .executeWechatPay(state)
                    .subscribeOn(schedulerProvider.io())
                    .doOnSubscribe {
                        // doOnSubscribe sits below subscribeOn, so this status change and
                        // onStarted run on the thread that called startPayment, before any work
                        // starts on io.
                        state.status = WechatPayTransactionState.Status.CREATING_TRANSACTION
                        callback.onStarted()
                    }
                    .doOnSuccess {
                        // doOnSuccess runs for any emitted Result, Failure included. It steps the
                        // status through created, charging and charged with a 3 s sleep on the io
                        // thread before the observer sees the result.
                        state.status = WechatPayTransactionState.Status.TRANSACTION_CREATED
                        state.status = WechatPayTransactionState.Status.CHARGING_TRANSACTION
                        SystemClock.sleep(3_000)
                        state.status = WechatPayTransactionState.Status.TRANSACTION_CHARGED
                    }
                    .subscribe(object : DisposableSingleObserver<Result<TestTransaction>>() {
                        override fun onSuccess(result: Result<TestTransaction>) {
                            Logger.info("WeChat Pay test transaction success")
                            if (result is Result.Success) {
                                // The result goes to this session's own callback.
                                callback.onTestTransactionCreated(result.data)
                            } else if (result is Result.Failure) {
                                // This overwrites the TRANSACTION_CHARGED status that doOnSuccess
                                // has just set.
                                reportFailure(WechatPayTransactionState.Status.TRANSACTION_CREATION_FAILED,
                                        result.error)
                            }
                        }

                        override fun onError(e: Throwable) {
                            Logger.error("WeChat Pay test transaction error: ${e.message}", e)
                            reportFailure(WechatPayTransactionState.Status.TRANSACTION_CREATION_FAILED,
                                    buildError("unknown"))
                        }
                    })
        }

        fun runCreateTransaction() {
            // Location is rebuilt from the state's coordinates. Results are delivered on the io
            // scheduler thread.
            createTransactionUseCase
                    .createTransaction(state.amount, state.memo, Location(state.latitude, state.longitude))
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(CreateObserver())
        }

        private inner class CreateObserver : SingleObserver<Result<Transaction>> {
            /**
             * Called on the caller's thread, before the request runs on io, so onStarted precedes
             * every other callback.
             */
            override fun onSubscribe(d: Disposable) {
                state.status = WechatPayTransactionState.Status.CREATING_TRANSACTION
                callback.onStarted()
            }

            override fun onSuccess(result: Result<Transaction>) {
                Logger.info("WeChat Pay create transaction success")
                when (result) {
                    is Result.Success -> {
                        val transaction = result.data
                        // The transaction is stored before charging so the state has it even if
                        // the charge then fails.
                        state.setTransaction(transaction)
                        state.status = WechatPayTransactionState.Status.TRANSACTION_CREATED
                        submitCharge(transaction)
                    }
                    is Result.Failure -> {
                        reportFailure(WechatPayTransactionState.Status.TRANSACTION_CREATION_FAILED,
                                result.error)
                    }
                }
            }

            override fun onError(e: Throwable) {
                Logger.error("WeChat Pay create transaction error: ${e.message}", e)
                reportFailure(WechatPayTransactionState.Status.TRANSACTION_CREATION_FAILED,
                        buildError("unknown"))
            }
        }

        /**
         * The stored transaction is replaced by the charged one: on the direct path it is the copy
         * from buildChargedTransaction, on the polling path it is the downloaded transaction.
         */
        private fun finishTransaction(transaction: Transaction) {
            state.status = WechatPayTransactionState.Status.TRANSACTION_CHARGED
            state.setTransaction(transaction)
            callback.onTransactionCharged(transaction)
        }

        private inner class ChargeObserver(
                private val processingTransaction: Transaction
        ) : SingleObserver<Result<WeChatPayTransactionCharge>> {
            override fun onSubscribe(d: Disposable) {
                state.status = WechatPayTransactionState.Status.CHARGING_TRANSACTION
            }

            override fun onSuccess(result: Result<WeChatPayTransactionCharge>) {
                Logger.info("WeChat Pay charge transaction success")
                when (result) {
                    is Result.Success -> {
                        val charge = result.data
                        when (charge.status) {
                            TransactionStatus.CHARGED -> {
                                finishTransaction(buildChargedTransaction(processingTransaction, charge))
                            }
                            TransactionStatus.PROCESSING -> {
                                // The charge is still processing:
                                // poll the transaction until it is charged or fails.
                                callback.onProcessing()
                                // Polling runs synchronously on this observer's thread, so the
                                // thread stays busy with the loop until a download is issued.
                                startPolling(processingTransaction.identifier)
                            }
                            TransactionStatus.FAILED -> {
                                reportFailure(
                                        WechatPayTransactionState.Status.TRANSACTION_CHARGE_FAILED,
                                        buildError(
                                                "request_client_error",
                                                title="この支払方法では受付できません",
                                                msg="WeChat Pay以外の支払方法をご案内ください。"
                                        )
                                )
                            }
                            else -> {
                                reportFailure(WechatPayTransactionState.Status.TRANSACTION_CHARGE_FAILED,
                                        buildError("unknown"))
                            }
                        }
                    }
                    else -> {
                        // Any non-Success result is treated as Failure here. The cast relies on
                        // Result having only these two outcomes.
                        val (error) = result as Result.Failure
                        reportFailure(WechatPayTransactionState.Status.TRANSACTION_CHARGE_FAILED,
                                error)
                    }
                }
            }

            override fun onError(e: Throwable) {
                Logger.error("WeChat Pay charge transaction error: ${e.message}", e)
                reportFailure(WechatPayTransactionState.Status.TRANSACTION_CHARGE_FAILED,
                        buildError("unknown"))
            }
        }

        private fun submitCharge(transaction: Transaction) {
            // Sends the created transaction's identifier together with the session's authorisation
            // code. ChargeObserver keeps the transaction so a CHARGED reply can be merged into it.
            chargeUseCase
                    .lookup(transaction.identifier, authorisationCode)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(ChargeObserver(transaction))
        }

        /**
         * Start polling if return processing status.
         */
        private fun startPolling(transactionIdentifier: String) {
            // Start time and compare time are both now. The loop therefore sleeps in 100 ms steps
            // until just over 2000 ms has passed, so the first download goes out at about 2.1 s.
            state.status = WechatPayTransactionState.Status.POLLING_TRANSACTION
            pollUntilDone(transactionIdentifier, System.currentTimeMillis(), System.currentTimeMillis())
        }

        /**
         * startTransactionTime is carried through every round so the 60 s timeout counts from the
         * first poll, not from the latest request.
         */
        private inner class PollingObserver(
                private val transactionIdentifier: String,
                private val startTransactionTime: Long
        ) : SingleObserver<Result<Transaction>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(result: Result<Transaction>) {
                // Taken when the response arrives, so the next request is spaced from this
                // response. A reply at 2500 ms leads to the next download at about 4600 ms.
                val time = System.currentTimeMillis()
                when(result) {
                    is Result.Success -> {
                        // An unparseable status is treated as FAILED, so it ends the payment
                        // rather than polling again.
                        when(TransactionStatus.parse(result.data.status) ?: TransactionStatus.FAILED) {
                            TransactionStatus.CHARGED -> {
                                finishTransaction(result.data)
                            }
                            TransactionStatus.PROCESSING -> {
                                pollUntilDone(transactionIdentifier, startTransactionTime, time)
                            }
                            TransactionStatus.FAILED -> {
                                reportFailure(
                                        WechatPayTransactionState.Status.TRANSACTION_CHARGE_FAILED,
                                        buildError(
                                                "request_client_error",
                                                title="現在ご利用いただけません",
                                                msg="WeChat Pay以外の支払方法をご案内ください。"
                                        )
                                )
                            }
                            else -> {
                                reportFailure(WechatPayTransactionState.Status.TRANSACTION_CHARGE_FAILED,
                                        buildError("unknown"))
                            }
                        }
                    }
                    else -> {
                        // A Failure result and any error in onError do not end polling. Only a
                        // final status, a stop or the timeout ends it.
                        pollUntilDone(transactionIdentifier, startTransactionTime, time)
                    }
                }
            }

            override fun onError(e: Throwable) {
                Logger.error("WeChat Pay polling error: ${e.message}", e)
                pollUntilDone(transactionIdentifier, startTransactionTime, System.currentTimeMillis())
            }
        }

        /**
         * Only records the status and notifies the callback. No later step is started, so the
         * session's work ends here.
         */
        private fun reportFailure(status: WechatPayTransactionState.Status, error: Error) {
            state.status = status
            callback.onFailure(error)
        }

        private fun buildError(type: String,
                               title: String? = null,
                               msg: String? = null): Error =
                errorFactory.createError(type, null, title, msg)

        private fun pollUntilDone(
                transactionIdentifier: String, startTransactionTime: Long, compareTime: Long) {
            // Each pass first checks for stop or timeout, then either issues one download and
            // returns, or sleeps 100 ms. The PollingObserver re-enters this loop for the next
            // round.
            while (true) {
                val currentTime = System.currentTimeMillis()
                synchronized(lock) {
                    val stopped = state.isStopped
                    // Timeout needs strictly more than 60000 ms since polling began, so it is seen
                    // on the first check after 60 s.
                    if (stopped || currentTime - startTransactionTime > TIME_OUT_MILLIS) {
                        state.status = WechatPayTransactionState.Status.TRANSACTION_CHARGE_CANCELLED
                        callback.onTimedOut(stopped)
                        // Only a real timeout posts the customer-confirmation event. A stop is
                        // reported through onTimedOut(true) alone.
                        if (!stopped) {
                            userEventService.postWechatPayPayment(WechatPayPaymentEvent.Type.CUSTOMER_CONFIRMATION_TIMED_OUT)
                        }
                        // The sleep runs while the lock is held, and isStopped is read again
                        // afterwards. A cancel issued during the pause is therefore delayed, and
                        // it may not change the value passed to onFinished.
                        SystemClock.sleep(CANCEL_INTERVAL_MILLIS)
                        state.status = WechatPayTransactionState.Status.TRANSACTION_ABORTED
                        callback.onFinished(state.isStopped)
                        return
                    }
                }
                // Uses a strict comparison against the 2000 ms interval. At 100 ms steps, the wait
                // ends at the first check past that interval.
                if (currentTime - compareTime > POLLING_INTERVAL_MILLIS) {
                    downloadUseCase.execute(transactionIdentifier)
                            .subscribe(PollingObserver(transactionIdentifier, startTransactionTime))
                    return
                }
                SystemClock.sleep(POLLING_WAIT_TIME_MILLIS)
            }
        }
    }

    /**
     * onStarted comes first. A run then ends in one of these: onTestTransactionCreated,
     * onTransactionCharged, onFailure, or onTimedOut followed by onFinished. onProcessing appears
     * only before polling. onCancelled fires from cancel, apart from the flow, and polling then
     * ends through onTimedOut(true) and onFinished.
     */
    interface PaymentCallback {
        fun onStarted()
        fun onProcessing()
        fun onTimedOut(stopped: Boolean)
        fun onFailure(error: Error)
        fun onCancelled()
        fun onTransactionCharged(transaction: Transaction)
        fun onFinished(stopped: Boolean)
        fun onTestTransactionCreated(transactionTest: TestTransaction)
    }
}
