package com.telvarix.android.core.transaction.signature

import android.content.Context
import android.graphics.Bitmap
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.utils.BitmapUtils
import com.telvarix.android.core.utils.HashUtils
import com.telvarix.android.core.utils.Logger
import io.reactivex.Single
import java.io.File
import java.io.IOException
import javax.inject.Inject

@UserSessionScope
class SignatureOperation @Inject constructor(
    @ForApplication private val context: Context
) {


    /**
     * Stores the given `signature` bitmap as a file in the `Cache/signatures/out` directory,
     * by calling `signatureFileName(transactionIdentifier)` in order to generate the filename.
     *
     * @param signature The signature bitmap
     * @param transactionIdentifier The transaction identifier
     */
    @Throws(IOException::class)
    private fun storeSignature(signature: Bitmap, transactionIdentifier: String): String {
        val basePath = context.cacheDir.path + "/signatures/out"
        val dir = File(basePath)
        // mkdirs also returns false when the directory already exists, so a false result is only
        // logged and the write still goes ahead.
        val success = dir.mkdirs()

        if (!success) {
            Logger.debug("Out signature cache directory not recreated.")
        }

        val path = "$basePath/${signatureFileName(transactionIdentifier)}"
        writeBitmapToFile(signature, path)
        return path
    }


    @Throws(IOException::class)
    private fun writeBitmapToFile(signature: Bitmap, path: String) {
        val file = File(path)

        try {
            BitmapUtils.saveAsPng(signature, file)
        } catch (ioe: IOException) {
            // This removes a partly written file so a failed save leaves nothing at the path. The
            // original exception is rethrown whether or not the delete works.
            val success = file.delete()

            if (!success) {
                Logger.debug("Failed to delete file ${file.name}.")
            }
            throw ioe
        }
    }


    /**
     * Stores the given `signature` bitmap as a file in the `Cache/signatures/out` directory,
     * by calling `signatureFileName(transactionIdentifier)` in order to generate the filename.
     *
     * The signature bitmap is recycled once the store attempt has finished.
     *
     * @param signature The signature bitmap
     * @param transactionIdentifier The transaction identifier
     */
    fun storeSignatureAsync(signature: Bitmap, transactionIdentifier: String): Single<String> {
        return Single.create { emitter ->
            try {
                val path = storeSignature(signature, transactionIdentifier)
                emitter.onSuccess(path)
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                // This runs after both success and failure, so the bitmap must not be used again
                // once this Single has been subscribed.
                signature.recycle()
            }
        }
    }


    /**
     * The name is a SHA-1 hash of a fixed prefix joined with the identifier. The same identifier
     * always maps to the same file, so storing it again overwrites the earlier file.
     */
    private fun signatureFileName(transactionIdentifier: String): String =
        HashUtils.sha1Hex("SIGNATURE_SALT_PLACEHOLDER:$transactionIdentifier")


    companion object {
    }
}
