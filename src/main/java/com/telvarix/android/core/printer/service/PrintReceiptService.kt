/*
 * Gives receipt-printing services a shared base: subclasses launch work in coroutineScope, which
 * runs on the IO dispatcher and logs any uncaught failure through the shared handler. Finished
 * receipt markup is sent by sendReceiptRml, which wraps it in an Intent and broadcasts it through
 * BroadcastHub.
 */
package com.telvarix.android.core.printer.service

import android.content.Intent
import com.telvarix.android.core.broadcast.BroadcastHub
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * A base implementation of the service responsible for creating and sending
 * a receipt to the printer.
 */
abstract class PrintReceiptService(
    val coroutineDispatchersProvider: DispatcherProvider,
    coroutineExceptionHandler: CoroutineExceptionHandler
) {

    /**
     * SupervisorJob stops one failed print from cancelling the scope, so later print calls can
     * still launch.
     */
    val coroutineScope: CoroutineScope = CoroutineScope(
        SupervisorJob()
            + coroutineDispatchersProvider.io()
            + coroutineExceptionHandler
    )

    companion object {

        // The subclasses shown pass this single shared instance to the base constructor.
        val exceptionHandler: CoroutineExceptionHandler = PrintFailureHandler()

        private class PrintFailureHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.error("Print receipt failed", exception)
            }

        }

    }

    /**
     * The markup travels as a String extra, and the method returns no delivery result.
     */
    protected fun sendReceiptRml(rml: String) {
        val sendReceiptIntent = Intent("com.telvarix.core.bluetooth.command")
            .putExtra("com.telvarix.core.printer.extra.receipt", rml)

        BroadcastHub.getInstance().send(sendReceiptIntent)
    }

}
