/*
 * Session-scoped entry point that runs an AcceptedPaymentMethodsLoadTask for the injected shop on
 * the background executor. Each call creates a new task, so repeated calls run independent shop
 * loads, and each one delivers its result to its own callback through the main handler.
 */
package com.telvarix.android.coineykit.internal;

import android.os.Handler;

import com.telvarix.android.coineykit.AcceptedPaymentMethodsLoadCallback;
import com.telvarix.android.core.application.UserSessionScope;
import com.telvarix.android.core.domain.model.shop.ShopRepository;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;

@UserSessionScope
public class AcceptedPaymentMethodsLoader {

    private final ExecutorService executor;
    private final Handler mainHandler;
    private final String shopIdentifier;
    private final ShopRepository shopRepository;

    // region Constructor

    @Inject
    AcceptedPaymentMethodsLoader(@Named("shopIdentifier") String shopIdentifier,
                                 ShopRepository shopRepository,
                                 @Named("mainThreadHandler") Handler mainHandler,
                                 @Named("backgroundTaskExecutorService") ExecutorService executor) {
        this.executor           = executor;
        this.mainHandler        = mainHandler;
        this.shopIdentifier     = shopIdentifier;
        this.shopRepository     = shopRepository;
    }

    // endregion

    // region Public Methods

    public void loadAcceptedPaymentMethods(AcceptedPaymentMethodsLoadCallback callback) {
        // Returns at once; the result arrives later on the main thread. Calls are not merged, so
        // two calls in a row queue two shop loads.
        executor.execute(new AcceptedPaymentMethodsLoadTask(shopIdentifier, shopRepository, mainHandler, callback));
    }

    // endregion

}
