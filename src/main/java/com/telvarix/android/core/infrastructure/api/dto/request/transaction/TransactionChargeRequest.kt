/*
 * Sealed base type that the card and WeChat Pay charge requests extend.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

sealed class TransactionChargeRequest
