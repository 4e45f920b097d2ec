/*
 * Event for a print request naming the printer, with no identifiers.
 */
package com.telvarix.android.core.event

class PrinterEvent(private val type: PrinterEvent.Type,
                   private val printerName: String)
  : ShopUserEvent(null, null) {

  enum class Type {
    PRINT
  }

}
