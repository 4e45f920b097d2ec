/*
 * Provides RxJava's shared io scheduler for blocking work and Android's main-thread scheduler for
 * UI updates.
 */
package com.telvarix.android.core.utils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Default implementation of the [SchedulerProvider] interface.
 */
class DefaultSchedulerProvider : SchedulerProvider {
    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
