/*
 * Adds an error kind to an update event; the only kind is low disk space.
 */
package com.telvarix.android.core.event

class TerminalUpdateErrorEvent(type: TerminalUpdateBaseEvent.Type, step: TerminalUpdateBaseEvent.Step,
                               val errorType: TerminalUpdateErrorEvent.ErrorType) : TerminalUpdateBaseEvent(type, step) {


  enum class ErrorType {
    LOW_DISK_SPACE
  }
}
