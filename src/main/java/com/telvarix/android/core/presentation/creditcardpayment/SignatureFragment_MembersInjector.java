/*
 * Gives a SignatureFragment its SignatureViewModel factory after construction. The factory comes
 * from a provider each time injectMembers runs and is written to the fragment's field through the
 * static setter.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignatureFragment_MembersInjector implements MembersInjector<SignatureFragment> {
  private final Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider;

  public SignatureFragment_MembersInjector(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider) {
    this.signatureViewModelFactoryProvider = signatureViewModelFactoryProvider;
  }

  public static MembersInjector<SignatureFragment> create(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider) {
    return new SignatureFragment_MembersInjector(signatureViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignatureFragment instance) {
    // The provider is asked again on every call. Injecting twice may therefore replace the factory
    // with a different object, depending on what the provider returns.
    injectSignatureViewModelFactory(instance, signatureViewModelFactoryProvider.get());
  }

  public static void injectSignatureViewModelFactory(SignatureFragment instance,
      SignatureViewModel.Factory signatureViewModelFactory) {
    instance.signatureViewModelFactory = signatureViewModelFactory;
  }
}
