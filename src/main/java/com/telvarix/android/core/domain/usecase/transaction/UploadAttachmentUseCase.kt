/*
 * Declares uploading a byte-array attachment for a transaction, answered with a
 * TransactionAuthorise in a Result that a Single delivers.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionAuthorise
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface UploadAttachmentUseCase : UseCase {
    fun uploadAttachment(transactionIdentifier: String, attachment: ByteArray): Single<Result<TransactionAuthorise>>
}
