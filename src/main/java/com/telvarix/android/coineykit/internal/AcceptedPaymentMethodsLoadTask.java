/*
 * Loads one shop synchronously on whatever thread runs the task, maps its accepted payment methods
 * to the public enum set and posts either that set or a failure to the callback through the
 * main-thread handler. The callback is held weakly, so if it has been collected the task ends
 * without posting anything.
 */
package com.telvarix.android.coineykit.internal;

import android.os.Handler;

import com.telvarix.android.coineykit.AcceptedPaymentMethod;
import com.telvarix.android.coineykit.AcceptedPaymentMethodsLoadCallback;
import com.telvarix.android.coineykit.AcceptedPaymentMethodsLoadError;
import com.telvarix.android.core.database.object.Shop;
import com.telvarix.android.core.domain.model.shop.ShopRepository;

import java.lang.ref.WeakReference;
import java.util.Set;

class AcceptedPaymentMethodsLoadTask implements Runnable {

    /**
     * A weak reference, so a queued or running task does not keep the callback reachable.
     */
    private final WeakReference<AcceptedPaymentMethodsLoadCallback> callbackRef;

    private final Handler mainHandler;
    private final String shopIdentifier;
    private final ShopRepository shopRepository;

    // region Constructor

    AcceptedPaymentMethodsLoadTask(String shopIdentifier,
                                   ShopRepository shopRepository,
                                   Handler mainHandler,
                                   AcceptedPaymentMethodsLoadCallback callback) {
        this.callbackRef        = new WeakReference<>(callback);
        this.mainHandler        = mainHandler;
        this.shopIdentifier     = shopIdentifier;
        this.shopRepository     = shopRepository;
    }

    // endregion

    // region Runnable Methods

    @Override
    public void run() {
        // Blocks the running thread until the repository answers; a null shop is the only failure
        // case and is reported as LOAD_FAILED.
        Shop shop = shopRepository.synchronousLoad(shopIdentifier);

        if (shop == null) {
            notifyLoadFailed(AcceptedPaymentMethodsLoadError.LOAD_FAILED);
            return;
        }

        // Checked only after the blocking load, so a callback collected while the load ran is
        // skipped without any mapping work.
        AcceptedPaymentMethodsLoadCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }

        final Set<AcceptedPaymentMethod> acceptedPaymentMethods =
                PaymentMethodMapper.toAcceptedPaymentMethods(shop.getAcceptedPaymentMethodsSet());

        // The lambda captures a strong reference, so from here the callback stays reachable until
        // the posted message runs on the main thread.
        mainHandler.post(() -> callback.onAcceptedPaymentMethodsLoaded(acceptedPaymentMethods));
    }

    // endregion

    // region Private Methods

    private void notifyLoadFailed(AcceptedPaymentMethodsLoadError error) {
        // If the callback is gone the failure is dropped silently; nothing is logged or retried.
        AcceptedPaymentMethodsLoadCallback callback = callbackRef.get();

        if (callback != null) {
            mainHandler.post(() -> callback.onAcceptedPaymentMethodsLoadFailed(error));
        }
    }

    // endregion

}
