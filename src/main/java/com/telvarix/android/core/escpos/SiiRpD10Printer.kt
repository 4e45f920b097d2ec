package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class SiiRpD10Printer(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override val printer: Printer
        get() = Printer.Printer_Epson_TMM10

    override val displayName: String
        get() = "SII RP-D10"

    override val charactersPerLine: Int
        get() = 48

    /**
     * 576 dots over 48 characters gives 12 dots per character, the widest line here.
     */
    override val printableWidth: Int
        get() = 576

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            // Matched by Bluetooth name prefix. A null device or null name never matches.
            return StringUtils.nullToEmpty(device?.name).startsWith("RP-D10")
        }
    }

}
