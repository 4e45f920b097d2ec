/*
 * Holds the byte cap, 262144, that is passed to the encoder for signature images.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

internal object ImageSize {
    const val MAX_SIGNATURE_IMAGE_BYTE_COUNT = 262144
}
