/*
 * Shows one transaction's details and lets the user print, send a receipt, refund or refresh,
 * reporting each action to a Listener that the host Context must implement. createFragment stores
 * the transaction id and three permission flags as arguments. onViewCreated checks those
 * arguments, injects dependencies and observes a TransactionDetailViewModel; its transaction and
 * login-user results fill the fields transaction, transactionPresentation and refundPolicy, which
 * the bind and update methods read. updateRefundButton runs again each time the transaction binds,
 * the user value arrives or the host calls showRefunding. Between onResume and onPause, and only
 * when printing is allowed, two broadcast receivers keep the printer label and the print button in
 * step with the Bluetooth printer state.
 */
package com.telvarix.android.core.presentation.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvarix.android.core.R;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.binding.TransactionDetailsBinding;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.domain.model.PaymentMethod;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.user.UserSummary;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.BaseFragment;
import com.telvarix.android.core.presentation.model.transaction.TransactionFormatter;
import com.telvarix.android.core.presentation.viewmodel.FactoryKt;
import com.telvarix.android.core.presentation.viewmodel.Resource;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.rxutils.ViewExtensions;

import javax.inject.Inject;

/**
 * This fragment is used to show a transaction's details to the user.
 */
public final class TransactionDetailsFragment extends BaseFragment {

    /**
     * The argument keys are written by createFragment and read back by the private getters further
     * down; BUNDLE_REFUNDING keys the refunding flag in saved instance state.
     */
    private static final String ARG_TRANSACTION_IDENTIFIER = "transaction_identifier";
    private static final String ARG_IS_PRINT_PERMITTED = "is_receipt_printing_permitted";
    private static final String ARG_IS_REFUND_PERMITTED = "is_refunding_permitted";
    private static final String ARG_IS_REFRESH_PERMITTED = "is_swipe_to_refresh_permitted";
    private static final String BUNDLE_REFUNDING = "is_refunding";

    /**
     * These three fields are filled by the user component's inject call in onViewCreated, and they
     * stay null if that method returns early because no user component exists.
     */
    @Inject
    TransactionLoaderFactory mTransactionLoaderFactory;
    @Inject
    TransactionDetailViewModel.Factory mViewModelFactory;
    @Inject
    ApplicationPreferences mApplicationPreferences;

    /**
     * Set in onAttach from the host Context, so every callback goes to the host activity or
     * context that attached this fragment.
     */
    @Nullable
    private Listener listener;
    /**
     * The binding is non-null only between onCreateView and onDestroyView; public entry points
     * check isViewAttached and the receivers check getView before touching it.
     */
    @Nullable
    private TransactionDetailsBinding binding;
    /**
     * transaction and transactionPresentation are set together when a Success result with non-null
     * data arrives; before that both are null, and isTransactionLoaded reports false.
     */
    @Nullable
    private Transaction transaction;
    @Nullable
    private TransactionFormatter transactionPresentation;

    /**
     * Set by the host through showRefunding and restored from saved state; while it is true the
     * refund button is disabled and requestRefund does nothing.
     */
    private boolean refunding;
    /**
     * Holds the latest value from the view model's login-user stream; canRefund needs it to be
     * non-null and isOwnerOrManager to be true.
     */
    @Nullable
    private UserSummary refundPolicy;

