package com.telvarix.android.coineykit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.telvarix.android.coineykit.internal.ArgumentValidator;
import com.telvarix.android.coineykit.internal.TelvarixCoreClient;
import com.telvarix.android.coineykit.internal.PaymentMethodMapper;
import com.telvarix.android.coineykit.internal.UserSessionComponent;
import com.telvarix.android.core.Configuration;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.exception.TelvarixIllegalArgumentException;
import com.telvarix.android.core.exception.TelvarixIllegalStateException;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity;
import com.telvarix.android.core.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>Entry point of the SDK. After initializing it you're able to use all of the methods
 * provided by this library.</p>
 *
 * <p>You need to initialize the SDK in your {@link android.app.Application}, otherwise every
 * other method throws.</p>
 *
 *
 * <pre>
 * public class YourApplication extends android.app.Application {
 *
 *     public void onCreate() {
 *         super.onCreate();
 *
 *         TelvarixKit.initialize(this);
 *     }
 *
 * }
 * </pre>
 *
 * @see TelvarixKit#initialize(Application application)
 * @see TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, AcceptedPaymentMethod paymentMethod, int requestCode)
 * @see TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, int requestCode)
 * @see TelvarixKit#refundTransactionForResult(Activity activity, String transactionIdentifier, int requestCode)
 */
public final class TelvarixKit {

    static {
        // Runs once when the class loads, so version details are set before initialize or any
        // other call.
        Configuration.setVersionDetails("TelvarixKit", "6.1.1", Configuration.ClientType.LIBRARY, "47de2c5c7b");
    }

    /**
     * Set with getAndSet in initialize, so only the first caller runs setup; every public method
     * except initialize throws until it is true.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static TelvarixCoreClient component;
    private static Context appContext;

    /**
     * Volatile so intent builders read the latest value without taking settingsLock; the lock only
     * orders the writes.
     */
    private static volatile boolean receiptPrintingPermitted = false;

    private static final Object settingsLock = new Object();

    /**
     * Throwing also stops instantiation through reflection.
     */
    private TelvarixKit() {
        throw new AssertionError("Instantiation is not supported.");
    }

    /**
     * May return null; callers treat null the same as having no session.
     */
    static UserSessionComponent getSession() {
        return component.getUserComponent();
    }

    /**
     * Closes the active user session. After calling this method you will no more be able to
     * perform operations which require an authenticated user session.
     */
    public static void closeActiveSession() {
        checkInitialized();

        component.getUserSessionManager().closeActiveUserSession(true);
    }

    /**
     * The maximum permitted charge amount that can be supplied to {@link TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, int requestCode)}
     * .
     *
     * @return The maximum permitted charge amount.
     */
    public static int getMaximumPermittedTransactionAmount() {
        checkInitialized();

        // Both bounds are inclusive in checkAmountInBounds: 100 and 9999999 pass, while 99 and
        // 10000000 throw.
        return (int) Math.round(9999999.0);
    }

    /**
     * The minimum permitted charge amount that can be supplied to {@link TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, int requestCode)}
     * .
     *
     * @return The minimum permitted charge amount.
     */
    public static int getMinimumPermittedTransactionAmount() {
        checkInitialized();

        return (int) Math.round(100.0);
    }

    /**
     * <p>Reads the error from the result {@link Intent} of a transaction or refund.</p>
     *
     * @param intent The {@link Intent} containing the transaction or error. Use the {@code data}
     *               from {@link Activity#onActivityResult(int, int, Intent)} as value.
     * @return The error that occurred or {@code null}.
     *
     * @see TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, AcceptedPaymentMethod paymentMethod, int requestCode)
     * @see TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, int requestCode)
     * @see TelvarixKit#refundTransactionForResult(Activity activity, String transactionIdentifier, int requestCode)
     */
    public static String getTransactionError(Intent intent) {
        checkInitialized();

        ArgumentValidator.checkNotNull(intent, "intent");
        // The "error" key is the one CheckoutActivity sets, e.g. "payment_method_not_supported".
        // It is null when no error was put.
        return intent.getStringExtra("error");
    }

    /**
     * <p>Reads the transaction from the result {@link Intent} of a transaction or refund.</p>
     *
     * @param intent The {@link Intent} containing the transaction or error. Use the {@code data}
     *               from {@link Activity#onActivityResult(int, int, Intent)} as value.
     * @return The {@link TelvarixTransactionHolder} holding the transaction or {@code null} if there
     *         is none.
     */
    public static TelvarixTransactionHolder getTransactionFromResult(Intent intent) {
        checkInitialized();

        ArgumentValidator.checkNotNull(intent, "intent");
        // Returns null when the result carries no "transaction_holder" extra, e.g. after a
        // cancelled checkout.
        return intent.getParcelableExtra("transaction_holder");
    }

    /**
     * <p>Use this method to check if there currently is an authenticated session.</p>
     *
     * @return {@code true} if the current session is authenticated, otherwise {@code false}.
     */
    public static boolean hasValidSession() {
        checkInitialized();
        return component.getActiveUserSession().isAuthenticated();
    }

