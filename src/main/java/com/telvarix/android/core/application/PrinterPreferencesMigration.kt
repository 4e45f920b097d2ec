package com.telvarix.android.core.application

import android.content.Context
import android.content.SharedPreferences
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Migrate from old printer preferences.
 *
 * Reads legacy printer preference flags, saves them in the
 * application preferences and clears the legacy preferences.
 */
@Singleton
class PrinterPreferencesMigration @Inject constructor(
    @ForApplication private val context: Context,
    private val applicationPreferences: ApplicationPreferences
) {
    /**
     * Opened on first use only, so building this class touches no storage.
     */
    private val legacySharedPreferences: SharedPreferences by lazy<SharedPreferences> {
        context.getSharedPreferences("com.telvarix.telvarix_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Check if any legacy preferences exists.
     */
    private fun hasLegacyPreferences(): Boolean {
        val hasPrintOption = legacySharedPreferences.contains("cy__pref_print_option")
        val hasAutoPrint = legacySharedPreferences.contains("cy__pref_print_auto")
        return hasPrintOption || hasAutoPrint
    }

    /**
     * Read legacy preferences and migrate to application preferences.
     */
    private fun migrateLegacyPreferences() {
        // Checked first so an absent key does not overwrite the stored setting with the false
        // default.
        if (legacySharedPreferences.contains("cy__pref_print_option")) {
            val printOptionEnabled = legacySharedPreferences.getBoolean("cy__pref_print_option", false)
            applicationPreferences.savePrinterEnabled(printOptionEnabled)
        }
        if (legacySharedPreferences.contains("cy__pref_print_auto")) {
            val printAutoEnabled = legacySharedPreferences.getBoolean("cy__pref_print_auto", false)
            applicationPreferences.savePrinterAutoPrintEnabled(printAutoEnabled)
        }
        // Removes only the two printer keys, so later calls to migrate return early and other
        // legacy keys are kept.
        clearLegacyPreferences()
    }

    /**
     * Run migration if legacy printer preferences exist.
     */
    fun migrate() {
        // Returns when neither key exists; a file holding only other keys is left untouched.
        if (!hasLegacyPreferences()) {
            return
        }
        migrateLegacyPreferences()
    }

    /**
     * Remove legacy preferences.
     */
    private fun clearLegacyPreferences() {
        val editor = legacySharedPreferences.edit()
        editor.remove("cy__pref_print_option")
        editor.remove("cy__pref_print_auto")
        // apply writes to disk asynchronously, while the in-memory values are cleared at once.
        editor.apply()
    }
}
