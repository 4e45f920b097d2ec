/*
 * Supplies coroutine dispatchers backed by the Rx schedulers of the injected SchedulerProvider.
 */
package com.telvarix.android.core.utils.coroutines

import com.telvarix.android.core.utils.rx.SchedulerProvider
import kotlinx.coroutines.rx2.SchedulerCoroutineDispatcher
import kotlinx.coroutines.rx2.asCoroutineDispatcher

class CoroutineDispatchersProviderImpl(
        private val schedulerProvider: SchedulerProvider
) : DispatcherProvider {

    /**
     * Each call wraps the provider's io scheduler, so coroutines run on whatever scheduler it
     * returns.
     */
    override fun io(): SchedulerCoroutineDispatcher = schedulerProvider.io().asCoroutineDispatcher()
}
