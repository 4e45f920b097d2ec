/*
 * Binds devices whose name starts with "TM-P60II" to the same portable printer type as the
 * TM-P20BI class, but with a wider layout of 34 characters per line and a width of 408.
 */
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

    public override fun getPrinter(): Printer = Printer.Printer_Epson_Portable

    override fun getDisplayName(): String = "Epson TM-P60II"

    /**
     * Keeps the same 12 width units per character as the 32 / 384 portable setting, adding two
     * columns.
     */
    public override fun getCharactersPerLine(): Int = 34

    public override fun getPrintableWidth(): Int = 408

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-P60II")
        }
    }

}
