/*
 * Creates a TerminalUpdateChecker from an Android Context and a TelvarixTerminalMonitor, both
 * looked up through providers when get is called. The static create builds this factory, and
 * newInstance performs the construction, so code that already holds both objects can skip the
 * providers.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import android.content.Context;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TerminalUpdateChecker_Factory implements Factory<TerminalUpdateChecker> {
  private final Provider<Context> contextProvider;

  private final Provider<TelvarixTerminalMonitor> terminalMonitorProvider;

  public TerminalUpdateChecker_Factory(Provider<Context> contextProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider) {
    this.contextProvider = contextProvider;
    this.terminalMonitorProvider = terminalMonitorProvider;
  }

  @Override
  public TerminalUpdateChecker get() {
    // The Context is resolved before the monitor. Each get asks both providers again rather than
    // reusing earlier results.
    return newInstance(contextProvider.get(), terminalMonitorProvider.get());
  }

  public static TerminalUpdateChecker_Factory create(Provider<Context> contextProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider) {
    return new TerminalUpdateChecker_Factory(contextProvider, terminalMonitorProvider);
  }

  public static TerminalUpdateChecker newInstance(Context context,
      TelvarixTerminalMonitor terminalMonitor) {
    return new TerminalUpdateChecker(context, terminalMonitor);
  }
}
