package com.telvarix.android.core.utils.rx

import io.reactivex.Scheduler

/**
 * Interface for exposing Schedulers.
 *
 * @see DefaultSchedulerProvider for the default implementation.
 */
interface SchedulerProvider {

    /**
     * Lets callers supply other schedulers in place of the defaults.
     */
    fun io(): Scheduler

    fun ui(): Scheduler
}
