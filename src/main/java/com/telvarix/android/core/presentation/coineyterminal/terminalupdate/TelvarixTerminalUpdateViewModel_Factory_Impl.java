/*
 * Adapts the view model's nested Factory interface to TelvarixTerminalUpdateViewModel_Factory.
 * Callers that hold the interface can then create a view model by passing only a SavedStateHandle.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class TelvarixTerminalUpdateViewModel_Factory_Impl implements TelvarixTerminalUpdateViewModel.Factory {
  private final TelvarixTerminalUpdateViewModel_Factory delegateFactory;

  TelvarixTerminalUpdateViewModel_Factory_Impl(TelvarixTerminalUpdateViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TelvarixTerminalUpdateViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static Provider<TelvarixTerminalUpdateViewModel.Factory> create(TelvarixTerminalUpdateViewModel_Factory delegateFactory) {
    // InstanceFactory wraps a single adapter, so every get on the returned provider gives that
    // same adapter. Each create call on the adapter still builds a new view model.
    return InstanceFactory.<TelvarixTerminalUpdateViewModel.Factory>create(new TelvarixTerminalUpdateViewModel_Factory_Impl(delegateFactory));
  }
}
