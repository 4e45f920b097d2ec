/*
 * Declares how terminal files are fetched for a device named by manufacturer, model and serial,
 * for the given file types, returned as JSON.
 */
package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.google.gson.JsonObject
import io.reactivex.Single

interface FetchEmvTerminalFilesUseCase : UseCase {

    fun fetchTerminalFiles(
        manufacturer: String,
        model: String,
        serial: String,
        fileTypes: Array<String>
    ): Single<Result<JsonObject>>
}
