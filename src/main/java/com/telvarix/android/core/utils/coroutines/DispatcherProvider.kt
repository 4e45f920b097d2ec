package com.telvarix.android.core.utils.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Interface for exposing Coroutine dispatchers.
 */
interface DispatcherProvider {
    /**
     * Dispatcher for blocking I/O work.
     */
    fun io(): CoroutineDispatcher
}
