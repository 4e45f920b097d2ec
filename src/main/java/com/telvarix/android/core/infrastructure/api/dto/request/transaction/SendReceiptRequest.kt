package com.telvarix.android.core.infrastructure.api.dto.request.transaction

/**
 * Body asking the server to mail a receipt to this address.
 */
class SendReceiptRequest(val email: String)
