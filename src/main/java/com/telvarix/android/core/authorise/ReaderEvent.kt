/*
 * Reader lifecycle events as TransactionEvent2 values: three data-free states plus a Failure
 * holding a status code and an Error.
 */
package com.telvarix.android.core.authorise

import com.telvarix.android.core.domain.model.error.Error

sealed class ReaderEvent : TransactionEvent2 {
    object Idle : ReaderEvent()
    object Ready : ReaderEvent()
    object Done : ReaderEvent()
    data class Failure(val statusCode: Int, val error: Error) : ReaderEvent()
}
