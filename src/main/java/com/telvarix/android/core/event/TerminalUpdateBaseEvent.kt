/*
 * Base event for terminal updates, with public type and step fields and no shop or user
 * identifiers.
 */
package com.telvarix.android.core.event

open class TerminalUpdateBaseEvent  constructor(val type: TerminalUpdateBaseEvent.Type,
                                                val step: TerminalUpdateBaseEvent.Step)
  : ShopUserEvent(null, null) {
  enum class Type {
    CONFIGURATION,
    MPI,
    OS
  }

  enum class Step {
    DOWNLOAD,
    TRANSFER,
    REBOOT,
    LATEST
  }
}
