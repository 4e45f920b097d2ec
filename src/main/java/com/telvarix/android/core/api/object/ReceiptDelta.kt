package com.telvarix.android.core.api.`object`

/**
 * The receipt header fields a shop changes in its settings.
 */
class ReceiptDelta(
        val address: String,
        val phoneNumber: String,
        val email: String,
        val url: String,
        val comment: String
)
