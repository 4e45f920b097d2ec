/*
 * Binds TM-m30 devices to the TM-m30 printer type with Shift_JIS text, inheriting line length and
 * printable width from EscPosPrinter.
 */
package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class EpsonTmM30Printer(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override fun getPrinter(): Printer = Printer.Printer_Epson_TMM30

    override fun getDisplayName(): String = "Epson TM-m30"

    companion object {
        /**
         * "TM-m30II" matches here but "TM-m30II-S2" does not, so this check and the two TM-m30II
         * ones never both accept the same name.
         */
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            // TM-m30II-H and TM-m30II-S share the prefix but have their own printer classes
            return StringUtils.nullToEmpty(device?.name).startsWith("TM-m30") &&
                !StringUtils.nullToEmpty(device?.name).startsWith("TM-m30II-H") &&
                !StringUtils.nullToEmpty(device?.name).startsWith("TM-m30II-S")
        }
    }

}
