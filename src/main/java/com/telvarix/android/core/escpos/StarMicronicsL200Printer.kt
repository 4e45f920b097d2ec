package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

/**
 * Printer that deals with the `Star Micronics SM-L200` device.
 */
class StarMicronicsL200Printer(
    device: BluetoothDevice
): EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    /**
     * Returns the ESC/POS printer implementation identifier.
     */
    public override fun getPrinter(): Printer {
        return Printer.Printer_StarMicronics_L200
    }

    /**
     * Returns the display name for this printer.
     */
    override fun getDisplayName(): String {
        return "Star Micronics SM-L200"
    }

    /**
     * Returns the number of characters per line.
     */
    public override fun getCharactersPerLine(): Int {
        // 32 characters across 384 dots gives 12 dots per character (384 / 32 = 12).
        return 32
    }

    /**
     * Returns the printable width in dots.
     */
    public override fun getPrintableWidth(): Int {
        return 384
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
            // Prefix match on "STAR L200". A null device or name becomes "" and never matches, and
            // any suffix after the prefix is accepted.
            return name.startsWith("STAR L200")
        }
    }
}
