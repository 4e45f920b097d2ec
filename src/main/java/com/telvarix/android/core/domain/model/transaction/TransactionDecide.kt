/*
 * Wraps a single string of TLV data in its own type.
 */
package com.telvarix.android.core.domain.model.transaction

data class TransactionDecide(
    val tlvData: String,
)
