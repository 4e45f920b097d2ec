package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

/**
 * Epson TM-P60II controller
 *
 * @param device the target Bluetooth device
 */
class EpsonTmP60IIPrinter(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override val printer: Printer
        get() = Printer.Printer_Epson_Portable

    override val displayName: String
        get() = "Epson TM-P60II"

    override val charactersPerLine: Int
        get() = 34

    /**
     * Shares Printer_Epson_Portable with EpsonTmP20biPrinter but is wider: 408 dots over 34
     * characters, 12 dots each.
     */
    override val printableWidth: Int
        get() = 408

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            // Matched by Bluetooth name prefix. A null device or null name never matches.
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-P60II")
        }
    }

}
