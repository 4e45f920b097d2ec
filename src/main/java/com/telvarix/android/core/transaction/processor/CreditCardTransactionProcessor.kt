/*
 * Runs a card payment through its stages: acquirer determination, transaction creation,
 * authorisation by ARQC, TC or magstripe, charging, failing and aborting. Each stage calls one
 * service and republishes the result on the single events stream. Every call goes through
 * subscribeEventBy, which runs on the io scheduler and stores the subscription in one shared
 * CompositeDisposable. Success callbacks drive the card reader through EmvUtils and chain into
 * later stages: createTransaction routes by request kind into ARQC authorisation, a signature
 * request or failTransaction, and a TC approval without signature leads into charge. Stages that
 * need a signature stop after emitting a SignatureEvent and go no further on their own.
 */
package com.telvarix.android.core.transaction.processor

import android.graphics.Bitmap
import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.authorise.AuthoriseResult
import com.telvarix.android.core.authorise.AuthoriseState
import com.telvarix.android.core.authorise.DetermineTransactionEvent
import com.telvarix.android.core.authorise.ReaderEvent
import com.telvarix.android.core.authorise.SignatureEvent
import com.telvarix.android.core.authorise.TransactionDataEvent
import com.telvarix.android.core.authorise.TransactionEvent2
import com.telvarix.android.core.authorise.TransactionProcessEvent
import com.telvarix.android.core.presentation.service.ShopFetchService
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.data.TransactionRequest
import com.telvarix.android.core.transaction.service.AbortTransactionService
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService
import com.telvarix.android.core.transaction.service.ChargeTransactionService
import com.telvarix.android.core.transaction.service.CreateTransactionService
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService
import com.telvarix.android.core.transaction.service.FailTransactionService
import com.telvarix.android.core.utils.EmvUtils
import com.telvarix.android.core.utils.rx.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

