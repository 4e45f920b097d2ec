/*
 * Binds devices whose name starts with "MP-B20" to the MP-B20 printer type with Shift_JIS text, 32
 * characters per line and a printable width of 384.
 */
package com.telvarix.android.core.escpos

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class SeikoMpB20Printer(
    device: BluetoothDevice,
) : EscPosPrinter(device, StringUtils.CharacterEncoding.SHIFT_JIS) {

    public override fun getPrinter(): Printer = Printer.Printer_Seiko_Instruments_MPB20

    override fun getDisplayName(): String = "Seiko Instruments MP-B20"

    public override fun getCharactersPerLine(): Int = 32

    /**
     * 384 / 32 gives 12 width units per character.
     */
    public override fun getPrintableWidth(): Int = 384

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            return StringUtils.nullToEmpty(device?.name).startsWith("MP-B20")
        }
    }

}
