/*
 * Fills the view-model factory field of a TelvarixTerminalUpdateActivity that has already been
 * constructed. create builds the injector around a provider of that factory. injectMembers takes
 * one factory from the provider on each call and passes it to the static setter, which writes the
 * activity's field directly.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TelvarixTerminalUpdateActivity_MembersInjector implements MembersInjector<TelvarixTerminalUpdateActivity> {
  private final Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider;

  public TelvarixTerminalUpdateActivity_MembersInjector(
      Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider) {
    this.terminalUpdateViewModelFactoryProvider = terminalUpdateViewModelFactoryProvider;
  }

  public static MembersInjector<TelvarixTerminalUpdateActivity> create(
      Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider) {
    return new TelvarixTerminalUpdateActivity_MembersInjector(terminalUpdateViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalUpdateActivity instance) {
    // The provider is asked again on every call. The field stays null until this runs, so the
    // activity must not build its view model before injection.
    injectTerminalUpdateViewModelFactory(instance, terminalUpdateViewModelFactoryProvider.get());
  }

  public static void injectTerminalUpdateViewModelFactory(TelvarixTerminalUpdateActivity instance,
      TelvarixTerminalUpdateViewModel.Factory terminalUpdateViewModelFactory) {
    // This is a plain assignment, so the field cannot be private, and a second call replaces the
    // earlier factory.
    instance.terminalUpdateViewModelFactory = terminalUpdateViewModelFactory;
  }
}
