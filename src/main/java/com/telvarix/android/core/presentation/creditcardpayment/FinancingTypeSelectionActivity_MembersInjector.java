/*
 * Sets the FinancingTypeSelectionViewModel factory on a FinancingTypeSelectionActivity that has
 * already been constructed. create stores the provider. injectMembers fetches one factory from it
 * per call and writes it through the static setter, which assigns the activity's field directly.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinancingTypeSelectionActivity_MembersInjector implements MembersInjector<FinancingTypeSelectionActivity> {
  private final Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider;

  public FinancingTypeSelectionActivity_MembersInjector(
      Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider) {
    this.financingTypeSelectionViewModelFactoryProvider = financingTypeSelectionViewModelFactoryProvider;
  }

  public static MembersInjector<FinancingTypeSelectionActivity> create(
      Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider) {
    return new FinancingTypeSelectionActivity_MembersInjector(financingTypeSelectionViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FinancingTypeSelectionActivity instance) {
    // The field holds null until this runs, so the activity must not build its view model before
    // injection.
    injectFinancingTypeSelectionViewModelFactory(instance, financingTypeSelectionViewModelFactoryProvider.get());
  }

  public static void injectFinancingTypeSelectionViewModelFactory(
      FinancingTypeSelectionActivity instance,
      FinancingTypeSelectionViewModel.Factory financingTypeSelectionViewModelFactory) {
    // This is a plain assignment, so a second call replaces the earlier factory.
    instance.financingTypeSelectionViewModelFactory = financingTypeSelectionViewModelFactory;
  }
}
