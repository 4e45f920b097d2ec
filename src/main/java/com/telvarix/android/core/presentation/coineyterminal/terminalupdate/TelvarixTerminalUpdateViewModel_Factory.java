/*
 * Builds TelvarixTerminalUpdateViewModel instances from two collaborators that come from
 * providers, plus a SavedStateHandle that only the caller can supply. get resolves the terminal
 * monitor and the update checker on each call and passes them, with the handle, to newInstance,
 * which calls the view-model constructor. Because get needs that extra argument, this class does
 * not implement a provider interface itself; TelvarixTerminalUpdateViewModel_Factory_Impl exposes
 * it to callers instead.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;

import javax.inject.Provider;

public final class TelvarixTerminalUpdateViewModel_Factory {
  private final Provider<TelvarixTerminalMonitor> terminalMonitorProvider;

  private final Provider<TerminalUpdateChecker> updateCheckerProvider;

  public TelvarixTerminalUpdateViewModel_Factory(
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider,
      Provider<TerminalUpdateChecker> updateCheckerProvider) {
    this.terminalMonitorProvider = terminalMonitorProvider;
    this.updateCheckerProvider = updateCheckerProvider;
  }

  public TelvarixTerminalUpdateViewModel get(SavedStateHandle handle) {
    // The monitor is resolved before the update checker, in the same order as the constructor's
    // parameters.
    return newInstance(terminalMonitorProvider.get(), updateCheckerProvider.get(), handle);
  }

  public static TelvarixTerminalUpdateViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider,
      Provider<TerminalUpdateChecker> updateCheckerProvider) {
    return new TelvarixTerminalUpdateViewModel_Factory(terminalMonitorProvider, updateCheckerProvider);
  }

  public static TelvarixTerminalUpdateViewModel newInstance(TelvarixTerminalMonitor terminalMonitor,
      TerminalUpdateChecker updateChecker, SavedStateHandle savedStateHandle) {
    return new TelvarixTerminalUpdateViewModel(terminalMonitor, updateChecker, savedStateHandle);
  }
}
