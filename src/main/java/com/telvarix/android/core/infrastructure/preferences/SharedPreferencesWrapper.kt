/*
 * Implements PreferencesWrapper on Android SharedPreferences. Each write opens an editor, changes
 * one key and calls apply, which updates memory at once and saves to disk in the background
 * without reporting failure. Reads go straight to SharedPreferences, and getString uses null as
 * its fallback.
 */
package com.telvarix.android.core.infrastructure.preferences

import android.content.SharedPreferences

class SharedPreferencesWrapper(private val sharedPreferences: SharedPreferences) :
    PreferencesWrapper {

    /**
     * In SharedPreferences, putting a null string is the same as removing the key.
     */
    override fun putString(key: String, value: String?) {
        sharedPreferences
            .edit()
            .putString(key, value)
            .apply()
    }

    override fun putInt(key: String, value: Int) {
        sharedPreferences
            .edit()
            .putInt(key, value)
            .apply()
    }

    override fun putLong(key: String, value: Long) {
        sharedPreferences
            .edit()
            .putLong(key, value)
            .apply()
    }

    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences
            .edit()
            .putBoolean(key, value)
            .apply()
    }

    /**
     * A missing key returns null here because the default passed to SharedPreferences is null.
     */
    override fun getString(key: String): String? = sharedPreferences.getString(key, null)

    override fun getInt(key: String, defaultValue: Int): Int =
        sharedPreferences.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Long =
        sharedPreferences.getLong(key, defaultValue)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    /**
     * Removal is also applied in the background, so a read right after this call already sees the
     * key as gone.
     */
    override fun remove(key: String) {
        sharedPreferences
            .edit()
            .remove(key)
            .apply()
    }
}
