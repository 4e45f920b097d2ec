/*
 * Binds Bluetooth devices whose name starts with "TM-m10" to the TM-m10 printer type, printing
 * Shift_JIS text at 34 characters per line across a printable width of 408.
 */
package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class EpsonTmM10Printer(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override fun getPrinter(): Printer = Printer.Printer_Epson_TMM10

    override fun getDisplayName(): String = "Epson TM-m10"

    /**
     * 408 / 34 gives 12 width units per character.
     */
    public override fun getCharactersPerLine(): Int = 34

    public override fun getPrintableWidth(): Int = 408

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-m10")
        }
    }

}
