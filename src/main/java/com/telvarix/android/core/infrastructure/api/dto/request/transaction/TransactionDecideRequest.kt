/*
 * Decision request that carries one data string.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

class TransactionDecideRequest(
        val data: String
)
