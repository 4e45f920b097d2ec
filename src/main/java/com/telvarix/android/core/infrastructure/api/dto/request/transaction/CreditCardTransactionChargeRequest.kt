/*
 * Builds card charge request bodies, either unsigned or with a signature image. signed has
 * BitmapUtils encode the image file at the given path as Base64 PNG under a size cap, then checks
 * the text's prefix before storing it. The private constructor makes the two factories the only
 * way to create one.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.telvarix.android.core.exception.TelvarixIllegalArgumentException
import com.telvarix.android.core.exception.TelvarixIllegalStateException
import com.telvarix.android.core.utils.BitmapUtils

class CreditCardTransactionChargeRequest private constructor(val signature: String?) : TransactionChargeRequest() {

    companion object {

        @JvmStatic
        fun signed(context: Context, path: String) =
                CreditCardTransactionChargeRequest(createEncodedPngData(context, path))


        /**
         * A null result from the encoder becomes an illegal state error that names the path.
         */
        private fun createEncodedPngData(context: Context, path: String): String {
            val uri = Uri.parse("file://$path")
            val data = BitmapUtils.encodeToBase64(context, uri, Bitmap.CompressFormat.PNG,
                    ImageSize.MAX_SIGNATURE_IMAGE_BYTE_COUNT) ?: throw TelvarixIllegalStateException("Signature not found at location $path.")
            validateBase64EncodedPngData(data)
            return data
        }

        private fun validateBase64EncodedPngData(data: String?) {
            // The data must be longer than the prefix and start with it, so text of six characters
            // or fewer always fails.
            if (data != null && (data.length <= BASE_64_PNG_PREFIX.length
                    || !data.startsWith(BASE_64_PNG_PREFIX))) {
                throw TelvarixIllegalArgumentException("Invalid signature.")
            }
        }

        @JvmStatic
        fun unsigned() = CreditCardTransactionChargeRequest(null)

        private const val BASE_64_PNG_PREFIX = "iVBORw"
    }
}
