package com.telvarix.android.core.emv

/**
 * Represents the battery status.
 *
 * @constructor                 Creates a new instance with the given properties.
 *
 * @property chargePercentage   The battery's charge percentage.
 * @property batteryData        Battery data.
 */
class BatteryStatus(val chargePercentage: Int, val batteryData: Byte) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            // Both fields must match. Two statuses with the same percentage but different
            // batteryData are not equal.
            other is BatteryStatus
                    && this.chargePercentage == other.chargePercentage
                    && this.batteryData == other.batteryData
        }
    }

    override fun hashCode(): Int {
        // Byte is signed (-128..127), so batteryData can lower the result. For example, 80% with
        // data 5 gives 31 * 80 + 5 = 2485.
        return 31 * this.chargePercentage + this.batteryData
    }

    override fun toString(): String {
        return "BatteryStatus(" +
                "chargePercentage=$chargePercentage, " +
                "batteryData=$batteryData)"
    }
}
