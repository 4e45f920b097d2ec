/*
 * Binds Bluetooth devices whose name starts with "TM-T20II" to the TM-T20II printer type with
 * Shift_JIS text; line length and printable width are inherited from EscPosPrinter.
 */
package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class EpsonTmT20IIPrinter(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override fun getPrinter(): Printer = Printer.Printer_Epson_TMT20II

    override fun getDisplayName(): String = "Epson TM-T20II"

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-T20II")
        }
    }

}
