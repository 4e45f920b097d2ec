/*
 * Defines the key-value store that the preference classes depend on. getString takes no default
 * and may return null, while the number and boolean getters take their fallback value from the
 * caller.
 */
package com.telvarix.android.core.infrastructure.preferences

interface PreferencesWrapper {
    fun putString(key: String, value: String?)
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putBoolean(key: String, value: Boolean)
    fun getString(key: String): String?
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String, defaultValue: Long): Long
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun remove(key: String)
}
