/*
 * Shows a refund screen for one transaction, whose identifier, and optionally a payment method,
 * arrive as intent extras. onCreate checks the identifier, binds views, injects the view model
 * factories and starts loading the local user. onResume registers, once, observers that chain the
 * steps: a loaded user triggers loading the transaction, a loaded transaction sets the amount and
 * a RefundConfirmationStatus, a failed load falls back to downloading it, and the refund result
 * either finishes the screen or shows an error dialog. applyStatus stores the status in
 * refundStatus, and finishWithResult reads it back to pick the activity result.
 */
package com.telvarix.android.core.presentation.transaction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvarix.android.core.R;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.domain.model.PaymentMethod;
import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.presentation.LocalUserViewModel;
import com.telvarix.android.core.presentation.model.transaction.RefundConfirmationStatus;
import com.telvarix.android.core.presentation.model.transaction.TransactionFormatter;
import com.telvarix.android.core.presentation.viewmodel.FactoryKt;
import com.telvarix.android.core.presentation.viewmodel.Resource;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.ThreadUtils;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;

import javax.inject.Inject;

/**
 * Displays refund confirmation explanation.
 */
public class RefundConfirmationActivity
    extends BaseActivity
    implements TelvarixDialogListener {

  /**
   * Request codes passed to the dialog helpers so that onDialogResult can tell which dialog
   * answered; each code maps to its own reaction there.
   */
  private static final int DIALOG_REQUEST_CODE_LOCAL_USER = 1;
  private static final int DIALOG_REQUEST_CODE_DOWNLOAD_TRANSACTION = 2;
  private static final int DIALOG_REQUEST_CODE_UNAVAILABLE_TRANSACTION = 3;
  private static final int DIALOG_REQUEST_CODE_REFUND_TRANSACTION = 4;

  private static final String EXTRA_TRANSACTION_IDENTIFIER = "transaction_identifier";
  private static final String EXTRA_PAYMENT_METHOD = "payment_method";

  /**
   * Posted with a one-second delay by applyButtonState; the null check covers a run while the
   * bound button field is null, as after unbinding.
   */
  private final Runnable refundButtonEnabler = new Runnable() {
    @Override
    public void run() {
      if (mRefundButton != null) {
        mRefundButton.setEnabled(true);
      }
    }
  };

  @BindView(R.id.cy__cancel_refund_confirmation_button)
  Button mCancelRefundButton;

  @BindView(R.id.cy__finish_refund_confirmation_button)
  Button mCloseButton;

  @BindView(R.id.cy__refund_explanation_description)
  TextView mExplanationDescription;

  @BindView(R.id.cy__refund_explanation_title)
  TextView mExplanationTitle;

  @BindView(R.id.cy__loading_data_panel)
  View mLoadingPanel;

  @BindView(R.id.cy__refund_amount)
  TextView mRefundAmount;

  @BindView(R.id.cy__confirm_refund_button)
  Button mRefundButton;

  @BindView(R.id.cy__refund_details_panel)
  View mRefundDetailsPanel;

  @Inject LocalUserViewModel.Factory mLocalUserViewModelFactory;
  @Inject DownloadTransactionViewModel.Factory mDownloadTransactionViewModelFactory;
  @Inject TransactionRefundViewModel.Factory mTransactionRefundViewModelFactory;
  @Inject ApplicationPreferences mApplicationPreferences;

  private LocalUserViewModel localUserViewModel;
  private DownloadTransactionViewModel downloadTransactionViewModel;
  private TransactionRefundViewModel transactionRefundViewModel;

  /**
   * Last status passed to applyStatus, null until the first call; isRefundSettled reads it to
   * choose the activity result.
   */
  private RefundConfirmationStatus refundStatus;

  private boolean observersRegistered;

  @OnClick(R.id.cy__finish_refund_confirmation_button)
  void acknowledgeRefundSuccess() {
    finishWithResult();
  }

  /**
   * Sets the visibility of the three buttons and the refund button's enabled state. With
   * delay_enable, a refund button that is currently disabled is not enabled at once: it is marked
   * activated and refundButtonEnabler enables it 1000 ms later. Example:
   * REFUND_PERMITTED_AFTER_DELAY passes (true, true, false, true, true); a disabled button stays
   * disabled for one second, while a button that is already enabled simply stays enabled.
   */
  private void applyButtonState(
          boolean refundVisible,
          boolean cancelRefundVisible,
          boolean closeVisible,
          boolean refundEnable,
          boolean delay_enable) {

    mRefundButton.setVisibility(refundVisible ? View.VISIBLE : View.GONE);
    mCloseButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    mCancelRefundButton.setVisibility(cancelRefundVisible ? View.VISIBLE : View.GONE);

    // Drops any enable still pending from an earlier call, so a later state that disables the
    // button cannot be overridden by a stale delayed enable.
    ThreadUtils.removeRunnableFromMainThread(refundButtonEnabler);

    // Immediate path: disabling, enabling without delay, or a button that is already enabled needs
    // no timer.
    if (!refundEnable || !delay_enable || mRefundButton.isEnabled()) {
      mRefundButton.setEnabled(refundEnable);
      return;
    }

    // Enable the refund button only after a short delay.
    mRefundButton.setActivated(true);
    ThreadUtils.postOnMainThread(refundButtonEnabler, 1000L);
  }

  /**
   * Leaves without setResult, so the caller gets the default RESULT_CANCELED.
   */
  @OnClick(R.id.cy__cancel_data_load_button)
  void cancelDataLoad() {
    finish();
  }

  @OnClick(R.id.cy__cancel_refund_confirmation_button)
  void cancelRefundConfirmation() {
    finishWithResult();
  }

  /**
   * Returns RESULT_OK only when refundStatus is REFUND_COMPLETE or TRANSACTION_ALREADY_REFUNDED,
   * and RESULT_CANCELED otherwise; back, home, cancel and close all end here.
   */
  private void finishWithResult() {

    int result = Activity.RESULT_CANCELED;

    if (isRefundSettled()) {
      result = Activity.RESULT_OK;
    }

    setResult(result);
    finish();
  }

  /**
   * setPaymentMethod is called only when the intent carries a payment method, and refund is
   * requested either way. The outcome arrives through the getRefundState observer.
   */
  @OnClick(R.id.cy__confirm_refund_button)
  void confirmRefund() {
    PaymentMethod method = getPaymentMethod();

    if (null != method) {
      transactionRefundViewModel.setPaymentMethod(method);
    }

    transactionRefundViewModel.refund();
  }

  private void dismissProgressDialog() { dismissTelvarixProgressDialog(); }

  /**
   * refundStatus is assigned before any branch, so REFUND_COMPLETE, which finishes straight away,
   * makes finishWithResult return RESULT_OK. LOADING_DATA shows only the loading panel. Every
   * other status shows the details panel, and statuses without a case change nothing more.
   */
  private void applyStatus(RefundConfirmationStatus status) {

    refundStatus = status;

    if (RefundConfirmationStatus.LOADING_DATA == status) {
      mLoadingPanel.setVisibility(View.VISIBLE);
      mRefundDetailsPanel.setVisibility(View.GONE);
      return;
    }

    mLoadingPanel.setVisibility(View.GONE);
    mRefundDetailsPanel.setVisibility(View.VISIBLE);

    switch (status) {

      case REFUND_PERMITTED_AFTER_DELAY:
        showExplanation(R.string.cy__be_careful, R.string.cy__refund_confirmation_explanation);
        applyButtonState(true, true, false, true, true);
        break;

      case REFUND_COMPLETE:
        finishWithResult();
        break;

      // Buttons stay visible, but the refund button is disabled while a request runs.
      case REFUND_IN_PROGRESS:
        showExplanation(R.string.cy__be_careful, R.string.cy__refund_confirmation_explanation);
        applyButtonState(true, true, false, false, false);
        break;

      // Reached after a refund error dialog closes: the refund button is enabled at once, without
      // the one-second delay.
      case REFUND_PERMITTED_IMMEDIATELY:
        showExplanation(R.string.cy__be_careful, R.string.cy__refund_confirmation_explanation);
        applyButtonState(true, true, false, true, false);
        break;

      // Only the close button is shown, and closing then returns RESULT_OK because this status
      // counts as settled.
      case TRANSACTION_ALREADY_REFUNDED:
        showExplanation(R.string.cy__refund_already_refunded_title,
                R.string.cy__refund_already_refunded_description);
        applyButtonState(false, false, true, false, false);
        break;

      default:
        break;
    }
  }

  private void reloadRefundState() { transactionRefundViewModel.loadTransaction(); }

  /**
   * Does nothing when the download view model reports that it cannot retry. Otherwise it downloads
   * by the identifier from the intent, and a failure is reported through the getResult observer.
   */
  private void retryTransactionDownload() {

    if (!downloadTransactionViewModel.getCanRetry()) return;

    // Try to download the transaction.
    String transactionIdentifier = getTransactionIdentifier();
    downloadTransactionViewModel.downloadTransaction(transactionIdentifier);
  }

  private boolean isRefundSettled() {
    return RefundConfirmationStatus.REFUND_COMPLETE == refundStatus
            || RefundConfirmationStatus.TRANSACTION_ALREADY_REFUNDED == refundStatus;
  }

  @Override
  protected int getToolBarId() {
    return R.id.cy__toolbar;
  }

  private void permitImmediateRefund() {
    applyStatus(RefundConfirmationStatus.REFUND_PERMITTED_IMMEDIATELY);
  }

  private void showExplanation(int title, int description) {
    mExplanationTitle.setText(title);
    mExplanationDescription.setText(description);
  }

  private void showPermissionDeniedDialog() {
    showTelvarixInformationDialog(
            DIALOG_REQUEST_CODE_LOCAL_USER,
            0,
            getString(R.string.cy__refund_permission_denied_title),
            getString(R.string.cy__refund_permission_denied_description));
  }

  private void showProgressDialog() {
    showTelvarixProgressProcessingDialog();
  }

  private void showRefundError(Error error) {
    showTelvarixErrorDialog(DIALOG_REQUEST_CODE_REFUND_TRANSACTION, error, null);
  }

  private void setRefundAmount(String amount) { mRefundAmount.setText(amount); }

  /**
   * Runs before setContentView, so a missing or empty identifier fails the launch with
   * IllegalArgumentException.
   */
  private static void validateTransactionIdentifier(Intent intent) {
    if (StringUtils.isNullOrEmpty(intent.getStringExtra(EXTRA_TRANSACTION_IDENTIFIER))) {
      throw new IllegalArgumentException("Transaction identifier not provided.");
    }
  }

  /**
   * Null when the intent was built without a payment method, since createIntent then stores a null
   * extra.
   */
  private PaymentMethod getPaymentMethod() {
    return (PaymentMethod) getIntent().getSerializableExtra(EXTRA_PAYMENT_METHOD);
  }

  private String getTransactionIdentifier() {
    return getIntent().getStringExtra(EXTRA_TRANSACTION_IDENTIFIER);
  }

  @Override
  public void onBackPressed() {
    finishWithResult();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    validateTransactionIdentifier(getIntent());

    setContentView(R.layout.cy__activity_refund_confirmation);
    ButterKnife.bind(this);

    // Without a user component nothing can be injected, so the screen closes before any view model
    // is created.
    CoreUserComponent userComponent = CoreApplication.getUserObjectGraph();

    if (null == userComponent) {
      finish();
      return;
    }

    userComponent.coreUserUiComponentBuilder().build().inject(this);

    setToolbarActionBarTitle(getString(R.string.cy__activity_title_refund_confirmation));
    setToolbarActionBarDisplayHomeAsUpEnabled(true);

    localUserViewModel =
            FactoryKt.viewModelProvider(this, () -> mLocalUserViewModelFactory.create())
                    .get(LocalUserViewModel.class);

    downloadTransactionViewModel =
            FactoryKt.viewModelProvider(this, () -> mDownloadTransactionViewModelFactory.create())
                    .get(DownloadTransactionViewModel.class);

    // Of the three view models, only the refund one is built with the transaction identifier from
    // the intent.
    transactionRefundViewModel =
            FactoryKt.viewModelProvider(this, () -> mTransactionRefundViewModelFactory.create(getTransactionIdentifier()))
                    .get(TransactionRefundViewModel.class);

    // Load the current user.
    localUserViewModel.loadLocalUser();
  }

  /**
   * The permission-denied and unavailable-transaction dialogs both close the screen without
   * setting a result. The download-error dialog retries on the positive button and closes on the
   * negative one; other result codes are ignored. Closing the refund error dialog re-enables the
   * refund without delay.
   */
  @Override
  public void onDialogResult(int requestCode, int resultCode, Intent data) {

    if (DIALOG_REQUEST_CODE_LOCAL_USER == requestCode) {
      finish();
    } else if (DIALOG_REQUEST_CODE_UNAVAILABLE_TRANSACTION == requestCode) {
      finish();
    } else if (DIALOG_REQUEST_CODE_DOWNLOAD_TRANSACTION == requestCode) {

      if (resultCode == DialogInterface.BUTTON_POSITIVE) {
        retryTransactionDownload();
      } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
        finish();
      }

    } else if (DIALOG_REQUEST_CODE_REFUND_TRANSACTION == requestCode) {
      permitImmediateRefund();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == android.R.id.home) {
      finishWithResult();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Cancels a pending delayed enable so it cannot fire while the activity is paused.
    ThreadUtils.removeRunnableFromMainThread(refundButtonEnabler);
  }

  @Override
  protected void onResume() {

    super.onResume();

    // The observers below stay bound to this activity's lifecycle, so they are registered only once.
    if (observersRegistered) return;
    observersRegistered = true;

    // A user loaded successfully starts loading the refund state. A failure shows the
    // permission-denied dialog, whose dismissal closes the screen.
    localUserViewModel.getUserLiveData().observe(this, resource -> {

      if (resource == null) return;

      if (resource instanceof Resource.Success) {
        reloadRefundState();
      } else if (resource instanceof Resource.Failure) {
        showPermissionDeniedDialog();
      }
    });

    // A loaded transaction sets the amount and the status: either already refunded, or refundable
    // after the delay. A Success carrying no transaction is ignored. A failed load falls back to
    // downloading the transaction.
    transactionRefundViewModel.getTransaction().observe(this, resource -> {

      if (resource == null) return;

      if (resource instanceof Resource.Success) {

        Transaction transaction = resource.getData();

        if (transaction == null) return;

        TransactionFormatter formatter = new TransactionFormatter(transaction);

        String refundAmount = formatter.getAmountDisplay();
        RefundConfirmationStatus nextStatus =
                formatter.isRefunded()
                        ? RefundConfirmationStatus.TRANSACTION_ALREADY_REFUNDED
                        : RefundConfirmationStatus.REFUND_PERMITTED_AFTER_DELAY;

        setRefundAmount(refundAmount);
        applyStatus(nextStatus);

        // cancelLoad runs only after the amount and status have been applied.
        transactionRefundViewModel.cancelLoad();

      } else if (resource instanceof Resource.Failure) retryTransactionDownload();
    });

    // Only failures are handled here; whether the dialog offers a retry is read from getCanRetry
    // at that moment.
    downloadTransactionViewModel.getResult().observe(this, resource -> {

      if (resource == null) {
        return;
      }

      if (resource instanceof Resource.Failure) {
        Error error = ((Resource.Failure) resource).getError();
        showTransactionDownloadError(error, downloadTransactionViewModel.getCanRetry());
      }
    });

    // Success finishes with RESULT_OK through REFUND_COMPLETE. Failure replaces the progress
    // dialog with an error dialog. Any other resource marks the refund as in progress and shows
    // the progress dialog.
    transactionRefundViewModel.getRefundState().observe(this, event -> event.handleContent(resource -> {

      if (resource == null) {
        return;
      }

      if (resource instanceof Resource.Success) {
        dismissProgressDialog();
        applyStatus(RefundConfirmationStatus.REFUND_COMPLETE);
        return;
      }

      if (resource instanceof Resource.Failure) {
        Error error = ((Resource.Failure) resource).getError();
        dismissProgressDialog();
        showRefundError(error);
        return;
      }

      applyStatus(RefundConfirmationStatus.REFUND_IN_PROGRESS);
      showProgressDialog();
    }));
  }

  /**
   * When a retry is allowed, shows a retry/cancel dialog answered under the download request code.
   * Otherwise it shows an information dialog under the unavailable code, and that dialog closes
   * the screen.
   */
  public void showTransactionDownloadError(Error error, boolean canRetry) {

    if (canRetry) {
      showTelvarixConfirmationDialog(
              DIALOG_REQUEST_CODE_DOWNLOAD_TRANSACTION,
              0,
              getString(R.string.cy__could_not_load_transaction_title),
              getString(R.string.cy__could_not_load_transaction_description),
              getString(R.string.cy__label_retry),
              getString(R.string.cy__label_cancel));
      return;
    }

    showTelvarixInformationDialog(
            DIALOG_REQUEST_CODE_UNAVAILABLE_TRANSACTION,
            0,
            getString(R.string.cy__no_such_transaction_title),
            getString(R.string.cy__no_such_transaction_description));
  }

  /**
   * Launches without a payment method, so confirmRefund skips setPaymentMethod.
   */
  public static Intent createIntent(Activity activity, String identifier) {
    return createIntent(activity, identifier, null);
  }

  public static Intent createIntent(Activity activity, String identifier, PaymentMethod paymentMethod) {

    return new Intent(activity, RefundConfirmationActivity.class)
            .putExtra(EXTRA_TRANSACTION_IDENTIFIER, identifier)
            .putExtra(EXTRA_PAYMENT_METHOD, paymentMethod);
  }

  /**
   * The caller receives RESULT_OK only when the refund completed or had already been made.
   */
  public static void startActivityForResult(Activity activity, String identifier, PaymentMethod paymentMethod, int requestCode) {
    activity.startActivityForResult(createIntent(activity, identifier, paymentMethod), requestCode);
  }
}
