/*
 * Models the result of authorising a transaction with ARQC as either Approved or Declined, each
 * carrying card, application and PIN details. The optional Base64 ARPC string is decoded on first
 * read of arpc, so callers must check hasArpc before reading it. A Declined result also carries a
 * Reason made of a code and a Description with a title and detail.
 */
package com.telvarix.android.core.domain.model.transaction

import android.util.Base64
import org.joda.time.DateTime

sealed class TransactionAuthoriseWithARQC : TransactionAuthorise() {

    /**
     * ARPC bytes decoded from [arpcData].
     * Throws if [arpcData] is null; check [hasArpc] first.
     */
    private val decodedArpc by lazy {
        requireNotNull(arpcData) { "arpc should not be null. Check if null or not by hasArpc." }.let {
            Base64.decode(it, Base64.DEFAULT)
        }
    }

    /**
     * Reading this when arpcData is null throws IllegalArgumentException from requireNotNull; once
     * a decode succeeds, lazy keeps the result and later reads return that same array.
     */
    val arpc: ByteArray
        get() = decodedArpc

    abstract val arpcData: String?
    abstract val cardBrand: String
    abstract val cardSuffix: String
    /**
     * Nullable here so that Declined can omit it, while Approved narrows it to a non-null String.
     */
    abstract val approvalCode: String?
    abstract val applicationIdentifier: String
    abstract val applicationLabel: String
    abstract val cardNetworkDeviceIdentifier: String?
    abstract val pinVerified: Boolean

    val hasArpc: Boolean
        get() = arpcData != null

    data class Approved(
        val transactionIdentifier: String,
        override val cardBrand: String,
        override val cardSuffix: String,
        override val approvalCode: String,
        override val applicationIdentifier: String,
        override val applicationLabel: String,
        override val cardNetworkDeviceIdentifier: String?,
        override val pinVerified: Boolean,
        val updatedAt: DateTime?,
        override val arpcData: String?,
    ) : TransactionAuthoriseWithARQC()

    /**
     * Unlike Approved, this adds a Reason and lets approvalCode be null.
     */
    data class Declined(
        val transactionIdentifier: String,
        override val cardBrand: String,
        override val cardSuffix: String,
        override val approvalCode: String?,
        override val applicationIdentifier: String,
        override val applicationLabel: String,
        override val cardNetworkDeviceIdentifier: String?,
        override val pinVerified: Boolean,
        val updatedAt: DateTime?,
        val reason: Reason,
        override val arpcData: String?,
    ) : TransactionAuthoriseWithARQC()

    /**
     * Declined Reason
     * @property [code] Declined code
     * @property [description] Detail description
     */
    data class Reason(val code: String, val description: Description)

    data class Description(val title: String, val detail: String)
}
