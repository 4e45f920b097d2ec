/*
 * Shows one transaction, identified by an intent extra, inside a TransactionDetailsFragment and
 * keeps it current by downloading it through TransactionDownloadService. onCreate validates the
 * intent, injects services from the current user session, and adds the fragment under the tag
 * "transaction_details" unless it survived a recreation; the fragment then reports back through
 * its Listener callbacks. The first load or load failure triggers one download, guarded by
 * firstDownloadRequested, which is saved across recreation; later downloads come from refresh
 * requests or the retry dialog. Download outcomes map to dialogs whose results arrive in
 * onDialogResult, and all subscriptions are disposed in onDestroy.
 */
package com.telvarix.android.coineykit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvarix.android.coineykit.internal.TransactionDownloadService;
import com.telvarix.android.coineykit.internal.UserSessionComponent;
import com.telvarix.android.core.application.TelvarixActivity;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.exception.TelvarixIllegalStateException;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptType;
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment;
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.rx.SchedulerProvider;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

public final class TransactionDetailsActivity extends BaseActivity
    implements TelvarixActivity, TransactionDetailsFragment.Listener, TelvarixDialogListener {

  /**
   * Filled by TransactionDetailsActivityMembersInjector during onCreate, so they are null until
   * the session injection has run.
   */
  @Inject TransactionDownloadService transactionDownloadService;
  @Inject PrintTransactionReceiptService printTransactionReceiptService;
  @Inject SchedulerProvider schedulerProvider;

  // === UI elements === //

  @BindView(R2.id.cy__transaction_loading_container)
  View mTransactionLoadingContainer;

  /**
   * Exactly one of the two containers is visible: the loading one while the fragment has no
   * transaction, the details one once it has.
   */
  @BindView(R2.id.cy__transaction_details_container)
  View mTransactionDetailsContainer;

  // === View attributes === //
  private boolean firstDownloadRequested = false;
  /**
   * Collects every download subscription, so onDestroy can cancel in-flight requests before
   * results reach a destroyed activity.
   */
  private final CompositeDisposable downloadDisposables = new CompositeDisposable();

  /**
   * Request codes for the information and confirmation dialogs; they are passed as requestCode and
   * come back in onDialogResult, so the two values must stay distinct.
   */
  @Retention(value = RetentionPolicy.SOURCE)
  @IntDef(flag = true, value = {
      DialogInformationType.TRANSACTION_NOT_FOUND,
      DialogConfirmationType.ERROR_TRANSACTION_REFRESH
  })
  @interface DialogInformationType {
    int TRANSACTION_NOT_FOUND = 1;
  }

  @Retention(value = RetentionPolicy.SOURCE)
  @IntDef(flag = true,
      value = {DialogConfirmationType.ERROR_TRANSACTION_REFRESH})
  @interface DialogConfirmationType {
    int ERROR_TRANSACTION_REFRESH = 2;
  }

  @Override
  protected int getToolBarId() {
    return R.id.cy__toolbar;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Validates before super.onCreate, so a missing or empty transaction identifier throws before
    // any setup.
    validateIntent(getIntent());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cy__activity_transaction_details);
    UserSessionComponent session = TelvarixKit.getSession();
    // Without an active session there is nothing to inject from, so the activity closes instead of
    // running with null services.
    if (session == null) {
      finish();
      return;
    }
    session.activityComponentBuilder()
        .build()
        .inject(this);
    ButterKnife.bind(this);

    setToolbarActionBarDisplayHomeAsUpEnabled(true);
    setFinishOnTouchOutside(true);

    TransactionDetailsFragment detailsFragment = findDetailsFragment();
    // A null fragment means a fresh start; on recreation the fragment manager restores it, and
    // only its loaded state decides which container shows.
    if (detailsFragment == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.cy__content_container,
              TransactionDetailsFragment.createFragment(
                  getTransactionIdentifier(), false, isReceiptPrintingPermitted(), true),
              "transaction_details")
          .commit();
      mTransactionLoadingContainer.setVisibility(View.VISIBLE);
      mTransactionDetailsContainer.setVisibility(View.GONE);
    } else {
      if (detailsFragment.isTransactionLoaded()) {
        mTransactionLoadingContainer.setVisibility(View.GONE);
        mTransactionDetailsContainer.setVisibility(View.VISIBLE);
      } else {
        mTransactionLoadingContainer.setVisibility(View.VISIBLE);
        mTransactionDetailsContainer.setVisibility(View.GONE);
      }
    }
    // Restoring the flag stops a recreated activity from downloading again when the restored
    // fragment reports its data.
    if (savedInstanceState != null) {
      firstDownloadRequested =
          savedInstanceState.getBoolean("first_download_requested", false);
    }
  }

  @Override
  protected void onDestroy() {
    downloadDisposables.dispose();
    super.onDestroy();
  }

  @Override
  public void onDialogResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case DialogInformationType.TRANSACTION_NOT_FOUND:
        finish();
        break;
      // Retry (positive) starts a new download; cancel (negative) stops the spinner and keeps the
      // screen only if a transaction is already shown, otherwise closes it.
      case DialogConfirmationType.ERROR_TRANSACTION_REFRESH:
        switch (resultCode) {
          case DialogInterface.BUTTON_POSITIVE:
            downloadTransaction();
            break;
          case DialogInterface.BUTTON_NEGATIVE:
            TransactionDetailsFragment detailsFragment = findDetailsFragment();
            if (detailsFragment != null) {
              detailsFragment.showRefreshing(false);
              if (detailsFragment.isTransactionLoaded()) {
                break;
              }
            }
            finish();
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrintReceiptClicked(Transaction transaction) {
    printTransactionReceiptService.print(transaction);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("first_download_requested", firstDownloadRequested);
  }

  @Override
  public void onSendReceiptClicked(Transaction transaction) {
    startActivity(
        SendReceiptActivity.newIntent(this,
            transaction.getIdentifier(),
            SendReceiptType.TRANSACTION));
  }

  @Override
  public void onTransactionDataLoadFailed() {
    // A failed local load goes straight to the network and marks the first download as done, so a
    // later successful load does not start a second one.
    downloadTransaction();
    firstDownloadRequested = true;
  }

  @Override
  public void onRefundTransactionClicked(final Transaction transaction) {
    // not supported
  }

  @Override
  public void onTransactionDataLoaded() {
    mTransactionLoadingContainer.setVisibility(View.GONE);
    mTransactionDetailsContainer.setVisibility(View.VISIBLE);
    // Downloads once per activity lifetime after the first successful load; for example, after a
    // rotation the flag is restored as true and no new request starts.
    if (!firstDownloadRequested) {
      downloadTransaction();
      firstDownloadRequested = true;
    }
  }

  @Override
  public void onTransactionRefreshRequested() {
    TransactionDetailsFragment detailsFragment = findDetailsFragment();
    if (detailsFragment != null) {
      detailsFragment.showRefreshing(true);
    }
    downloadTransaction();
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Applies the same identifier rule to intents delivered through setIntent.
    validateIntent(newIntent);
    super.setIntent(newIntent);
  }

  @OnClick(R2.id.cy__cancel_transaction_load)
  void cancelTransactionLoad() {
    finish();
  }

  /**
   * Runs the download on the io scheduler and delivers results on the ui scheduler, so the
   * observer callbacks can touch views and fragments.
   */
  private void downloadTransaction() {
    this.transactionDownloadService
        .downloadTransaction(getTransactionIdentifier())
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(new SingleObserver<TransactionDownloadService.DownloadResult>() {
          @Override
          public void onSubscribe(Disposable d) {
            downloadDisposables.add(d);
            TransactionDetailsFragment detailsFragment = findDetailsFragment();
            if (detailsFragment != null) {
              detailsFragment.showRefreshing(true);
            }
          }

          @Override
          public void onSuccess(TransactionDownloadService.DownloadResult downloadResult) {
            // Any result other than SUCCESS, and any thrown error (mapped to CONNECTION_ERROR),
            // goes to showDownloadError.
            if (downloadResult == TransactionDownloadService.DownloadResult.SUCCESS) {
              hideDetailsRefreshing();
            } else {
              showDownloadError(downloadResult);
            }
          }

          @Override
          public void onError(Throwable e) {
            showDownloadError(TransactionDownloadService.DownloadResult.CONNECTION_ERROR);
          }
        });
  }

  private void showDownloadError(TransactionDownloadService.DownloadResult downloadResult) {
    // TRANSACTION_NOT_FOUND shows an information dialog whose result closes the screen;
    // CONNECTION_ERROR offers retry or cancel; other results show nothing and leave the spinner
    // running.
    switch (downloadResult) {
      case TRANSACTION_NOT_FOUND:
        showTelvarixInformationDialog(
            DialogInformationType.TRANSACTION_NOT_FOUND,
            0,
            getString(R.string.cy__no_such_transaction_title),
            getString(R.string.cy__no_such_transaction_description));
        break;
      case CONNECTION_ERROR:
        showTelvarixConfirmationDialog(
            DialogConfirmationType.ERROR_TRANSACTION_REFRESH,
            0,
            getString(R.string.cy__could_not_load_transaction_title),
            getString(R.string.cy__could_not_load_transaction_description),
            getString(R.string.cy__label_retry),
            getString(R.string.cy__label_cancel));
        break;
      default:
        break;
    }
  }

  private void hideDetailsRefreshing() {
    TransactionDetailsFragment detailsFragment = findDetailsFragment();
    if (detailsFragment != null) {
      detailsFragment.showRefreshing(false);
    }
  }

  /**
   * Looks the fragment up by tag each time because recreation replaces the instance; returns null
   * before the fragment is added.
   */
  private TransactionDetailsFragment findDetailsFragment() {
    return (TransactionDetailsFragment) getSupportFragmentManager()
        .findFragmentByTag("transaction_details");
  }

  private String getTransactionIdentifier() {
    return getIntent().getStringExtra("transaction_identifier");
  }

  private boolean isReceiptPrintingPermitted() {
    return getIntent().getBooleanExtra("is_receipt_printing_permitted", false);
  }

  /**
   * Throws TelvarixIllegalStateException when the transaction_identifier extra is null or empty.
   */
  private static void validateIntent(Intent intent)
      throws TelvarixIllegalStateException {
    if (StringUtils.isNullOrEmpty(
        intent.getStringExtra("transaction_identifier"))) {
      throw new TelvarixIllegalStateException("Transaction identifier must be provided.");
    }
  }

  /**
   * Builds an intent with both extras the activity reads; a null or empty identifier makes
   * onCreate throw.
   */
  static Intent createIntent(final Context context,
                             final String transactionIdentifier,
                             boolean receiptPrintingPrivileged) {
    return new Intent(context, TransactionDetailsActivity.class)
        .putExtra("transaction_identifier", transactionIdentifier)
        .putExtra("is_receipt_printing_permitted", receiptPrintingPrivileged);
  }

}
