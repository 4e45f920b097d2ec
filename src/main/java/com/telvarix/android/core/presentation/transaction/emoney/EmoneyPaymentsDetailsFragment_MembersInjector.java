/*
 * Sets the two injected fields of EmoneyPaymentsDetailsFragment from Dagger providers. The
 * constructor, or create, only stores one provider per field; injectMembers then takes one
 * instance from each provider and writes it through the static injectors, view-model factory first
 * and preferences second. The static injectors assign the fragment's fields directly, so those
 * fields must be visible from this package. They can also be called on their own to set a single
 * field without any provider.
 */
package com.telvarix.android.core.presentation.transaction.emoney;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmoneyPaymentsDetailsFragment_MembersInjector implements MembersInjector<EmoneyPaymentsDetailsFragment> {
  private final Provider<EmoneyPaymentsDetailsViewModel.Factory> emoneyPaymentsDetailsViewModelFactoryProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public EmoneyPaymentsDetailsFragment_MembersInjector(
      Provider<EmoneyPaymentsDetailsViewModel.Factory> emoneyPaymentsDetailsViewModelFactoryProvider, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.emoneyPaymentsDetailsViewModelFactoryProvider = emoneyPaymentsDetailsViewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<EmoneyPaymentsDetailsFragment> create(
      Provider<EmoneyPaymentsDetailsViewModel.Factory> emoneyPaymentsDetailsViewModelFactoryProvider, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new EmoneyPaymentsDetailsFragment_MembersInjector(emoneyPaymentsDetailsViewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(EmoneyPaymentsDetailsFragment instance) {
    // A provider is asked for an instance on every injectMembers call. Whether two fragments share
    // the same factory or preferences object therefore depends on how the provider is bound, not
    // on this class.
    injectViewModelFactory(instance, emoneyPaymentsDetailsViewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectViewModelFactory(
      EmoneyPaymentsDetailsFragment instance, EmoneyPaymentsDetailsViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApplicationPreferences(
      EmoneyPaymentsDetailsFragment instance, ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }
}
