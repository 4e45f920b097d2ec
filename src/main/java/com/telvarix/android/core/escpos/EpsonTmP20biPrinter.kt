package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class EpsonTmP20biPrinter(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override val printer: Printer
        get() = Printer.Printer_Epson_Portable

    override val displayName: String
        get() = "Epson TM-P20BI"

    override val charactersPerLine: Int
        get() = 32

    /**
     * 384 dots over 32 characters gives 12 dots per character, the same ratio as 408/34.
     */
    override val printableWidth: Int
        get() = 384

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            // The prefix includes the underscore, so a bare "TM-P20" name does not match. A null
            // name never matches.
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-P20_")
        }
    }

}
