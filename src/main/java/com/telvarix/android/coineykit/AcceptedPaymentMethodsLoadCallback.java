package com.telvarix.android.coineykit;

import java.util.Set;

/**
 * Callback for loading the {@link AcceptedPaymentMethod}s available to the authenticated user. It is
 * fired when the available payment methods are either successfully loaded by the SDK or the SDK fails
 * to do so.
 *
 * @see TelvarixKit#loadAcceptedPaymentMethods(AcceptedPaymentMethodsLoadCallback)
 */
public interface AcceptedPaymentMethodsLoadCallback {

    /**
     * Gets called when loading the accepted payment methods failed.
     *
     * @param error The error that occurred when trying to load the {@link AcceptedPaymentMethod}s
     */
    void onAcceptedPaymentMethodsLoadFailed(AcceptedPaymentMethodsLoadError error);

    /**
     * Gets called when the available {@link AcceptedPaymentMethod}s were successfully loaded.
     *
     * @param paymentMethods The <code>Set</code> of {@link AcceptedPaymentMethod}s accepted for the
     *                       current user.
     */
    void onAcceptedPaymentMethodsLoaded(Set<AcceptedPaymentMethod> paymentMethods);
}
