package com.telvarix.android.core.emv

/**
 * Represents individual terminal versions.
 *
 * @constructor                         Creates a new terminal version object.
 *
 * @property configurationVersion       The current configuration version.
 * @property mpiVersion                 The current MPI version.
 * @property osVersion                  The current OS version.
 */
class TerminalVersion(
    val configurationVersion: String,
    val mpiVersion: String,
    val osVersion: String) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            // Versions are compared as exact strings, so "1.0" and "1.00" are different.
            other is TerminalVersion
                    && this.configurationVersion == other.configurationVersion
                    && this.mpiVersion == other.mpiVersion
                    && this.osVersion == other.osVersion
        }
    }

    override fun hashCode(): Int {
        // Combines the same three fields as equals, in order with multiplier 31, so equal versions
        // always hash equal.
        var result = configurationVersion.hashCode()
        result = 31 * result + mpiVersion.hashCode()
        result = 31 * result + osVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "TerminalVersion(configurationVersion=$configurationVersion, " +
                "mpiVersion=$mpiVersion, osVersion=$osVersion)"
    }
}
