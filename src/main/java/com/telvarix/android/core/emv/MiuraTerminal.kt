package com.telvarix.android.core.emv

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils

/**
 * EMV device implementation that deals with the Miura terminal.
 */
class MiuraTerminal(device: BluetoothDevice): EmvDevice(device) {

    override fun getModel(): String {
        // The result depends on the inherited enabled flag: "M010F" when enabled, "M010"
        // otherwise.
        return if (isEnabled()) "M010F" else "M010"
    }

    override fun getDisplayName(): String {
        // For example, this gives "Miura M010F" when enabled.
        return "Miura " + getModel()
    }

    override fun getManufacturer(): String {
        return "Miura"
    }

    companion object {

        /**
         * Returns `true` if the given Bluetooth device matches the expected
         * device name for a Miura device.
         *
         * @param device the Bluetooth device.
         * @return `true` if the device name matches.
         */
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            val name = StringUtils.nullToEmpty(device?.name)
            if (name.startsWith("Miura")) {
                return true
            }
            // The same name is read again, so devices whose names start with "Telvarix Terminal" are
            // also accepted. A null name becomes "" and fails both checks.
            val legacyName = StringUtils.nullToEmpty(device?.name)
            return legacyName.startsWith("Telvarix Terminal")
        }
    }
}