@UserSessionScope
class CreditCardTransactionProcessor @Inject constructor(
    private val determineTransactionAcquirerService: DetermineTransactionAcquirerService,
    private val createTransactionService: CreateTransactionService,
    private val authoriseTransactionService: AuthoriseTransactionService,
    private val chargeTransactionService: ChargeTransactionService,
    private val failTransactionService: FailTransactionService,
    private val abortTransactionService: AbortTransactionService,
    private val shopFetchService: ShopFetchService,
    private val transactionsFetchService: TransactionsFetchService,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * A PublishSubject keeps no history, so an observer sees only events emitted after it
     * subscribes; start events sent before that are lost to it.
     */
    private val eventSubject: PublishSubject<TransactionEvent2> = PublishSubject.create()
    /**
     * Exposed as a plain Observable, so outside code can observe but cannot emit.
     */
    val events: Observable<TransactionEvent2> = eventSubject
    /**
     * Holds every subscription started by this processor; clearDisposables cancels all of them at
     * once.
     */
    private val disposables = CompositeDisposable()

    fun authoriseWithMagstripe(
        processingTransaction: Transaction,
        magstripeData: ByteArray
    ) {
        // The start event carries the raw magstripe bytes; the result is only published, with no
        // reader action.
        authoriseTransactionService.authoriseWithMagstripe(processingTransaction, magstripeData)
            .subscribeEventBy(
                AuthoriseState.Start.WithMagstripe(magstripeData)
            )
    }

    /**
     * Emits [event] on subscription, then every result; on failure only [errorEvent] is emitted.
     */
    private fun <T : TransactionEvent2> Single<T>.subscribeEventBy(
        event: TransactionEvent2? = null,
        errorEvent: TransactionEvent2? = null,
        onSuccess: (T) -> Unit = {}
    ) {
        // When event is null, the labelled return skips the emission. Because observeOn uses io,
        // observers receive events on an io thread. When errorEvent is null, a failure emits
        // nothing and the error goes no further.
        this.doOnSubscribe { eventSubject.onNext(event ?: return@doOnSubscribe) }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())
            .subscribeBy(
                onSuccess = {
                    eventSubject.onNext(it)
                    onSuccess(it)
                },
                onError = { errorEvent?.let(eventSubject::onNext) }
            )
            .addTo(disposables)
    }

    fun failTransaction(
        transactionIdentifier: String,
        aacData: ByteArray
    ) {
        // ReaderEvent.Ready is emitted on subscription; only a successful result shows the
        // cancelled image on the reader.
        failTransactionService.failTransaction(transactionIdentifier, aacData)
            .subscribeEventBy(
                ReaderEvent.Ready,
                onSuccess = {
                    EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_CANCELLED)
                }
            )
    }

    fun clearDisposables() {
        // clear, unlike dispose, cancels the in-flight calls but leaves the container open, so
        // later stages can still add subscriptions.
        disposables.clear()
    }

    /**
     * Reached only for ARQC requests. When a signature is required, the ARQC is not authorised
     * here; the request event carries the TLV data so authorisation can follow later.
     */
    private fun handleAuthoriseResult(event: TransactionDataEvent.Success) {
        if (event.transactionData.requireSignature) {
            eventSubject.onNext(
                SignatureEvent.RequestWithArqc(event.transactionData.tlvData, true)
            )
        } else {
            authoriseWithArqc(event.processingTransaction, event.transactionData.tlvData)
        }
    }

    fun determineTransaction(trmData: ByteArray) {
        determineTransactionAcquirerService.determineAcquirer(trmData)
            .subscribeEventBy(DetermineTransactionEvent.Idle) {
                when (it) {
                    is DetermineTransactionEvent.Success -> {
                        EmvUtils.continueTransaction(it.trmData)
                    }
                    is DetermineTransactionEvent.Failure -> {
                        EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_CANCELLED)
                        EmvUtils.abortTransaction()
                    }
                    else -> Unit
                }
            }
    }

    fun createTransaction(
        lineItems: List<TransientLineItem>,
        location: Location,
        financingType: FinancingType,
        transactionData: TransactionData
    ) {
        createTransactionService.createTransaction(lineItems, location, financingType, transactionData)
            .doOnSubscribe {
                if (transactionData.request == TransactionRequest.ARQC) {
                    if (transactionData.requireSignature) {
                        EmvUtils.displayImage(EmvUtils.Image.SIGNATURE_REQUIRED)
                    } else {
                        EmvUtils.displayImage(EmvUtils.Image.PROCESSING_TRANSACTION)
                    }
                }
            }
            .subscribeEventBy(TransactionDataEvent.Cleared) {
                // Only a Success result moves the flow on; the Cleared start event and other
                // results are only published.
                when (it) {
                    is TransactionDataEvent.Success -> routeEventByRequest(it)
                    else -> Unit
                }
            }
    }

    fun authoriseWithArqc(
        processingTransaction: Transaction,
        arqcData: ByteArray
    ) {
        // An approval resumes the reader with the ARPC. A decline resumes too if it carries an
        // ARPC. Otherwise the reader aborts first and then shows the cancelled image. That order
        // is the reverse of the failure branch in determineTransaction.
        authoriseTransactionService.authoriseWithArqc(processingTransaction, arqcData)
            .subscribeEventBy(
                AuthoriseState.Start.WithArqc(arqcData)
            ) {
                if (it is AuthoriseState.ApprovedWithArqc) {
                    EmvUtils.continueTransaction(it.authorise.arpc)
                } else if (it is AuthoriseState.DeclinedWithArqc) {
                    if (it.authorise.hasArpc) {
                        EmvUtils.continueTransaction(it.authorise.arpc)
                    } else {
                        EmvUtils.abortTransaction()
                        EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_CANCELLED)
                    }
                }
            }
    }

    fun authoriseWithTc(
        processingTransaction: Transaction,
        tcData: ByteArray,
        type: AuthoriseWithTcType
    ) {
        // REQUIRE_SIGNATURE emits a signature request and returns without authorising.
        // NOT_REQUIRE_SIGNATURE shows the processing image. Any other type authorises with no
        // image.
        when (type) {
            AuthoriseWithTcType.REQUIRE_SIGNATURE -> {
                EmvUtils.displayImage(EmvUtils.Image.SIGNATURE_REQUIRED)
                eventSubject.onNext(SignatureEvent.RequestWithTc(tcData))
                return
            }
            AuthoriseWithTcType.NOT_REQUIRE_SIGNATURE -> {
                EmvUtils.displayImage(EmvUtils.Image.PROCESSING_TRANSACTION)
            }
            else -> Unit
        }
        authoriseTransactionService.authoriseWithTc(processingTransaction, tcData)
            .subscribeEventBy(AuthoriseState.Start.WithTc(tcData)) {
                // Charging is chained only for an approval when no signature is needed. Other
                // types still authorise, but nothing here charges afterwards.
                val shouldCharge = type == AuthoriseWithTcType.NOT_REQUIRE_SIGNATURE
                if (it is AuthoriseState.ApprovedWithTc && shouldCharge) {
                    charge(processingTransaction)
                }
            }
    }

    fun charge(
        processingTransaction: Transaction,
        signature: Bitmap? = null
    ) {
        // The action runs at subscription and shows the processing image only when the transaction
        // has an application identifier. The andThen argument is built as soon as charge is
        // called, so the service to use is chosen then. It runs only after the action completes.
        Completable.fromAction {
            processingTransaction.applicationIdentifier?.let {
                EmvUtils.displayImage(EmvUtils.Image.PROCESSING_TRANSACTION)
            }
        }
            .andThen(
                if (signature != null) {
                    // A signature given as a bitmap selects the signature-charging call; null
                    // selects the plain charge.
                    chargeTransactionService.chargeWithSignature(processingTransaction, signature)
                } else {
                    chargeTransactionService.charge(processingTransaction)
                }
            )
            .subscribeEventBy(
                TransactionProcessEvent.Cancelled,
                TransactionProcessEvent.Idle
            ) {
                if (it is TransactionProcessEvent.Success) {
                    EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_CHARGED)
                } else if (it is TransactionProcessEvent.Failure) {
                    // The range is 403 through 499, so a status of 403 or 404 refreshes the shops,
                    // while 401 or 500 does not.
                    if (it.statusCode in 403 until 500) {
                        shopFetchService.fetchShops()
                    }
                }
            }
    }

    fun abortTransaction(transactionIdentifier: String, tlvData: ByteArray) {
        // Idle is emitted on subscription; only a Cleared result triggers a refetch of the
        // transactions.
        abortTransactionService.abortTransaction(transactionIdentifier, tlvData)
            .subscribeEventBy(
                AuthoriseResult.Idle,
                onSuccess = {
                    if (it is AuthoriseResult.Cleared) {
                        transactionsFetchService.fetchTransactions()
                    }
                }
            )
    }

    private fun routeEventByRequest(event: TransactionDataEvent.Success) {
        // ARQC goes on to authorisation or a signature request. MAGSTRIPE asks for a signature
        // with the TLV data and authorises nothing here. FAIL sends the TLV data to
        // failTransaction as the AAC. Any other request kind stops after the published Success.
        when (event.transactionData.request) {
            TransactionRequest.ARQC -> handleAuthoriseResult(event)
            TransactionRequest.MAGSTRIPE -> eventSubject.onNext(
                SignatureEvent.RequestWithMagstripe(event.transactionData.tlvData)
            )
            TransactionRequest.FAIL -> failTransaction(
                transactionIdentifier = event.processingTransaction.identifier,
                aacData = event.transactionData.tlvData
            )
            else -> Unit
        }
    }
}
