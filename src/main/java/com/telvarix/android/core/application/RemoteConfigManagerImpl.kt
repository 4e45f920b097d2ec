/*
 * Stands in for remote configuration without fetching anything: refresh only logs, and each getter
 * logs and returns the caller's default, so getBoolean(k, true) always yields true.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.utils.Logger

/**
 * Implementation for TelvarixKit, a no-op stub.
 */
class RemoteConfigManagerImpl: RemoteConfigManager {
    override fun refresh() {
        // no-op
        Logger.debug("RemoteConfigManager is called at TelvarixKit")
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // no-op
        Logger.debug("RemoteConfigManager is called at TelvarixKit")
        return defaultValue
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        // no-op
        Logger.debug("RemoteConfigManager is called at TelvarixKit")
        return defaultValue
    }
}
