/*
 * Holds EMV terminal settings from the API and maps them to RemoteTerminalSettings.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emv

import com.telvarix.android.core.emv.RemoteTerminalSettings

class EmvTerminalSettingsResponse(
        val systemDate: String?,
        val systemTime: String?,
        val osVersion: String?,
        val mpiVersion: String?,
        val configurationVersion: String?,
        val bdkIndex: Int
) {
    /**
     * Reported versions become minimum versions, date and time become system clock values, and any
     * missing string becomes empty.
     */
    fun toModel(): RemoteTerminalSettings = RemoteTerminalSettings(
            bdkIndex = bdkIndex,
            minimumConfigurationVersion = configurationVersion ?: "",
            minimumMpiVersion = mpiVersion ?: "",
            minimumOsVersion = osVersion ?: "",
            systemClockDate = systemDate ?: "",
            systemClockTime = systemTime ?: "")
}
