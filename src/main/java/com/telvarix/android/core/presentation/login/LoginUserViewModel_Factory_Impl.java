/*
 * Adapts LoginUserViewModel_Factory to the LoginUserViewModel.Factory interface, so callers create
 * view models by passing only a SavedStateHandle. create(SavedStateHandle) forwards straight to
 * the delegate. The static create wraps one adapter in an InstanceFactory provider that returns
 * that same object on each get().
 */
package com.telvarix.android.core.presentation.login;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class LoginUserViewModel_Factory_Impl implements LoginUserViewModel.Factory {
  private final LoginUserViewModel_Factory delegateFactory;

  LoginUserViewModel_Factory_Impl(LoginUserViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LoginUserViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<LoginUserViewModel.Factory> create(
      LoginUserViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LoginUserViewModel_Factory_Impl(delegateFactory));
  }
}
