/*
 * Stores a TerminalVersion in ApplicationPreferences as JSON text with three string fields and
 * reads it back. saveTerminalVersion serializes the value before handing the text to the
 * preferences. loadTerminalVersion reads the same preference and parses it, returning null when
 * nothing is stored.
 */
package com.telvarix.android.core.infrastructure.persistence.emv

import com.telvarix.android.core.emv.TerminalVersion
import com.telvarix.android.core.infrastructure.persistence.PersistenceException
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class PreferencesTerminalRepository @Inject constructor(
    private val applicationPreferences: ApplicationPreferences
) {
    fun loadTerminalVersion(): TerminalVersion? {
        // deserialize does not catch JSONException, so stored text that is not valid JSON, or that
        // lacks one of the three keys, throws from here instead of returning null.
        return deserialize(applicationPreferences.terminalInformationOfRemote)
    }

    @Throws(PersistenceException::class)
    fun saveTerminalVersion(terminalVersion: TerminalVersion) {
        val serializeText = serialize(terminalVersion)
        applicationPreferences.saveTerminalInformationOfRemote(serializeText)
    }

    @Throws(PersistenceException::class)
    private fun serialize(terminalVersion: TerminalVersion?): String? {
        // A null version produces null text rather than an empty JSON object.
        if (terminalVersion != null) {
            try {
                val json = JSONObject()
                json.put("configurationVersion", terminalVersion.configurationVersion)
                json.put("mpiVersion", terminalVersion.mpiVersion)
                json.put("osVersion", terminalVersion.osVersion)
                return json.toString()
            } catch (e: JSONException) {
                // The JSON failure is wrapped so callers only handle PersistenceException, as
                // declared by @Throws.
                throw PersistenceException(e)
            }
        }
        return null
    }

    private fun deserialize(jsonString: String?): TerminalVersion? {
        if (jsonString != null) {
            val jsonObject = JSONObject(jsonString)
            // getString needs the key to exist, so these names must match the ones written in
            // serialize exactly.
            val configurationVersion = jsonObject.getString("configurationVersion")
            val mpiVersion = jsonObject.getString("mpiVersion")
            val osVersion = jsonObject.getString("osVersion")
            return TerminalVersion(configurationVersion, mpiVersion, osVersion)
        }
        return null
    }
}
