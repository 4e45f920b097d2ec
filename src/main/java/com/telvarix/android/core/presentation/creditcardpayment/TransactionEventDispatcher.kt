/*
 * Translates a TransactionEvent2 into at most one call on a TransactionEventHandler. dispatch
 * picks a private helper by the event's family type, and each helper then picks a handler method
 * by the concrete case, passing along the fields that case carries. Cases with no matching branch
 * fall into empty else branches and are dropped without notice. The object holds no state, so
 * calls need no particular order and each dispatch stands alone.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.authorise.AuthoriseState
import com.telvarix.android.core.authorise.CardEvent
import com.telvarix.android.core.authorise.DetermineTransactionEvent
import com.telvarix.android.core.authorise.ReaderEvent
import com.telvarix.android.core.authorise.SignatureEvent
import com.telvarix.android.core.authorise.TransactionDataEvent
import com.telvarix.android.core.authorise.TransactionEvent2
import com.telvarix.android.core.authorise.TransactionProcessEvent

object TransactionEventDispatcher {

    @JvmStatic
    fun dispatch(
        transactionEvent: TransactionEvent2,
        eventHandler: TransactionEventHandler
    ) {
        // Branches are tested from top to bottom, so an event that matched several of these
        // families would reach only the first matching helper. The else branch ignores any other
        // TransactionEvent2.
        when (transactionEvent) {
            is TransactionDataEvent -> {
                dispatchCreateTransactionEvent(transactionEvent, eventHandler)
            }

            is DetermineTransactionEvent -> {
                dispatchDetermineTransactionEvent(transactionEvent, eventHandler)
            }

            is AuthoriseState -> {
                dispatchAuthoriseEvent(transactionEvent, eventHandler)
            }

            is SignatureEvent -> {
                dispatchRequestSignatureEvent(transactionEvent, eventHandler)
            }

            is TransactionProcessEvent -> {
                dispatchChargeEvent(transactionEvent, eventHandler)
            }

            is ReaderEvent -> {
                dispatchFailTransactionEvent(transactionEvent, eventHandler)
            }

            is CardEvent -> {
                dispatchTerminalEvent(transactionEvent, eventHandler)
            }

            else -> {
            }
        }
    }

    private fun dispatchCreateTransactionEvent(
        transactionEvent: TransactionDataEvent,
        eventHandler: TransactionEventHandler
    ) {
        // Only the Failure case is forwarded, with its status code and error; every other
        // TransactionDataEvent is ignored.
        when (transactionEvent) {
            is TransactionDataEvent.Failure -> {
                eventHandler.onCreateTransactionFail(transactionEvent.statusCode, transactionEvent.error)
            }

            else -> {
            }
        }
    }

    private fun dispatchDetermineTransactionEvent(
        transactionEvent: DetermineTransactionEvent,
        eventHandler: TransactionEventHandler
    ) {
        // As with create events, only Failure reaches the handler, carrying its status code and
        // error.
        when (transactionEvent) {
            is DetermineTransactionEvent.Failure -> {
                eventHandler.onDetermineTransactionFail(transactionEvent.statusCode, transactionEvent.error)
            }

            else -> {

            }
        }
    }

    private fun dispatchAuthoriseEvent(
        authoriseState: AuthoriseState,
        eventHandler: TransactionEventHandler
    ) {
        // Four authorise outcomes are forwarded. The declined case passes its authorise payload,
        // the three failure cases pass only their error, and any other AuthoriseState is ignored.
        when (authoriseState) {
            is AuthoriseState.DeclinedWithArqc -> {
                eventHandler.onAuthoriseDeclinedWithArqc(authoriseState.authorise)
            }

            is AuthoriseState.UnaffectedCreditFailure -> {
                eventHandler.onAuthoriseUnaffectedCreditFailure(authoriseState.error)
            }

            is AuthoriseState.AffectedCreditFailure -> {
                eventHandler.onAuthoriseAffectedCreditFailure(authoriseState.error)
            }

            is AuthoriseState.FailureWithoutResponse -> {
                eventHandler.onAuthoriseFailureWithoutResponse(authoriseState.error)
            }

            else -> {}
        }
    }

    private fun dispatchRequestSignatureEvent(
        signatureEvent : SignatureEvent,
        eventHandler: TransactionEventHandler
    ) {
        // Unlike the other helpers, this one does no filtering: every SignatureEvent reaches the
        // handler as the whole event object.
        eventHandler.onRequestSignature(signatureEvent)

    }
    private fun dispatchChargeEvent(transactionProcessEvent: TransactionProcessEvent, eventHandler: TransactionEventHandler) {
        // Success hands over processingTransaction, and any Failure is reported by its error
        // alone. Idle is reported through onChargeTransactionError, which takes no argument.
        when (transactionProcessEvent) {
            is TransactionProcessEvent.Success -> {
                eventHandler.onChargeTransactionSuccess(transactionProcessEvent.processingTransaction)
            }
            is TransactionProcessEvent.Failure -> {
                eventHandler.onChargeTransactionFail(transactionProcessEvent.error)
            }
            is TransactionProcessEvent.Idle -> {
                eventHandler.onChargeTransactionError()
            }

            else -> {}
        }
    }
    private fun dispatchFailTransactionEvent(
        readerEvent: ReaderEvent,
        eventHandler: TransactionEventHandler
    ) {
        // Only Idle is forwarded, as onFailTransactionRequest; other reader states go nowhere
        // here.
        when (readerEvent) {
            is ReaderEvent.Idle -> {
                eventHandler.onFailTransactionRequest()
            }

            else -> {
            }
        }
    }

    private fun dispatchTerminalEvent(
        cardEvent: CardEvent,
        eventHandler: TransactionEventHandler
    ) {
        // Both cases pass their Boolean flag through unchanged, leaving the handler to act on it.
        when (cardEvent) {
            is CardEvent.Disconnected -> {
                eventHandler.onTerminalDisconnectedAbortTransaction(cardEvent.requireAbort)
            }
            is CardEvent.CardNotInsertedAbort -> {
               eventHandler.onCardNotInsertedAbortTransaction(cardEvent.requirePostAbort)
            }

            else -> {
            }
        }
    }

}
