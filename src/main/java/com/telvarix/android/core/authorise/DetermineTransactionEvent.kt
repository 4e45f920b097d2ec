/*
 * Determine-transaction outcomes as TransactionEvent2 values: Idle, a Success holding raw trmData
 * bytes, or a Failure pairing a status code with an Error.
 */
package com.telvarix.android.core.authorise

import com.telvarix.android.core.domain.model.error.Error

sealed class DetermineTransactionEvent : TransactionEvent2 {
    object Idle : DetermineTransactionEvent()
    class Success(val trmData: ByteArray) : DetermineTransactionEvent() {

        /**
         * Equality and hash use array contents because ByteArray equality is by reference, so two
         * Success events whose separate arrays hold the same bytes are equal and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            if (!trmData.contentEquals(other.trmData)) return false

            return true
        }

        override fun hashCode(): Int {
            return trmData.contentHashCode()
        }

        override fun toString(): String {
            return "Success(trmData=${trmData.contentToString()})"
        }
    }
    data class Failure(val statusCode: Int, val error: Error) : DetermineTransactionEvent()
}
