package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

/**
 * Printer that deals with the `Star Micronics SM-S210i` device.
 */
class StarMicronicsS210iPrinter(
    device: BluetoothDevice
): EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    /**
     * Returns the ESC/POS printer implementation identifier.
     */
    public override fun getPrinter(): Printer {
        return Printer.Printer_StarMicronics_S210I
    }

    /**
     * Returns the display name for this printer.
     */
    override fun getDisplayName(): String {
        return "Star Micronics SM-S210i"
    }

    /**
     * Returns the number of characters per line.
     */
    public override fun getCharactersPerLine(): Int {
        // 32 characters across 384 dots gives 12 dots per character, the same ratio as the 576-dot
        // printers at 48.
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
            // Exact, case-sensitive match, not a prefix. A null device or name gives false,
            // because the literal is never equal to null.
            return "Star Micronics" == device?.name
        }
    }
}
