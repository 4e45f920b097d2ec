/*
 * Card events sent as TransactionEvent2 values, each carrying one Boolean flag set by whoever
 * raises it.
 */
package com.telvarix.android.core.authorise

sealed class CardEvent : TransactionEvent2 {
    data class CardNotInsertedAbort(val requirePostAbort: Boolean) : CardEvent()
    data class CardRemoved(val willCharge: Boolean) : CardEvent()
    data class Disconnected(val requireAbort: Boolean) : CardEvent()
}
