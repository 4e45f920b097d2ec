/*
 * Binds devices whose name starts with "RP-D10" to a printer shown as "SII RP-D10", using
 * Shift_JIS text and the TMM10 printer type with 48 characters per line over a width of 576.
 */
package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class SiiRpD10Printer(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override fun getPrinter(): Printer = Printer.Printer_Epson_TMM10

    override fun getDisplayName(): String = "SII RP-D10"

    public override fun getCharactersPerLine(): Int = 48

    public override fun getPrintableWidth(): Int = 576

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            return StringUtils.nullToEmpty(device?.name).startsWith("RP-D10")
        }
    }

}
