/*
 * Adapts LocalUserViewModel_Factory to the LocalUserViewModel.Factory interface by forwarding
 * create to the delegate's get. The static create wraps one such adapter in a Dagger
 * InstanceFactory, whose provider returns that same adapter every time.
 */
package com.telvarix.android.core.presentation;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class LocalUserViewModel_Factory_Impl implements LocalUserViewModel.Factory {
  private final LocalUserViewModel_Factory delegateFactory;

  LocalUserViewModel_Factory_Impl(LocalUserViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LocalUserViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<LocalUserViewModel.Factory> create(LocalUserViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LocalUserViewModel_Factory_Impl(delegateFactory));
  }
}
