/*
 * Declares the RKI request contract: device identity, a BDK index, three certificates and a
 * suggested IKSN go in as raw bytes, and the reply comes back as a Result of JSON.
 */
package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.google.gson.JsonObject
import io.reactivex.Single

interface RequestEmvRkiUseCase : UseCase {

    fun requestRki(
        manufacturer: String,
        model: String,
        serial: String,
        bdkIndex: Int,
        productSigningCertificate: ByteArray,
        terminalCertificate: ByteArray,
        keyLoadingCertificate: ByteArray,
        suggestedIksn: ByteArray
    ): Single<Result<JsonObject>>
}
