/*
 * Wraps shop settings for an update: a receipt block with contact details and a comment, and a
 * deposits block that switches automatic deposits.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.shop

class UpdateShopSettingsRequest(val settings: SettingsRequest) {

    /**
     * Either section may be null.
     */
    class SettingsRequest (
            val receipt: ReceiptRequest?,
            val deposits: DepositsRequest?
    )

    class ReceiptRequest (
            val address: String,
            val phoneNumber: String,
            val email: String,
            val url: String,
            val comment: String
    )

    class DepositsRequest (
            val automaticDepositsEnabled: Boolean
    )
}
