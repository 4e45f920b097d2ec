package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

/**
 * Printer that deals with the `SII RP-E10 Series` device.
 */
class SiiRpE10Printer(
    device: BluetoothDevice
): EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    /**
     * Returns the ESC/POS printer implementation identifier.
     */
    public override fun getPrinter(): Printer {
        // This uses the identifier named for the Epson TM-m10, not one named for this device.
        return Printer.Printer_Epson_TMM10
    }

    /**
     * Returns the display name for this printer.
     */
    override fun getDisplayName(): String {
        return "SII RP-E10 Series"
    }

    /**
     * Returns the number of characters per line.
     */
    public override fun getCharactersPerLine(): Int {
        // 48 characters across 576 dots gives 12 dots per character (576 / 48 = 12).
        return 48
    }

    /**
     * Returns the printable width in dots.
     */
    public override fun getPrintableWidth(): Int {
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
            // A null device or name becomes "" and never matches. Any name starting with "RP-E1"
            // matches, for example "RP-E10" and "RP-E11".
            return name.startsWith("RP-E1")
        }
    }
}