    /**
     * @return A new instance of fragment TransactionDetailsFragment.
     */
    @NonNull
    public static TransactionDetailsFragment createFragment(@Nullable String transactionId,
                                                            boolean isRefundingPermitted,
                                                            boolean isPrintPermitted,
                                                            boolean isRefreshPermitted) {
        // The transaction id may be passed as null here, but validateArguments throws in
        // onViewCreated when it is null or empty, so callers must supply a real id.
        TransactionDetailsFragment fragment = new TransactionDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRANSACTION_IDENTIFIER, transactionId);
        args.putBoolean(ARG_IS_REFUND_PERMITTED, isRefundingPermitted);
        args.putBoolean(ARG_IS_PRINT_PERMITTED, isPrintPermitted);
        args.putBoolean(ARG_IS_REFRESH_PERMITTED, isRefreshPermitted);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles service-state broadcasts only while a view exists. IDLE with no printer connected
     * shows "not found". SEARCHING shows "searching" only when no printer is connected and the
     * service still reports a search. Other states leave the label unchanged.
     */
    private final BroadcastReceiver serviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.telvarix.core.bluetooth.service_state".equals(intent.getAction()) && (getView() != null)) {
                TelvarixBluetoothService.ServiceState serviceState = (TelvarixBluetoothService.ServiceState) intent.getSerializableExtra("service_state");
                switch (serviceState) {
                    case IDLE:
                        if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)) {
                            showPrinterNotFound();
                        }
                        break;
                    case SEARCHING:
                        if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER) && TelvarixBluetoothService.isSearching()) {
                            showPrinterSearching();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Casting the Context to Listener fails fast on attach, and the exception is rethrown with a
     * message naming the context and the interface it must implement.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + Listener.class.getSimpleName() + '.');
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        binding = TransactionDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps the fragment from holding destroyed views; later calls are
        // guarded by isViewAttached or getView.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with registerReceivers in onResume, so the receivers are only registered
        // while the fragment is resumed.
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After registering, the current connection is read directly, because printer changes that
        // happened while the fragment was paused were never received.
        registerReceivers();
        if (canPrint()) {
            if (TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)) {
                showPrinterName(TelvarixBluetoothService.getConnectedPrinterDisplayName());
            } else {
                showPrinterNotConnected();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the in-progress refund flag across recreation so the refund button stays disabled.
        outState.putBoolean(BUNDLE_REFUNDING, refunding);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first and throws IllegalStateException when the arguments or the transaction id are
        // missing.
        validateArguments(getArguments());

        CoreUserComponent userComponent = CoreApplication.getUserObjectGraph();
        // Without a user session nothing is injected or observed, and the view keeps its layout
        // defaults.
        if (userComponent == null) {
            return;
        }
        userComponent.coreUserUiComponentBuilder()
                .build()
                .inject(this);

        // The view model is built through mViewModelFactory with the id from the arguments, which
        // is why injection must happen before this call.
        TransactionDetailViewModel viewModel = FactoryKt.viewModelProvider(
                this,
                () -> mViewModelFactory.create(getTransactionIdentifier())
        ).get(TransactionDetailViewModel.class);

        // Each user value replaces refundPolicy and refreshes the refund button;
        // updateRefundButton returns without change until a transaction has been bound.
        viewModel.getLoginUser().observe(
                getViewLifecycleOwner(), refundPolicy -> {
                    this.refundPolicy = refundPolicy;
                    updateRefundButton();
                });

        viewModel.getTransaction()
                .observe(getViewLifecycleOwner(), transactionRes -> {
                    // The listener hears about every Success, even one without data. A null
                    // payload keeps the earlier transaction on screen, Failure only notifies the
                    // listener, and any other Resource type is ignored.
                    if (transactionRes instanceof Resource.Success) {
                        listener.onTransactionDataLoaded();
                        Transaction transaction = transactionRes.getData();
                        if (transaction == null) {
                            return;
                        }

                        // transactionPresentation must be assigned before bindTransaction, because
                        // every bind method reads from it.
                        this.transactionPresentation = new TransactionFormatter(transaction);
                        this.transaction = transaction;
                        bindTransaction(getContext());
                    } else if (transactionRes instanceof Resource.Failure) {
                        listener.onTransactionDataLoadFailed();
                    }
                });

        // Starting state: the print button stays disabled until onResume or a receiver reports a
        // connected printer, and the refund button stays hidden and disabled until
        // updateRefundButton decides.
        binding.receiptPrintContainer.setVisibility(isReceiptPrintingPermitted() ? View.VISIBLE : View.GONE);
        binding.printReceiptButton.setEnabled(false);
        // The click goes through printReceipt, which checks canPrint again and requires a loaded
        // transaction before calling the listener.
        ViewExtensions.setSafeClickListener(binding.printReceiptButton, 2000L, v -> printReceipt());
        binding.refundButton.setVisibility(View.GONE);
        binding.refundButton.setEnabled(false);
        binding.refundButton.setOnClickListener(v -> requestRefund());
        // Swipe-to-refresh is on only when the argument allows it; a missing key counts as false.
        if (isSwipeToRefreshPermitted()) {
            binding.swipeRefreshLayout.setEnabled(true);
            binding.swipeRefreshLayout.setOnRefreshListener(() -> listener.onTransactionRefreshRequested());
        } else {
            binding.swipeRefreshLayout.setEnabled(false);
        }

        // refunding is restored here; the observers registered above call updateRefundButton,
        // which reads this flag.
        if (savedInstanceState != null) {
            refunding = savedInstanceState.getBoolean(BUNDLE_REFUNDING, false);
        }

        // The transaction field is read at click time, so the listener gets whatever transaction
        // is bound at that moment.
        binding.sendReceiptButton.setOnClickListener(v -> listener.onSendReceiptClicked(transaction));
    }

    /**
     * Show printing progress.
     * @param isPrinting If true, the print button will be disabled.
     */
    public void showPrinting(boolean isPrinting) {
        // Example: printing allowed and a printer connected, with isPrinting true, disables the
        // button; once isPrinting is false the button is enabled again.
        if (!isViewAttached()) {
            return;
        }
        binding.printReceiptButton.setEnabled(canPrint() && TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER) && !isPrinting);
    }

    /**
     * Show refresh progress.
     * @param isRefreshing If true, the refresh indicator will be showing.
     */
    public void showRefreshing(boolean isRefreshing) {
        if (!isViewAttached()) {
            return;
        }
        // If swipe-to-refresh is not permitted, the indicator is forced off whatever isRefreshing
        // says.
        binding.swipeRefreshLayout.setRefreshing(isSwipeToRefreshPermitted() && isRefreshing);
    }

    /**
     * The flag is stored even when no view exists, so it also applies at the next bind or button
     * update.
     */
    public void showRefunding(boolean isRefunding) {
        this.refunding = isRefunding;
        updateRefundButton();
    }

    /**
     * Becomes true once a Success with non-null data has been received, and stays true afterwards.
     */
    public boolean isTransactionLoaded() {
        return transactionPresentation != null;
    }

    /**
     * Rows are chosen by payment method: CREDIT_CARD, WECHAT_PAY or anything else. The
     * send-receipt button is shown only when isPrintable finds a credit card.
     */
    private void bindTransaction(Context context) {
        PaymentMethod paymentMethod = transactionPresentation.getPaymentMethod();
        if (PaymentMethod.CREDIT_CARD == paymentMethod) {
            bindCreditCardDetails(context);
        } else if (PaymentMethod.WECHAT_PAY == paymentMethod) {
            bindWeChatDetails(context);
        } else {
            bindOtherPaymentDetails(context);
        }

        binding.sendReceiptButton.setVisibility(isPrintable() ? View.VISIBLE : View.GONE);

        updateRefundButton();
    }

    /**
     * Fills the fields shared by every payment method; the refund section is filled and shown only
     * for a refunded transaction.
     */
    private void bindCommonDetails(@NonNull Context context) {
        binding.amount.setText(transactionPresentation.getAmountDisplay());
        binding.memo.setText(transactionPresentation.getMemoDisplay());
        binding.shortIdentifier.setText(transactionPresentation.getHumanReadableIdentifier());
        binding.paymentDate.setText(transactionPresentation.getChargedDate(context));
        binding.paymentTime.setText(transactionPresentation.getChargedTime(context));
        binding.paymentHandledBy.setText(transactionPresentation.getChargedUserName());

        if (transactionPresentation.isRefunded()) {
            bindExtraDetails(context);
        }
    }

    /**
     * Hides the WeChat row first, then fills and shows the card, financing, approval-code and
     * device-identifier rows; the two EMV rows show only when application details exist.
     */
    private void bindCreditCardDetails(@NonNull Context context) {
        hideWeChatRow();
        bindCommonDetails(context);

        binding.creditCardNumber.setText(transactionPresentation.getCardSuffixLabel(context));
        binding.creditCardLogo.setImageResource(transactionPresentation.getCardBrandImageResId());
        binding.creditCardBrand.setText(transactionPresentation.getCardBrandName());
        binding.creditCardDetailsRow.setVisibility(View.VISIBLE);

        binding.financingTypeRow.setVisibility(View.VISIBLE);
        binding.financingType.setText(transactionPresentation.getFinancingTypeLabel(context));

        binding.creditCardApprovalCode.setText(transactionPresentation.getApprovalCodeDisplay());
        binding.creditCardApprovalCodeRow.setVisibility(View.VISIBLE);

        if (transactionPresentation.hasApplicationDetails()) {
            binding.emvApplicationLabel.setText(transactionPresentation.getApplicationLabelDisplay());
            binding.emvApplicationIdentifier.setText(transactionPresentation.getApplicationIdentifierDisplay());
            binding.emvApplicationLabelRow.setVisibility(View.VISIBLE);
            binding.emvApplicationIdentifierRow.setVisibility(View.VISIBLE);
        } else {
            binding.emvApplicationIdentifierRow.setVisibility(View.GONE);
            binding.emvApplicationLabelRow.setVisibility(View.GONE);
        }

        binding.cardNetworkDeviceIdentifier.setText(transactionPresentation.getCardNetworkDeviceIdentifierDisplay());
        binding.cardNetworkDeviceIdentifierRow.setVisibility(View.VISIBLE);
    }

    /**
     * For any method other than credit card or WeChat Pay, all card rows and the WeChat row are
     * hidden, so only the common fields remain.
     */
    private void bindOtherPaymentDetails(@NonNull Context context) {
        bindCommonDetails(context);
        hidePaymentRows();
        hideWeChatRow();
    }

    /**
     * Hides every card row, then shows the payment method label row.
     */
    private void bindWeChatDetails(@NonNull Context context) {
        hidePaymentRows();
        bindCommonDetails(context);
        binding.paymentMethod.setText(transactionPresentation.getPaymentMethodLabel(context));
        binding.paymentMethodRow.setVisibility(View.VISIBLE);
    }

    /**
     * Fills and shows the refund amount row and the refund information container with date, time
     * and the refunding user.
     */
    private void bindExtraDetails(Context context) {
        binding.refundAmount.setText(transactionPresentation.getRefundAmountDisplay());
        binding.refundAmountRow.setVisibility(View.VISIBLE);
        binding.refundDate.setText(transactionPresentation.getRefundDate(context));
        binding.refundTime.setText(transactionPresentation.getRefundTime(context));
        binding.refundHandledBy.setText(transactionPresentation.getRefundUserName());
        binding.refundInformationContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the six card-specific rows; the WeChat and other-method paths both call it.
     */
    private void hidePaymentRows() {
        binding.creditCardDetailsRow.setVisibility(View.GONE);
        binding.creditCardApprovalCodeRow.setVisibility(View.GONE);
        binding.financingTypeRow.setVisibility(View.GONE);
        binding.emvApplicationLabelRow.setVisibility(View.GONE);
        binding.emvApplicationIdentifierRow.setVisibility(View.GONE);
        binding.cardNetworkDeviceIdentifierRow.setVisibility(View.GONE);
    }

    private void hideWeChatRow() {
        binding.paymentMethodRow.setVisibility(View.GONE);
    }

    /**
     * Null-safe, so it returns false before a transaction is loaded.
     */
    private boolean isPrintable() {
        return transactionPresentation != null && transactionPresentation.isCreditCard();
    }

    /**
     * Example outcomes: without refund rights the button is hidden. With rights and a transaction
     * not yet refunded, it shows the refund text and is enabled only while refunding is false.
     * With rights and a refunded transaction, it shows the already-refunded text and is disabled.
     */
    private void updateRefundButton() {
        if (!isViewAttached() || (transactionPresentation == null)) {
            return;
        }
        if (!canRefund()) {
            binding.refundButton.setVisibility(View.GONE);
        } else if (transactionPresentation.isNotRefunded()) {
            binding.refundButton.setText(R.string.cy__refund_transaction);
            binding.refundButton.setEnabled(!refunding);
            binding.refundButton.setVisibility(View.VISIBLE);
        } else {
            binding.refundButton.setText(R.string.cy__transaction_already_refunded);
            binding.refundButton.setEnabled(false);
            binding.refundButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the context and the view must exist before the binding is used from entry points the
     * host can call at any time.
     */
    private boolean isViewAttached() {
        return (getContext() != null) && (getView() != null);
    }

    /**
     * Like the two helpers below, this sets the label and disables printing; it dereferences
     * binding, so callers must have a view.
     */
    private void showPrinterSearching() {
        binding.printerName.setText(R.string.cy__device_searching);
        binding.printReceiptButton.setEnabled(false);
    }

    private void showPrinterNotFound() {
        binding.printerName.setText(R.string.cy__receipt_printer_not_found);
        binding.printReceiptButton.setEnabled(false);
    }

    private void showPrinterNotConnected() {
        binding.printerName.setText(R.string.cy__receipt_printer_not_connected);
        binding.printReceiptButton.setEnabled(false);
    }

    /**
     * A null or empty name falls back to the "unknown" string, and the print button is enabled
     * either way. Callers only reach here when canPrint held at resume or registration.
     */
    private void showPrinterName(String printerName) {
        if (StringUtils.isNullOrEmpty(printerName)) {
            binding.printerName.setText(R.string.cy__unknown);
        } else {
            binding.printerName.setText(printerName);
        }
        binding.printReceiptButton.setEnabled(true);
    }

    /**
     * getArguments is non-null here because validateArguments has already passed in onViewCreated.
     */
    private String getTransactionIdentifier() {
        return getArguments().getString(ARG_TRANSACTION_IDENTIFIER);
    }

    /**
     * Printing and refunding default to permitted when their keys are missing, while
     * swipe-to-refresh defaults to off.
     */
    private boolean isReceiptPrintingPermitted() {
        return getArguments().getBoolean(ARG_IS_PRINT_PERMITTED, true);
    }

    private boolean isRefundingPermitted() {
        return getArguments().getBoolean(ARG_IS_REFUND_PERMITTED, true);
    }

    private boolean isSwipeToRefreshPermitted() {
        return getArguments().getBoolean(ARG_IS_REFRESH_PERMITTED, false);
    }

    /**
     * Three conditions: the argument allows refunds, a user value has arrived, and that user is an
     * owner or manager.
     */
    private boolean canRefund() {
        return isRefundingPermitted() && (refundPolicy != null) && refundPolicy.isOwnerOrManager();
    }

    /**
     * A null mApplicationPreferences, as happens when injection was skipped, counts as the printer
     * being disabled.
     */
    private boolean canPrint() {
        Context context = getContext();
        boolean isPrinterEnabled = (mApplicationPreferences != null) && mApplicationPreferences.getPrinterEnabled();
        return isReceiptPrintingPermitted() && (context != null) && isPrinterEnabled;
    }

    /**
     * Both receivers are registered only when printing is allowed; unregisterReceivers below
     * removes both without checking.
     */
    private void registerReceivers() {
        BroadcastHub.Broadcaster broadcaster = BroadcastHub.getInstance();
        if (canPrint()) {
            broadcaster.register(serviceStateReceiver, new IntentFilter("com.telvarix.core.bluetooth.service_state"));
            broadcaster.register(connectionReceiver, new IntentFilter("com.telvarix.core.bluetooth.connection"));
        }
    }

    private void unregisterReceivers() {
        BroadcastHub.Broadcaster broadcaster = BroadcastHub.getInstance();
        broadcaster.unregister(serviceStateReceiver);
        broadcaster.unregister(connectionReceiver);
    }

    /**
     * Static, so it depends only on the bundle it is given; it rejects a missing bundle and a null
     * or empty transaction id.
     */
    private static void validateArguments(Bundle arguments) {
        if (arguments == null) {
            throw new IllegalStateException("Arguments were not set.");
        }
        String transactionIdentifier = arguments.getString(ARG_TRANSACTION_IDENTIFIER);
        if (StringUtils.isNullOrEmpty(transactionIdentifier)) {
            throw new IllegalStateException("Transaction identifier is null or not set.");
        }
    }

    /**
     * Checks again at click time, so a click before the transaction loads or after printing
     * becomes disallowed does nothing.
     */
    private void printReceipt() {
        if (canPrint() && (transaction != null)) {
            listener.onPrintReceiptClicked(transaction);
        }
    }

    /**
     * Blocks a second request while refunding is true and any request before a transaction is
     * loaded.
     */
    private void requestRefund() {
        if (isRefundingPermitted() && (transaction != null) && !refunding) {
            listener.onRefundTransactionClicked(transaction);
        }
    }

    /**
     * Broadcasts for non-printer devices are dropped first. CONNECTED shows the name sent in the
     * broadcast. DISCONNECTED asks the service again, because it may still report a connected
     * printer, and shows that printer's name if so.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelvarixBluetoothDevice.DeviceType.PRINTER != intent.getSerializableExtra("device_type")) {
                return;
            }
            if ("com.telvarix.core.bluetooth.connection".equals(intent.getAction()) && (getView() != null)) {
                TelvarixBluetoothService.ConnectionState connectionState = (TelvarixBluetoothService.ConnectionState) intent.getSerializableExtra("connection_state");
                switch (connectionState) {
                    case CONNECTED: {
                        showPrinterName(intent.getStringExtra("device_name"));
                        break;
                    }
                    case DISCONNECTED: {
                        if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)) {
                            showPrinterNotConnected();
                        } else {
                            showPrinterName(TelvarixBluetoothService.getConnectedPrinterDisplayName());
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Callbacks to the host: data loaded or failed, a refresh requested by swipe, and the print,
     * send and refund actions, each with the bound transaction.
     */
    public interface Listener {

        void onTransactionDataLoaded();
        void onTransactionDataLoadFailed();
        void onTransactionRefreshRequested();
        void onPrintReceiptClicked(@NonNull Transaction transaction);
        void onSendReceiptClicked(@SuppressWarnings("unused") @NonNull Transaction transaction);
        void onRefundTransactionClicked(@NonNull Transaction transaction);

    }

}
