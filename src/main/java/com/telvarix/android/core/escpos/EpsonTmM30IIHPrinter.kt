/*
 * Binds Bluetooth devices whose name starts with "TM-m30II-H" to the TM-m30II-H printer type with
 * Shift_JIS text; line length and printable width are inherited from EscPosPrinter.
 */
package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class EpsonTmM30IIHPrinter(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override fun getPrinter(): Printer = Printer.Printer_Epson_TMM30II_H

    override fun getDisplayName(): String = "Epson TM-m30II-H"

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-m30II-H")
        }
    }

}
