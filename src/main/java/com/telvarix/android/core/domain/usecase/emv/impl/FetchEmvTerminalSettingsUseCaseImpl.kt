/*
 * Fetches a device's remote terminal settings and records their version locally as a side effect.
 * In map, the API response is converted to the RemoteTerminalSettings model, and its derived
 * terminal version is saved to PreferencesTerminalRepository. The model then flows on through
 * UseCaseSingleTransformer, which wraps it as a Result.
 */
package com.telvarix.android.core.domain.usecase.emv.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.emv.RemoteTerminalSettings
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.EmvApi
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Single
import javax.inject.Inject

internal class FetchEmvTerminalSettingsUseCaseImpl @Inject constructor(
    private val emvApiClient: EmvApi,
    private val preferencesTerminalRepository: PreferencesTerminalRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : FetchEmvTerminalSettingsUseCase {

    override fun fetchTerminalSettings(
        manufacturer: String,
        model: String,
        serial: String
    ): Single<Result<RemoteTerminalSettings>> {
        return emvApiClient
            .getTerminalSettings(manufacturer, model, serial)
            .map {
                val remoteSettings = it.toModel()
                // The save runs only after the request succeeds and toModel returns, and before
                // the transformer sees the value. An exception thrown here fails the Single just
                // like a request error, and nothing is saved.
                preferencesTerminalRepository.saveTerminalVersion(remoteSettings.toTerminalVersion())
                remoteSettings
            }
            .compose(UseCaseSingleTransformer<RemoteTerminalSettings>(this, httpErrorHandler, telvarixApiService))
    }

}
