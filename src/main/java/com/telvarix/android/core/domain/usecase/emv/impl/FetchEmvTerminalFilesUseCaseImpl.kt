/*
 * Implements the terminal-files fetch by passing the device identity and file types straight to
 * the EMV API client and piping its Single through UseCaseSingleTransformer. The transformer is
 * built with this use case, the HTTP error handler and the API service. It turns the client's
 * plain JsonObject into a Result, so this class adds no logic of its own.
 */
package com.telvarix.android.core.domain.usecase.emv.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.EmvApi
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject

internal class FetchEmvTerminalFilesUseCaseImpl @Inject constructor(
    private val emvApiClient: EmvApi,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : FetchEmvTerminalFilesUseCase {

    override fun fetchTerminalFiles(
        manufacturer: String,
        model: String,
        serial: String,
        fileTypes: Array<String>
    ): Single<Result<JsonObject>> {
        // No argument checks happen here, and an empty fileTypes array is forwarded as is.
        return emvApiClient
            .getTerminalFiles(manufacturer, model, serial, fileTypes)
            .compose(UseCaseSingleTransformer<JsonObject>(this, httpErrorHandler, telvarixApiService))
    }

}
