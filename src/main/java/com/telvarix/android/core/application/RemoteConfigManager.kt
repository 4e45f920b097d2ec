package com.telvarix.android.core.application

/**
 * Provides remote configuration values.
 */
interface RemoteConfigManager {
    /**
     * Refreshes the remote configuration.
     */
    fun refresh()

    /**
     * Returns the boolean value of the given key,
     * or the given default value.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Returns the double value of the given key,
     * or the given default value.
     */
    fun getDouble(key: String, defaultValue: Double): Double

    /**
     * An empty companion lets extension functions be declared on RemoteConfigManager.Companion and
     * called through the interface name.
     */
    companion object
}
