/*
 * Writes the three @Inject fields of TransactionDetailsFragment from Providers. injectMembers
 * takes one value from each provider per call, in this order: loader factory, view-model factory,
 * application preferences. Each value goes through a static inject method that assigns the field
 * directly. That works only because the fragment's fields are package-private and this class is in
 * the same package.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionDetailsFragment_MembersInjector implements MembersInjector<TransactionDetailsFragment> {
  /**
   * One provider per injected field; a value is requested only when injectMembers runs, not when
   * this object is built.
   */
  private final Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider;

  private final Provider<TransactionDetailViewModel.Factory> transactionDetailViewModelFactoryProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public TransactionDetailsFragment_MembersInjector(
      Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider,
      Provider<TransactionDetailViewModel.Factory> transactionDetailViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.transactionLoaderFactoryProvider = transactionLoaderFactoryProvider;
    this.transactionDetailViewModelFactoryProvider = transactionDetailViewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<TransactionDetailsFragment> create(
      Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider,
      Provider<TransactionDetailViewModel.Factory> transactionDetailViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new TransactionDetailsFragment_MembersInjector(transactionLoaderFactoryProvider, transactionDetailViewModelFactoryProvider, applicationPreferencesProvider);
  }

  /**
   * Calls get on each provider every time it runs, so injecting again fetches fresh values from
   * the providers.
   */
  @Override
  public void injectMembers(TransactionDetailsFragment instance) {
    injectMTransactionLoaderFactory(instance, transactionLoaderFactoryProvider.get());
    injectMViewModelFactory(instance, transactionDetailViewModelFactoryProvider.get());
    injectMApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  /**
   * Public static setters let another injector assign a single field without building this object.
   */
  public static void injectMTransactionLoaderFactory(TransactionDetailsFragment instance,
      TransactionLoaderFactory mTransactionLoaderFactory) {
    instance.mTransactionLoaderFactory = mTransactionLoaderFactory;
  }

  public static void injectMViewModelFactory(TransactionDetailsFragment instance,
      TransactionDetailViewModel.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }

  public static void injectMApplicationPreferences(TransactionDetailsFragment instance,
      ApplicationPreferences mApplicationPreferences) {
    instance.mApplicationPreferences = mApplicationPreferences;
  }
}
