/*
 * Gives a SendReceiptActivity its SendReceiptViewModel.Factory after the activity has been
 * constructed. injectMembers takes the factory from the held provider and passes it to the static
 * setter, which writes the activity's field directly.
 */
package com.telvarix.android.core.presentation.sendreceipt;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendReceiptActivity_MembersInjector implements MembersInjector<SendReceiptActivity> {
  private final Provider<SendReceiptViewModel.Factory> sendReceiptViewModelFactoryProvider;

  public SendReceiptActivity_MembersInjector(Provider<SendReceiptViewModel.Factory> sendReceiptViewModelFactoryProvider) {
    this.sendReceiptViewModelFactoryProvider = sendReceiptViewModelFactoryProvider;
  }

  public static MembersInjector<SendReceiptActivity> create(
      Provider<SendReceiptViewModel.Factory> sendReceiptViewModelFactoryProvider) {
    return new SendReceiptActivity_MembersInjector(sendReceiptViewModelFactoryProvider);
  }

  /**
   * The provider is asked on every call, so injecting the same activity twice replaces the field
   * with whatever the provider returns the second time.
   */
  @Override
  public void injectMembers(SendReceiptActivity instance) {
    injectSendReceiptViewModelFactory(instance, sendReceiptViewModelFactoryProvider.get());
  }

  /**
   * Static so that an already-resolved factory can be injected without a provider.
   */
  public static void injectSendReceiptViewModelFactory(SendReceiptActivity instance,
      SendReceiptViewModel.Factory sendReceiptViewModelFactory) {
    instance.sendReceiptViewModelFactory = sendReceiptViewModelFactory;
  }
}
