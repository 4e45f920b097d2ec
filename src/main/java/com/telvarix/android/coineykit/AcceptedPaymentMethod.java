package com.telvarix.android.coineykit;

/**
 * List of available payment methods of which one or more might be accepted for the authenticated user.
 * <p>
 * To check which payment methods are available for a user you need to use the
 * {@link TelvarixKit#loadAcceptedPaymentMethods(AcceptedPaymentMethodsLoadCallback callback)} method. You
 * should only do this when there is a valid session, see {@link TelvarixKit#hasValidSession()}.
 *
 * @see TelvarixKit#loadAcceptedPaymentMethods(AcceptedPaymentMethodsLoadCallback callback)
 * @see TelvarixKit#hasValidSession()
 * @see TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, AcceptedPaymentMethod paymentMethod, int requestCode)
 */
public enum AcceptedPaymentMethod {

    /**
     * The <em>Credit Card</em> payment method.
     */
    CREDIT_CARD,

    /**
     * The <em>WeChat Pay</em> payment method.
     */
    WECHAT_PAY
}
