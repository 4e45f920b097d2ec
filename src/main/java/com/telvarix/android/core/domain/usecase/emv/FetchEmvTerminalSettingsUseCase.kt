/*
 * Declares how a device's remote terminal settings are fetched, keyed by manufacturer, model and
 * serial, and emitted once as a Result of RemoteTerminalSettings.
 */
package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.emv.RemoteTerminalSettings
import io.reactivex.Single

interface FetchEmvTerminalSettingsUseCase : UseCase {

    fun fetchTerminalSettings(
        manufacturer: String,
        model: String,
        serial: String
    ): Single<Result<RemoteTerminalSettings>>
}
