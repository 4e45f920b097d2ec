package com.telvarix.android.core.event

/**
 * Event carrying the progress of a terminal update step.
 *
 * @param type see [TerminalUpdateBaseEvent.Type] for more details.
 * @param step current step of the update
 * @param progress progress value.
 */
class TerminalUpdateProgressEvent(
    type: TerminalUpdateBaseEvent.Type,
    step: TerminalUpdateBaseEvent.Step,
    val progress: Int
) : TerminalUpdateBaseEvent(type, step)