    public static void initialize(Application application) {
        ArgumentValidator.checkNotNull(application, "application");

        // A second call does nothing, even with a different Application. CoreApplication must
        // receive the component before initSdk runs.
        if (!initialized.getAndSet(true)) {
            appContext = application.getApplicationContext();
            component = new TelvarixCoreClient(application);
            CoreApplication.initialize(component);
            component.initSdk(false);
        }
    }

    /**
     * <p>Loads the available {@link AcceptedPaymentMethod}s for the authenticated user.</p>
     *
     * <p>Without a valid session the callback receives
     * {@link AcceptedPaymentMethodsLoadError#INVALID_SESSION} on the main thread.</p>
     *
     * @param callback The callback you want to be fired when the {@link AcceptedPaymentMethod}s
     *                 were loaded or failed to load.
     */
    public static void loadAcceptedPaymentMethods(AcceptedPaymentMethodsLoadCallback callback) {
        checkInitialized();
        ArgumentValidator.checkNotNull(callback, "callback");

        UserSessionComponent sessionComponent = TelvarixKit.getSession();

        // The short-circuit means hasValidSession is only consulted when a session component
        // exists.
        boolean hasValidSession = sessionComponent != null && TelvarixKit.hasValidSession();

        if (hasValidSession) {
            sessionComponent.getAcceptedPaymentMethodsLoader().loadAcceptedPaymentMethods(callback);
        } else {
            // Posted, not called directly, so the callback never runs inside this method and
            // always arrives on the main thread.
            ThreadUtils.postOnMainThread(() ->
                    callback.onAcceptedPaymentMethodsLoadFailed(AcceptedPaymentMethodsLoadError.INVALID_SESSION));
        }
    }

    /**
     * <p>Loads a {@link TelvarixTransaction} by its identifier.</p>
     *
     * @param transactionIdentifier The identifier of the transaction.
     * @param refresh Passed on to the loader as its refresh flag.
     * @param callback The callback that will receive the result of the load operation.
     * @return {@code null} if the loader has been started successfully or error of type
     *         {@link TelvarixTransactionLoadError}.
     */
    public static TelvarixTransactionLoadError loadTransaction(String transactionIdentifier, boolean refresh, TelvarixTransactionLoadCallback callback) {
        checkInitialized();
        ArgumentValidator.checkNotNull(transactionIdentifier, "transactionIdentifier");
        // Input problems are returned synchronously, and the callback is not invoked for them.
        if (!ArgumentValidator.isValidUuid(transactionIdentifier)) {
            return TelvarixTransactionLoadError.INVALID_TRANSACTION_IDENTIFIER;
        }

        UserSessionComponent sessionComponent = TelvarixKit.getSession();

        boolean hasValidSession = sessionComponent != null && TelvarixKit.hasValidSession();

        if (hasValidSession) {
            sessionComponent.getTransactionLoader().loadTransaction(transactionIdentifier, refresh, callback);
        } else {
            // No callback fires on this path either; the return value is the only signal.
            return TelvarixTransactionLoadError.INVALID_SESSION;
        }

        // null only means the load was handed to the loader.
        return null;
    }

    /**
     * Asks for authentication to open a session.
     *
     * @param parent The {@link Activity} which is used for starting the {@link ProxyAuthenticationActivity}
     *               {@link Activity}. <code>NULL</code> is not a permitted value.
     * @param requestCode The {@code requestCode} returned to {@link Activity#onActivityResult(int, int, Intent)}.
     */
    public static void openSession(Activity parent, int requestCode) {
        checkInitialized();

        ArgumentValidator.checkNotNull(parent, "activity");
        ProxyAuthenticationActivity.startForResult(parent, requestCode);
    }

    /**
     * Refund the {@link TelvarixTransaction} associated with the provided identifier.
     *
     * @param activity The activity you use to start the refund from.
     * @param transactionIdentifier The {@link TelvarixTransaction} identifier for the transaction object you want
     *                              to be refunded.
     * @param requestCode The {@code requestCode} returned to {@link Activity#onActivityResult(int, int, Intent)}.
     */
    public static void refundTransactionForResult(Activity activity, String transactionIdentifier, int requestCode) {
        checkInitialized();
        ArgumentValidator.checkNotNull(activity, "activity");
        ArgumentValidator.checkValidIdentifier(transactionIdentifier, "transactionIdentifier");

        launchProxyAuthenticationForResult(activity,
                RefundConfirmationActivity.createIntent(activity, transactionIdentifier),
                requestCode);
    }

    /**
     * Sets whether printing receipts is permitted.
     *
     * <p>The value is passed to the checkout and transaction detail screens and saved in the
     * application preferences.</p>
     *
     * @param receiptPrintingPermitted {@code true} if receipt printing is permitted, otherwise {@code false}.
     */
    public static void setReceiptPrintingPermitted(boolean receiptPrintingPermitted) {
        checkInitialized();

        // The lock keeps the field and the saved preference in step when two threads set the value
        // at once.
        synchronized (settingsLock) {
            TelvarixKit.receiptPrintingPermitted = receiptPrintingPermitted;
            component.getBaseComponent().applicationPreferences().savePrinterEnabled(receiptPrintingPermitted);
        }
    }

