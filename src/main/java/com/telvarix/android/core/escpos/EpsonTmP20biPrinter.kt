/*
 * Binds Bluetooth devices whose name starts with "TM-P20_" to the portable printer type with
 * Shift_JIS text, 32 characters per line and a printable width of 384.
 */
package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class EpsonTmP20biPrinter(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override fun getPrinter(): Printer = Printer.Printer_Epson_Portable

    override fun getDisplayName(): String = "Epson TM-P20BI"

    public override fun getCharactersPerLine(): Int = 32

    public override fun getPrintableWidth(): Int = 384

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            // The underscore is part of the prefix, so "TM-P20_1" matches but "TM-P20II" does not.
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-P20_")
        }
    }

}
