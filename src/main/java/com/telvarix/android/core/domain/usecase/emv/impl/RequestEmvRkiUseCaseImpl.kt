/*
 * Sends an RKI request for a device. Each of the four byte arrays is Base64-encoded to a string
 * and packed with the BDK index into EmvRkiRequest.Data. That Data sits inside an EmvRkiRequest
 * alongside manufacturer, model and serial. The API client's Single is passed through
 * UseCaseSingleTransformer to become a Result of the JSON reply.
 */
package com.telvarix.android.core.domain.usecase.emv.impl

import android.util.Base64
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.EmvApi
import com.telvarix.android.core.infrastructure.api.dto.request.emv.EmvRkiRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject

internal class RequestEmvRkiUseCaseImpl @Inject constructor(
    private val emvApiClient: EmvApi,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : RequestEmvRkiUseCase {

    override fun requestRki(
        manufacturer: String,
        model: String,
        serial: String,
        bdkIndex: Int,
        productSigningCertificate: ByteArray,
        terminalCertificate: ByteArray,
        keyLoadingCertificate: ByteArray,
        suggestedIksn: ByteArray
    ): Single<Result<JsonObject>> {
        // The encoding runs eagerly when requestRki is called, outside the Single chain, so it
        // happens before any subscription. Base64.DEFAULT pads with '=' and adds line breaks, so 3
        // bytes become 4 characters plus a trailing newline.
        val encodedProductSigningCertificate = Base64.encodeToString(productSigningCertificate, Base64.DEFAULT)
        val encodedTerminalCertificate = Base64.encodeToString(terminalCertificate, Base64.DEFAULT)
        val encodedKeyLoadingCertificate = Base64.encodeToString(keyLoadingCertificate, Base64.DEFAULT)
        val encodedSuggestedIksn = Base64.encodeToString(suggestedIksn, Base64.DEFAULT)
        // The Data arguments are positional and must follow the constructor's order: bdkIndex,
        // then the product signing, terminal and key loading certificates, then the IKSN.
        return emvApiClient
            .requestRki(
                EmvRkiRequest(
                    manufacturer,
                    model,
                    serial,
                    EmvRkiRequest.Data(
                        bdkIndex,
                        encodedProductSigningCertificate,
                        encodedTerminalCertificate,
                        encodedKeyLoadingCertificate,
                        encodedSuggestedIksn
                    )
                )
            )
            .compose(UseCaseSingleTransformer<JsonObject>(this, httpErrorHandler, telvarixApiService))
    }

}