    /**
     * Starts charging a certain amount, letting the user choose the payment method. You receive a
     * {@link TelvarixTransactionHolder} inside the {@link Activity#onActivityResult(int, int, Intent)}
     * by using {@link TelvarixKit#getTransactionFromResult(Intent)}.
     *
     * @param parent The {@link Activity} which is used for starting the checkout
     *               {@link Activity}. <code>NULL</code> is not a permitted value.
     * @param amount The amount to charge. It must lie between the minimum and maximum permitted
     *               transaction amount.
     * @param memo The (optional) memo for the transaction. Might be <code>null</code>.
     * @param requestCode The {@code requestCode} returned to {@link Activity#onActivityResult(int, int, Intent)}.
     *
     * @see TelvarixKit#getTransactionFromResult(Intent)
     * @see TelvarixKit#getTransactionError(Intent)
     */
    public static void startTransactionForResult(Activity parent, int amount, String memo, int requestCode) {
        checkInitialized();
        ArgumentValidator.checkNotNull(parent, "activity");
        checkAmountInBounds(amount);

        // The flag is copied into the intent at launch, so later changes do not affect an already
        // running checkout.
        launchProxyAuthenticationForResult(parent,
                CheckoutActivity.createIntent(parent, amount, memo, receiptPrintingPermitted),
                requestCode);
    }

    /**
     * Starts charging a certain amount with a preselected payment method. You receive a
     * {@link TelvarixTransactionHolder} inside the {@link Activity#onActivityResult(int, int, Intent)}
     * by using {@link TelvarixKit#getTransactionFromResult(Intent)}.
     *
     * @param activity The {@link Activity} which is used for starting the checkout {@link Activity}.
     *               <code>NULL</code> is not a permitted value.
     * @param amount The amount to charge. It must lie between the minimum and maximum permitted
     *               transaction amount.
     * @param memo The (optional) memo for the transaction. Might be <code>null</code>.
     * @param paymentMethod The {@link AcceptedPaymentMethod} to use. Must be part of the set of accepted
     *     {@link AcceptedPaymentMethod}s for the current session.
     * @param requestCode The {@code requestCode} returned to
     *     {@link Activity#onActivityResult(int, int, Intent)}.
     */
    public static void startTransactionForResult(Activity activity, int amount, String memo, AcceptedPaymentMethod paymentMethod, int requestCode) {
        checkInitialized();
        ArgumentValidator.checkNotNull(activity, "activity");
        ArgumentValidator.checkNotNull(paymentMethod, "paymentMethod");
        checkAmountInBounds(amount);

        launchProxyAuthenticationForResult(activity,
                CheckoutActivity.createIntent(activity, amount, memo, PaymentMethodMapper.toPaymentMethod(paymentMethod), receiptPrintingPermitted),
                requestCode);
    }

    private static void launchProxyAuthentication(Activity parent, Intent intent) {
        ProxyAuthenticationActivity.startAuthenticated(parent, intent);
    }

    private static void checkAmountInBounds(int amountInCents) {
        // The getters call checkInitialized again, which is harmless because callers have already
        // passed it.
        if (amountInCents < getMinimumPermittedTransactionAmount() || amountInCents > getMaximumPermittedTransactionAmount()) {
            throw new TelvarixIllegalArgumentException("Transaction amount is out of bounds.");
        }
    }

    private static void checkInitialized() {
        if (!initialized.get()) {
            throw new TelvarixIllegalStateException("TelvarixKit must be initialized first.");
        }
    }

    /**
     * View the transaction associated with the provided {@link TelvarixTransaction} identifier.
     *
     * @param activity The activity you use to start the transaction detail activity from.
     * @param transactionIdentifier The {@link TelvarixTransaction} identifier.
     */
    public static void viewTransaction(Activity activity, String transactionIdentifier) {
        checkInitialized();
        ArgumentValidator.checkNotNull(activity, "activity");
        ArgumentValidator.checkValidIdentifier(transactionIdentifier, "transactionIdentifier");

        // Started without a request code, so no result is delivered back to the caller.
        launchProxyAuthentication(activity, TransactionDetailsActivity.createIntent(activity, transactionIdentifier, receiptPrintingPermitted));
    }

    /**
     * View the provided {@link TelvarixTransaction}.
     *
     * @param activity The activity you use to start the transaction detail activity from.
     * @param telvarixTransaction The {@link TelvarixTransaction} to view.
     */
    public static void viewTransaction(Activity activity, TelvarixTransaction telvarixTransaction) {
        checkInitialized();
        ArgumentValidator.checkNotNull(activity, "activity");
        ArgumentValidator.checkNotNull(telvarixTransaction, "transaction");

        // Only the identifier is passed on; the transaction object itself does not reach the
        // details screen.
        launchProxyAuthentication(activity, TransactionDetailsActivity.createIntent(activity, telvarixTransaction.getIdentifier(), receiptPrintingPermitted));
    }

    private static void launchProxyAuthenticationForResult(Activity parent, Intent intent, int requestCode) {
        ProxyAuthenticationActivity.startWithIntentForResult(parent, intent, requestCode);
    }
}
