/*
 * Runs the shop use case's clear() on the io scheduler and notifies listeners on the ui scheduler
 * when it succeeds, allowing one run at a time. An atomic flag is set at the start and reset on
 * success or error. Errors are only logged and do not notify listeners.
 */
package com.telvarix.android.core.presentation.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.shop.ClearShopUseCase
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.rx.SchedulerProvider
import io.reactivex.observers.DisposableSingleObserver
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@UserSessionScope
class ShopFetchService @Inject constructor(
    private val schedulerProvider: SchedulerProvider,
    private val fetchShopUseCase: ClearShopUseCase
) {
    interface ShopFetchListener {
        fun onShopsFetched()
    }

    private val isFetching = AtomicBoolean(false)
    private val listeners = ArrayList<ShopFetchListener>()

    fun fetchShops() {
        // getAndSet returns the old value and sets true in one step, so a call made while a run is
        // pending returns without subscribing again.
        if (!isFetching.getAndSet(true)) {
            fetchShopUseCase
                .clear()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(object : DisposableSingleObserver<Result<Unit>>() {
                    override fun onSuccess(t: Result<Unit>) {
                        // The flag is cleared before notifying, so a listener can start a new
                        // fetch from onShopsFetched.
                        isFetching.set(false)
                        listeners.forEach { it.onShopsFetched() }
                    }

                    override fun onError(e: Throwable) {
                        Logger.error("Fetch shop error: ${e.message}", e)
                        isFetching.set(false)
                    }
                })
        }
    }
}
