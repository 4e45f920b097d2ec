/*
 * Base64-encodes bytes with Android's DEFAULT flags for the authorise request subclasses.
 */
@file:JvmName("TransactionAuthoriseRequestKt")

package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.util.Base64

internal fun encode(data: ByteArray): String =
        Base64.encodeToString(data, Base64.DEFAULT)
