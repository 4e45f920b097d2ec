/*
 * Fills ReceiptActivity's two injected fields, the ReceiptViewModel.Factory and
 * ApplicationPreferences, as a Dagger MembersInjector. injectMembers takes one value from each
 * Provider per call and passes it to the matching static setter, which writes the package-visible
 * field directly. The setters can also be called on their own, and create is a plain static
 * alternative to the constructor.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiptActivity_MembersInjector implements MembersInjector<ReceiptActivity> {
  private final Provider<ReceiptViewModel.Factory> viewModelFactoryProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public ReceiptActivity_MembersInjector(
      Provider<ReceiptViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<ReceiptActivity> create(
      Provider<ReceiptViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new ReceiptActivity_MembersInjector(viewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(ReceiptActivity instance) {
    // Each provider is asked for a value on every injection; whether repeated calls share an
    // instance depends on how that provider is scoped.
    injectMReceiptViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectMReceiptViewModelFactory(ReceiptActivity instance, ReceiptViewModel.Factory mReceiptViewModelFactory) {
    instance.mReceiptViewModelFactory = mReceiptViewModelFactory;
  }

  public static void injectMApplicationPreferences(ReceiptActivity instance, ApplicationPreferences mApplicationPreferences) {
    instance.mApplicationPreferences = mApplicationPreferences;
  }
}
