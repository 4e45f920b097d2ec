package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

/**
 * Printer that deals with the `Star Micronics mC-Print3` device.
 */
class StarMicronicsMCPrint3Printer(
    device: BluetoothDevice
): EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    /**
     * Returns the ESC/POS printer implementation identifier.
     */
    override fun getPrinter(): Printer {
        // The identifier is used as spelled in the Printer enum.
        return Printer.Printer_StarMicronics_MCPtrint3
    }

    /**
     * Returns the display name for this printer.
     */
    override fun getDisplayName(): String {
        return "Star Micronics mC-Print3"
    }

    /**
     * Returns the printable width in dots.
     */
    override fun getPrintableWidth(): Int {
        // No characters-per-line override here, so the value inherited from EscPosPrinter applies
        // at this 576-dot width.
        return 576
    }

    companion object {

        /**
         * Returns `true` if the given Bluetooth device matches the expected
         * device name for this printer.
         *
         * @param device the Bluetooth device.
         * @return `true` if the device name matches.
         */
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            val name = StringUtils.nullToEmpty(device?.name)
            // Prefix match: a null device or name becomes "" and fails, and any suffix after
            // "mC-Print3" is accepted.
            return name.startsWith("mC-Print3")
        }
    }
}
