/*
 * Routes a TransactionEvent2 to at most one TransactionEventListener callback. It works the same
 * way TransactionEventDispatcher does for its handler, but over a narrower and partly different
 * set of cases. dispatch selects a helper by event family, and each helper selects a callback by
 * concrete case. Create, determine and signature events, and any other unlisted type, fall to the
 * else branch and are ignored. Like the dispatcher, the object keeps no state.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.authorise.AuthoriseState
import com.telvarix.android.core.authorise.CardEvent
import com.telvarix.android.core.authorise.ReaderEvent
import com.telvarix.android.core.authorise.TransactionEvent2
import com.telvarix.android.core.authorise.TransactionProcessEvent

object TransactionEventRouter {
    fun dispatch(transactionEvent: TransactionEvent2, transactionEventHandler: TransactionEventListener) {
        when (transactionEvent) {
            is AuthoriseState -> {
                dispatchAuthoriseEvent(transactionEvent, transactionEventHandler)
            }

            is TransactionProcessEvent -> {
                dispatchChargeEvent(transactionEvent, transactionEventHandler)
            }

            is ReaderEvent -> {
                dispatchFailTransactionEvent(transactionEvent, transactionEventHandler)
            }

            is CardEvent -> {
                dispatchTerminalEvent(transactionEvent, transactionEventHandler)
            }

            else -> {
            }
        }
    }

    private fun dispatchAuthoriseEvent(
        authoriseState: AuthoriseState,
        transactionEventHandler: TransactionEventListener
    ) {
        // Handles the same four authorise cases as the dispatcher, with the same payloads.
        when (authoriseState) {
            is AuthoriseState.DeclinedWithArqc -> {
                transactionEventHandler.onAuthoriseDeclinedWithArqc(authoriseState.authorise)
            }

            is AuthoriseState.UnaffectedCreditFailure -> {
                transactionEventHandler.onAuthoriseUnaffectedCreditFailure(authoriseState.error)
            }

            is AuthoriseState.AffectedCreditFailure -> {
                transactionEventHandler.onAuthoriseAffectedCreditFailure(authoriseState.error)
            }

            is AuthoriseState.FailureWithoutResponse -> {
                transactionEventHandler.onAuthoriseFailureWithoutResponse(
                    authoriseState.error)
            }

            else -> {}
        }
    }

    private fun dispatchChargeEvent(
        transactionProcessEvent: TransactionProcessEvent,
        transactionEventHandler: TransactionEventListener
    ) {
        // Recoverable and Unrecoverable are tested separately, so only the recoverable case passes
        // processingTransaction. Every other charge event, including Idle, reaches the empty else,
        // whereas the dispatcher reports Idle.
        when (transactionProcessEvent) {
            is TransactionProcessEvent.Success -> {
                transactionEventHandler.onChargeTransactionSuccess(
                    transactionProcessEvent.processingTransaction)
            }
            is TransactionProcessEvent.Failure.Recoverable -> {
                transactionEventHandler.onChargeTransactionRecoverableFailure(
                    transactionProcessEvent.processingTransaction,
                    transactionProcessEvent.error
                )
            }
            is TransactionProcessEvent.Failure.Unrecoverable -> {
                transactionEventHandler.onChargeTransactionUnrecoverableFailure(
                    transactionProcessEvent.error
                )
            }

            else -> {}
        }
    }

    private fun dispatchFailTransactionEvent(
        readerEvent: ReaderEvent,
        transactionEventHandler: TransactionEventListener
    ) {
        // Each of the four reader states maps to its own callback, so a listener sees every stage
        // the reader reports rather than only Idle, as with the dispatcher.
        when (readerEvent) {
            is ReaderEvent.Idle -> {
                transactionEventHandler.onFailTransactionRequest()
            }

            is ReaderEvent.Ready -> {
                transactionEventHandler.onFailTransactionStart()
            }

            is ReaderEvent.Done -> {
                transactionEventHandler.onFailTransactionSuccess()
            }

            is ReaderEvent.Failure -> {
                transactionEventHandler.onFailTransactionFail()
            }

            else -> {}
        }
    }

    private fun dispatchTerminalEvent(
        cardEvent: CardEvent,
        transactionEventHandler: TransactionEventListener
    ) {
        // Only Disconnected is forwarded. CardNotInsertedAbort, which the dispatcher passes on,
        // lands in the else branch here because the listener has no callback for it.
        when (cardEvent) {
            is CardEvent.Disconnected -> {
                transactionEventHandler.onTerminalDisconnectedAbortTransaction(cardEvent.requireAbort)
            }

            else -> {
            }
        }
    }
}
