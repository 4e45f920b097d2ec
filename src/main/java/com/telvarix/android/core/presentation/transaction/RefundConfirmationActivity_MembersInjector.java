/*
 * Fills the four @Inject fields of RefundConfirmationActivity from Dagger providers. The
 * constructor, or the static create, stores one provider per field. injectMembers then calls get
 * on each provider and passes the value to the matching static inject method, which writes it
 * straight into the activity's field. Because the fields are assigned directly, they must stay
 * visible from this package.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.LocalUserViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefundConfirmationActivity_MembersInjector implements MembersInjector<RefundConfirmationActivity> {
  /**
   * One provider per injected field, held for the injector's lifetime and queried again on every
   * injectMembers call.
   */
  private final Provider<LocalUserViewModel.Factory> localUserViewModelFactoryProvider;

  private final Provider<DownloadTransactionViewModel.Factory> downloadTransactionViewModelFactoryProvider;

  private final Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactoryProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public RefundConfirmationActivity_MembersInjector(
      Provider<LocalUserViewModel.Factory> localUserViewModelFactoryProvider,
      Provider<DownloadTransactionViewModel.Factory> downloadTransactionViewModelFactoryProvider,
      Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.localUserViewModelFactoryProvider = localUserViewModelFactoryProvider;
    this.downloadTransactionViewModelFactoryProvider = downloadTransactionViewModelFactoryProvider;
    this.transactionRefundViewModelFactoryProvider = transactionRefundViewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<RefundConfirmationActivity> create(
      Provider<LocalUserViewModel.Factory> localUserViewModelFactoryProvider,
      Provider<DownloadTransactionViewModel.Factory> downloadTransactionViewModelFactoryProvider,
      Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new RefundConfirmationActivity_MembersInjector(localUserViewModelFactoryProvider, downloadTransactionViewModelFactoryProvider, transactionRefundViewModelFactoryProvider, applicationPreferencesProvider);
  }

  /**
   * Pulls a value from every provider on each call, in field order; a provider that returns a new
   * object per get gives each activity its own instance.
   */
  @Override
  public void injectMembers(RefundConfirmationActivity instance) {
    injectMLocalUserViewModelFactory(instance, localUserViewModelFactoryProvider.get());
    injectMDownloadTransactionViewModelFactory(instance, downloadTransactionViewModelFactoryProvider.get());
    injectMTransactionRefundViewModelFactory(instance, transactionRefundViewModelFactoryProvider.get());
    injectMApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  /**
   * Static, so a single field can be set without building the injector; the other three inject
   * methods follow the same pattern.
   */
  public static void injectMLocalUserViewModelFactory(RefundConfirmationActivity instance,
      LocalUserViewModel.Factory mLocalUserViewModelFactory) {
    instance.mLocalUserViewModelFactory = mLocalUserViewModelFactory;
  }

  public static void injectMDownloadTransactionViewModelFactory(
      RefundConfirmationActivity instance,
      DownloadTransactionViewModel.Factory mDownloadTransactionViewModelFactory) {
    instance.mDownloadTransactionViewModelFactory = mDownloadTransactionViewModelFactory;
  }

  public static void injectMTransactionRefundViewModelFactory(
      RefundConfirmationActivity instance,
      TransactionRefundViewModel.Factory mTransactionRefundViewModelFactory) {
    instance.mTransactionRefundViewModelFactory = mTransactionRefundViewModelFactory;
  }

  public static void injectMApplicationPreferences(RefundConfirmationActivity instance,
      ApplicationPreferences mApplicationPreferences) {
    instance.mApplicationPreferences = mApplicationPreferences;
  }
}
