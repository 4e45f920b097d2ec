package com.telvarix.android.core.emv

/**
 * Represents terminal settings that can be updated remotely.
 *
 * @constructor                         Creates a new remote terminal settings
 *                                      object.
 *
 * @property bdkIndex                   The BDK Index to use.
 * @property minimumConfigurationVersion    The minimum required Configuration
 *                                      version.
 * @property minimumMpiVersion          The minimum required MPI version.
 * @property minimumOsVersion           The minimum required OS version.
 * @property systemClockDate            The date used for the system clock.
 * @property systemClockTime            The time used for the system clock.
 */
class RemoteTerminalSettings(
    val bdkIndex: Int,
    val minimumConfigurationVersion: String,
    val minimumMpiVersion: String,
    val minimumOsVersion: String,
    val systemClockDate: String,
    val systemClockTime: String) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            // All six fields must match, including the clock date and time strings.
            other is RemoteTerminalSettings
                    && this.bdkIndex == other.bdkIndex
                    && this.minimumConfigurationVersion == other.minimumConfigurationVersion
                    && this.minimumMpiVersion == other.minimumMpiVersion
                    && this.minimumOsVersion == other.minimumOsVersion
                    && this.systemClockDate == other.systemClockDate
                    && this.systemClockTime == other.systemClockTime
        }
    }

    override fun hashCode(): Int {
        // Fields are combined in declaration order with multiplier 31, so equal settings always
        // hash equal.
        var result = bdkIndex
        result = 31 * result + minimumConfigurationVersion.hashCode()
        result = 31 * result + minimumMpiVersion.hashCode()
        result = 31 * result + minimumOsVersion.hashCode()
        result = 31 * result + systemClockDate.hashCode()
        result = 31 * result + systemClockTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoteTerminalSettings(" +
                "bdkIndex=$bdkIndex, " +
                "minimumConfigurationVersion=" +
                "$minimumConfigurationVersion, " +
                "minimumMpiVersion=$minimumMpiVersion, " +
                "minimumOsVersion=$minimumOsVersion, " +
                "systemClockDate=$systemClockDate, " +
                "systemClockTime=$systemClockTime" +
                ")"
    }

    /**
     * Returns the current versions as a [TerminalVersion] object.
     */
    fun toTerminalVersion(): TerminalVersion {
        // The minimum versions are copied as the version values. bdkIndex and the clock fields are
        // not carried over.
        return TerminalVersion(
            configurationVersion = minimumConfigurationVersion,
            mpiVersion = minimumMpiVersion,
            osVersion = minimumOsVersion,
        )
    }
}
