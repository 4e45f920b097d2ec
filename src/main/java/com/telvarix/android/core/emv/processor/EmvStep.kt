package com.telvarix.android.core.emv.processor

import android.content.Context
import com.telvarix.android.core.emv.EmvResponse

/**
 * One command-and-reply step of a processor. Processors start a step with execute or start and
 * pass it the replies through the hook they use; the rest stay no-ops.
 */
abstract class EmvStep {

    open fun execute(context: Context) {}

    open fun start(context: Context) {}

    open fun processResponse(context: Context, response: EmvResponse) {}

    open fun handleStepResponse(context: Context, response: EmvResponse) {}

    open fun onResponse(context: Context, response: EmvResponse) {}
}
