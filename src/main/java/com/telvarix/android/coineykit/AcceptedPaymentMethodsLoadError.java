package com.telvarix.android.coineykit;

/**
 * All possible errors that can occur when trying to load the available
 * {@link AcceptedPaymentMethod}s for the authenticated user.
 *
 * @see AcceptedPaymentMethodsLoadCallback#onAcceptedPaymentMethodsLoadFailed(AcceptedPaymentMethodsLoadError)
 */
public enum AcceptedPaymentMethodsLoadError {

    /**
     * There is no valid session, which means the {@link TelvarixKit} is not in an authenticated
     * state. Check the session first.
     *
     * @see TelvarixKit#hasValidSession()
     */
    INVALID_SESSION,

    /**
     * Loading the accepted payment methods failed.
     */
    LOAD_FAILED
}
